package engine;

import JaldaLio.ht2UnixTime;

import android.app.ActivityManager;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Stands in for the native JaldaLio engine's time helpers under the Robolectric host: random
 * numbers, free memory, the frame rate and the shuffled custom sequence.
 */
@Implements(ht2UnixTime.class)
public class ShadowHt2UnixTime {
	private static Random sRandom = new Random();
	static long sAvailMemory;
	private static long sSecondStart;
	private static int sFrames, sFPS;
	private static final List<Integer> sSequence = new ArrayList<>();
	private static int sCursor;

	/** Robolectric runs no resetter of a shadow that its config adds: the host calls this at each start. */
	public static void reset() {
		sRandom = new Random();
		sAvailMemory = sSecondStart = 0;
		sFrames = sFPS = 0;
		sSequence.clear();
		sCursor = 0;
	}

	/** Called by each HT_Draw: the rate is the count of draws in the last whole second. */
	static synchronized void CountFrame() {
		long now = System.nanoTime();
		if (sSecondStart == 0)
			sSecondStart = now;
		if (now - sSecondStart >= 1000000000L) {
			sFPS = sFrames;
			sFrames = 0;
			sSecondStart = now;
		}
		sFrames++;
	}

	@Implementation protected static void HT_UT_InitSeedRandom() { sRandom = new Random(System.nanoTime()); }

	@Implementation
	protected static void InitAvailMemory(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		sAvailMemory = info.availMem;
	}

	@Implementation protected static synchronized int HT_UT_FPS() { return sFPS; }

	@Implementation protected static void HT_UT_CustomSequenceClean() { sSequence.clear(); sCursor = 0; }
	@Implementation protected static void HT_UT_CustomSequenceAddNum(int Num) { sSequence.add(Num); }
	@Implementation protected static void HT_UT_CustomSequence() { Collections.shuffle(sSequence, sRandom); }
	@Implementation protected static void HT_UT_CustomSequenceSeekHead() { sCursor = 0; }
	@Implementation protected static int HT_UT_CustomSequenceIsEOF() { return sCursor >= sSequence.size() ? 1 : 0; }
	@Implementation protected static int HT_UT_CustomSequenceMoveToNext() { return sSequence.get(sCursor++); }
}
