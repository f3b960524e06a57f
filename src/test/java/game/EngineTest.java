/*
 * Checks the engine helpers under Robolectric: HTRange collisions and copies, cursor order and
 * removal in HTObjectList, HTObject node lists, text drawn into bitmaps, textures and models
 * loaded from assets, and sound and music playback. The asset test resets the recorded engine
 * state first.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;

import JaldaLio.Sources.HTObject;
import JaldaLio.Sources.HTObjectList;
import JaldaLio.Sources.HTRange;
import JaldaLio.ht2Game;

import Sources.FileResources;
import Sources.LoadFile;
import Sources.Music;
import Sources.Sound;

import engine.ShadowHt2Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The engine helpers offered to game code. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void rangesCollideAsRectanglesCirclesAndSegments() {
		// The centre is x plus the third argument, 108, as the mCenterX check below shows. A 20 by
		// 10 body spans x 98 to 118 and y -5 to 5, so a box at 120 (115 to 125) overlaps, one at
		// 135 (130 to 140) misses, and the line at y 20 passes above it.
		HTRange rect = HTRange.NewRectangle(100, 0, 8, 0, 20, 10, 0);
		assertEquals(100, rect.GetX(), 0);
		assertTrue(HTRange.Intersect(rect, HTRange.NewRectangle(120, 0, 0, 0, 10, 10, 0)));
		assertFalse(HTRange.Intersect(rect, HTRange.NewRectangle(135, 0, 0, 0, 10, 10, 0)));
		assertTrue(HTRange.Intersect(HTRange.NewCircle(122, 0, 0, 0, 5), rect));
		assertFalse(HTRange.Intersect(rect, HTRange.NewCircle(108, 12, 0, 0, 5)));
		// Centres 9 apart are within the radius sum 5 + 5 = 10; centres 11 apart are not.
		assertTrue(HTRange.Intersect(HTRange.NewCircle(0, 0, 0, 0, 5), HTRange.NewCircle(9, 0, 0, 0, 5)));
		assertFalse(HTRange.Intersect(HTRange.NewCircle(0, 0, 0, 0, 5), HTRange.NewCircle(0, 11, 0, 0, 5)));
		assertTrue(HTRange.Intersect(rect, 108, -50, 108, 50));
		assertFalse(HTRange.Intersect(rect, 0, 20, 200, 20));

		HTRange copy = HTRange.Copy(rect);
		// Moving the copy to 0,0 puts its centre at 0 + 8 while the original stays at 108, so the
		// copy keeps the offset but is not tied to the original.
		copy.SetPosition(0, 0);
		assertEquals(8, copy.mCenterX, 0);
		assertEquals(108, rect.mCenterX, 0);
	}

	/**
	 * Equality by name lets a fresh Item match a stored one in Remove and MoveToPosition, and
	 * dealloc records that Clear freed it.
	 */
	static class Item extends HTObject {
		final String name;
		boolean freed;

		Item(String name) {
			this.name = name;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Item && ((Item) other).name.equals(name);
		}

		@Override
		public void dealloc() {
			freed = true;
		}
	}

	@Test
	public void objectListsKeepOrderRemoveByEqualityAndFreeOnClear() {
		Item a = new Item("a"), b = new Item("b"), c = new Item("c");
		HTObjectList list = new HTObjectList();
		list.Add(a);
		list.Add(b);
		list.Add(c);
		list.Remove(new Item("b"));
		assertEquals(2, list.Count());
		// MoveToFirst returns the head, and the next MoveToNext gives a again, then c, then the
		// end.
		assertSame(a, list.MoveToFirst());
		assertSame(a, list.MoveToNext());
		assertSame(c, list.MoveToNext());
		assertTrue(list.IsEOF());
		list.MoveToPosition(new Item("x"));
		assertNull(list.MoveToNext());
		list.MoveToFirst();
		// Removing the node under the cursor still lets MoveToNext move on to c.
		list.Remove(a);
		assertSame(c, list.MoveToNext());
		list.MoveToFirst();
		list.Clear();
		list.Add(b);
		assertSame(b, list.MoveToNext());

		HTObject.HTList nodes = new HTObject.HTList();
		HTObject.AddToList(a, nodes);
		HTObject.AddToList(b, nodes);
		HTObject.RemoveFromList(a, nodes);
		// Re-adding a after its removal appends it at the tail, behind b.
		HTObject.AddToList(a, nodes);
		assertSame(b, nodes.pHead);
		assertSame(a, nodes.pTail);
		HTObject.Clear(nodes);
		assertTrue(a.freed && b.freed);
		assertEquals(0, HTObject.Counts(nodes));
	}

	/**
	 * Counts rows holding any pixel with a nonzero alpha byte (the top 8 bits of ARGB); the inner
	 * loop stops at the first such pixel.
	 */
	private static int inkRows(Bitmap bitmap) {
		int rows = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			boolean ink = false;
			for (int x = 0; x < bitmap.getWidth() && !ink; x++)
				ink = (bitmap.getPixel(x, y) >>> 24) != 0;
			rows += ink ? 1 : 0;
		}
		return rows;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textIsDrawnIntoBitmapsAndWrapped() {
		Bitmap oneLine = LoadFile.FontsToBitmap(200, 120, "ABCDEFGHIJ", 0, 0, 0, 20);
		Bitmap threeLines = LoadFile.FontsToBitmap(200, 120, "ABCDEFGHIJ", 0, 0, 4, 20);
		assertTrue(inkRows(oneLine) > 0);
		// With 4 instead of 0 in the fifth argument, the ink must cover more than twice the rows
		// of one line.
		assertTrue(inkRows(threeLines) > 2 * inkRows(oneLine));
		Bitmap wrapped = LoadFile.FontsToBitmap2(200, 120, "ABCDEFGHIJ", 0, 0, 60, 20, 255, 0, 0);
		assertTrue(inkRows(wrapped) > inkRows(oneLine));
		// 200 x 120 pixels at 4 bytes each is 96000 bytes.
		assertEquals(200 * 120 * 4, LoadFile.BitmapToByte(oneLine).length);
	}

	@Test
	public void texturesAndModelsLoadFromAssets() {
		ShadowHt2Game.reset();
		AssetManager assets = context.getAssets();
		long texture = FileResources.CreateTexture(assets, "Images/", "help", "png", 512, 512);
		assertEquals(texture, ht2Game.HT_GetTextureFromName("help.png"));
		assertEquals(512 * 512 * 4, LoadFile.BitmapToByte(LoadFile.getFileToBitmap(assets, "Images/help.png")).length);
		assertNotEquals(0, FileResources.CreateMD2Model(assets, "Sounds/", "Move", "wav"));
		assertNull(LoadFile.getFile(assets, "Images/none.png"));
	}

	@Test
	public void soundsPlayAtTheirVolumeAndMusicPlaysPausesAndStops() throws Exception {
		Sound.Init(context);
		int move = Sound.loadSound(context.getAssets(), "Sounds/", "Move.wav");
		int touch = Sound.loadSound(context.getAssets(), "Sounds/", "Touch.wav");
		assertTrue(move != 0 && touch != 0 && move != touch);
		// A volume above 1 is clamped to 1.0.
		Sound.SetVolume(1.5f);
		assertEquals(1.0f, Sound.GetVolume(), 0);
		Sound.Play(move, false, 0.5f);
		SoundPool pool = ReflectionHelpers.getStaticField(Sound.class, "mSoundPool");
		try (AssetFileDescriptor file = context.getAssets().openFd("Sounds/Move.wav")) {
			// The shadow pool keys playbacks by "asset@" plus the asset's start offset.
			assertEquals(0.5f, shadowOf(pool).getPathPlaybacks("asset@" + file.getStartOffset()).get(0).leftVolume, 0);
		}
		Sound.recycle();

		// Gives every source a 1000 ms duration and no preparation delay, so the shadow player can
		// prepare it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Music.LoadFile(context, "Sounds/Toggle.wav");
		Music.Play(true);
		assertTrue(Music.IsPlay() && Music.IsLoop());
		assertEquals(Music.ACTIVE_PLAY, Music.GetActive());
		Music.Pause();
		assertFalse(Music.IsPlay());
		assertEquals(Music.ACTIVE_PAUSE, Music.GetActive());
		// A second Pause while paused resumes playback.
		Music.Pause();
		assertTrue(Music.IsPlay());
		MediaPlayer first = ReflectionHelpers.getStaticField(Music.class, "mMediaPlayer");
		Music.LoadFile(context, "Sounds/Toggle.wav");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		Music.Play(true);
		Music.Stop();
		assertEquals(Music.ACTIVE_STOP, Music.GetActive());
		Music.recycle();
		assertTrue(Music.IsMediaPlayerNull());
	}
}
