/*
 * Builds and drives an on-screen share bar with four buttons (Facebook, Twitter, Weibo, WeChat)
 * and sends the player's score to the chosen service. Init_Resources must run before any
 * ShareDialog is built, because the constructor places layers on the static frames it creates and
 * ResetShareImage reads the static material bitmap. A press runs TouchHit, then TouchMove, then
 * TouchUp, which returns a type code that the caller passes to Share. Share writes the current
 * share image to a JPEG file only when needed and hands that file and a text line to ShareMessage.
 */
package code.Share;

import JaldaLio.ht2Game;

import Sources.GameMain;
import Sources.LoadFile;

import android.graphics.Bitmap;
import android.os.Environment;

import code.System.SaveGame;

import com.ralrevex.a2048.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/********************************************************************************************************************************
 * 分享弹出窗口
 * 
 ********************************************************************************************************************************/
public class ShareDialog
{
	/**
	 * Type codes returned by TouchUp and taken by Share.
	 */
	public static final byte kSHARE_TYPE_NULL = 0;
	public static final byte kSHARE_TYPE_FACEBOOK = 1;
	public static final byte kSHARE_TYPE_TWITTER = 2;
	public static final byte kSHARE_TYPE_WEIBO = 3;
	public static final byte kSHARE_TYPE_WECHAT = 4;

	/**
	 * Frame handles shared by every instance; they are created by Init_Resources and reset to 0 by
	 * Free_Resources.
	 */
	private static long pFrame_Bar_Left = 0;
	private static long pFrame_Bar_Center = 0;
	private static long pFrame_Bar_Right = 0;
	private static long pFrame_Button_Facebook = 0;
	private static long pFrame_Button_Wechat = 0;
	private static long pFrame_Button_Twitter = 0;
	private static long pFrame_Button_Weibo = 0;

	/**
	 * Base picture for every share image; it is loaded once from assets and recycled in
	 * Free_Resources.
	 */
	private static Bitmap pBitmap_Material = null;
	/**
	 * Per-instance share image (material plus score text); rebuilt by ResetShareImage and recycled
	 * by dealloc.
	 */
	private Bitmap pBitmapShare = null;
	/**
	 * Cached JPEG of pBitmapShare; null means Share must write the file before sending.
	 */
	private File pShareFile = null;

	/**
	 * Four middle bar segments; SetPosition puts button i on the position of segment i, so their
	 * order is the button order.
	 */
	private long[] pLayer_Bar = new long[4];
	private long pLayer_Bar_Left, pLayer_Bar_Right;
	private long pLayer_Button_Facebook, pLayer_Button_Twitter, pLayer_Button_Weibo, pLayer_Button_Wechat;
	/**
	 * Button held down by the current touch, or kSHARE_TYPE_NULL when none is held.
	 */
	private byte mCurrentTouchType;

	public ShareDialog(long Canvas, int x, int y)
	{
		// Every layer is created at the origin and the closing SetPosition call moves it into
		// place; the four middle segments all reuse the one center frame.
		pLayer_Bar_Left = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 22, 186, pFrame_Bar_Left, (byte) 1); // 左端条
		pLayer_Bar[0] = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 114, 186, pFrame_Bar_Center, (byte) 1); // 中间条上
		pLayer_Bar[1] = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 114, 186, pFrame_Bar_Center, (byte) 1); // 中间条上
		pLayer_Bar[2] = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 114, 186, pFrame_Bar_Center, (byte) 1); // 中间条上
		pLayer_Bar[3] = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 114, 186, pFrame_Bar_Center, (byte) 1); // 中间条上
		pLayer_Bar_Right = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 22, 186, pFrame_Bar_Right, (byte) 1); // 右端条
		pLayer_Button_Facebook = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 104, 104, pFrame_Button_Facebook, (byte) 1); // 按钮
		pLayer_Button_Twitter = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 104, 104, pFrame_Button_Twitter, (byte) 1); // 按钮
		pLayer_Button_Weibo = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 104, 104, pFrame_Button_Weibo, (byte) 1); // 按钮
		pLayer_Button_Wechat = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 104, 104, pFrame_Button_Wechat, (byte) 1); // 按钮
		
		mCurrentTouchType = kSHARE_TYPE_NULL;
		SetPosition(x, y);
	}

	/** 初始化资源 **/
	public static void Init_Resources(long pTexture)
	{
		// Each frame is cut from a fixed rectangle of pTexture; the bar is built from three strips
		// and the buttons from four tiles.
		pFrame_Bar_Left = ht2Game.HT_CreateFrame3(pTexture, new float[] { 446f, 0f, 22f, 186f }, 1);
		pFrame_Bar_Center = ht2Game.HT_CreateFrame3(pTexture, new float[] { 468f, 0f, 22f, 186f }, 1);
		pFrame_Bar_Right = ht2Game.HT_CreateFrame3(pTexture, new float[] { 490f, 0f, 22f, 186f }, 1);
		pFrame_Button_Facebook = ht2Game.HT_CreateFrame3(pTexture, new float[] { 76f, 0f, 104f, 104f }, 1);
		pFrame_Button_Wechat = ht2Game.HT_CreateFrame3(pTexture, new float[] { 180f, 0f, 104f, 104f }, 1);
		pFrame_Button_Twitter = ht2Game.HT_CreateFrame3(pTexture, new float[] { 76f, 104f, 104f, 104f }, 1);
		pFrame_Button_Weibo = ht2Game.HT_CreateFrame3(pTexture, new float[] { 180f, 104f, 104f, 104f }, 1);

		// Must load before any ResetShareImage call, which reads this bitmap's width and draws on
		// it.
		pBitmap_Material = LoadFile.getFileToBitmap(GameMain.GetContext().getAssets(), "Images/Share400x240.png");
	}

	/** 释放资源 **/
	public static void Free_Resources()
	{
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Bar_Left);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Bar_Center);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Bar_Right);

		ht2Game.HT_RemoveAndFreeFrame(pFrame_Button_Facebook);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Button_Wechat);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Button_Twitter);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Button_Weibo);

		// Zeroing the handles keeps a constructor that runs after freeing from reusing handles
		// that were already released.
		pFrame_Bar_Left = 0;
		pFrame_Bar_Center = 0;
		pFrame_Bar_Right = 0;
		pFrame_Button_Facebook = 0;
		pFrame_Button_Wechat = 0;
		pFrame_Button_Twitter = 0;
		pFrame_Button_Weibo = 0;
		
		if (pBitmap_Material != null)
		{
			pBitmap_Material.recycle();
			pBitmap_Material = null;
		}
	}

	public void dealloc()
	{
		// Frees only this instance's share bitmap; the layers made in the constructor are not
		// released here.
		if (pBitmapShare != null)
		{
			pBitmapShare.recycle();
			pBitmapShare = null;
		}
	}

	/** 设定菜单位置 **/
	public void SetPosition(float x, float y)
	{
		// Segments sit 114 apart around x, and the end strips sit 68 beyond the outer segments:
		// for x = 240 the segments land at 69, 183, 297 and 411 and the ends at 1 and 479.
		ht2Game.HT_SetPosition(pLayer_Bar_Left, x - 57.0f - 114f - 68f, y);
		ht2Game.HT_SetPosition(pLayer_Bar[0], x - 57.0f - 114f, y);
		ht2Game.HT_SetPosition(pLayer_Bar[1], x - 57.0f - 0f, y);
		ht2Game.HT_SetPosition(pLayer_Bar[2], x + 57.0f + 0f, y);
		ht2Game.HT_SetPosition(pLayer_Bar[3], x + 57.0f + 114f, y);
		ht2Game.HT_SetPosition(pLayer_Bar_Right, x + 57.0f + 114f + 68f, y);
		// Each button copies the position of its segment after that segment has moved, so the
		// segments must be placed first.
		ht2Game.HT_SetPosition(pLayer_Button_Facebook, ht2Game.HT_GetX(pLayer_Bar[0]), ht2Game.HT_GetY(pLayer_Bar[0]));
		ht2Game.HT_SetPosition(pLayer_Button_Twitter, ht2Game.HT_GetX(pLayer_Bar[1]), ht2Game.HT_GetY(pLayer_Bar[1]));
		ht2Game.HT_SetPosition(pLayer_Button_Weibo, ht2Game.HT_GetX(pLayer_Bar[2]), ht2Game.HT_GetY(pLayer_Bar[2]));
		ht2Game.HT_SetPosition(pLayer_Button_Wechat, ht2Game.HT_GetX(pLayer_Bar[3]), ht2Game.HT_GetY(pLayer_Bar[3]));
	}

	/** 设定菜单是否显示 **/
	public void SetVisible(boolean IsVisible)
	{
		// Scales go back to 1.0 and the held button is cleared, so a press cut off by hiding
		// cannot leave a button enlarged or count on a later release.
		ht2Game.HT_SetScale(pLayer_Button_Facebook, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Twitter, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Weibo, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Wechat, 1.0f, 1.0f);

		ht2Game.HT_SetVisible(pLayer_Bar_Left, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Bar[0], IsVisible);
		ht2Game.HT_SetVisible(pLayer_Bar[1], IsVisible);
		ht2Game.HT_SetVisible(pLayer_Bar[2], IsVisible);
		ht2Game.HT_SetVisible(pLayer_Bar[3], IsVisible);
		ht2Game.HT_SetVisible(pLayer_Bar_Right, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Button_Facebook, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Button_Wechat, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Button_Twitter, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Button_Weibo, IsVisible);
		
		mCurrentTouchType = kSHARE_TYPE_NULL;
	}

	/** 【触摸事件】点击事件 **/
	public boolean TouchHit(float x, float y)
	{
		// Buttons are tested in a fixed order and the first hit wins; the held button grows to 1.2
		// to show the press, and true tells the caller the touch landed on a button.
		boolean isHit = true;

		if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Facebook, x, y))
		{
			mCurrentTouchType = kSHARE_TYPE_FACEBOOK;
			ht2Game.HT_SetScale(pLayer_Button_Facebook, 1.2f, 1.2f);
		}
		else if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Twitter, x, y))
		{
			mCurrentTouchType = kSHARE_TYPE_TWITTER;
			ht2Game.HT_SetScale(pLayer_Button_Twitter, 1.2f, 1.2f);
		}
		else if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Weibo, x, y))
		{
			mCurrentTouchType = kSHARE_TYPE_WEIBO;
			ht2Game.HT_SetScale(pLayer_Button_Weibo, 1.2f, 1.2f);
		}
		else if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Wechat, x, y))
		{
			mCurrentTouchType = kSHARE_TYPE_WECHAT;
			ht2Game.HT_SetScale(pLayer_Button_Wechat, 1.2f, 1.2f);
		}
		else
		{
			isHit = false;
		}

		return isHit;
	}

	/** 【触摸事件】触摸移动 **/
	public void TouchMove(float x, float y)
	{
		// Dragging off the held button shrinks it back and clears the hold, so the later TouchUp
		// returns kSHARE_TYPE_NULL.
		switch (mCurrentTouchType)
		{
			case kSHARE_TYPE_FACEBOOK:
			{
				if (!ht2Game.HT_ObjectHitsPoint(pLayer_Button_Facebook, x, y))
				{
					ht2Game.HT_SetScale(pLayer_Button_Facebook, 1.0f, 1.0f);
					mCurrentTouchType = kSHARE_TYPE_NULL;
				}
			}
				break;

			case kSHARE_TYPE_TWITTER:
			{
				if (!ht2Game.HT_ObjectHitsPoint(pLayer_Button_Twitter, x, y))
				{
					ht2Game.HT_SetScale(pLayer_Button_Twitter, 1.0f, 1.0f);
					mCurrentTouchType = kSHARE_TYPE_NULL;
				}
			}
				break;

			case kSHARE_TYPE_WEIBO:
			{
				if (!ht2Game.HT_ObjectHitsPoint(pLayer_Button_Weibo, x, y))
				{
					ht2Game.HT_SetScale(pLayer_Button_Weibo, 1.0f, 1.0f);
					mCurrentTouchType = kSHARE_TYPE_NULL;
				}
			}
				break;

			case kSHARE_TYPE_WECHAT:
			{
				if (!ht2Game.HT_ObjectHitsPoint(pLayer_Button_Wechat, x, y))
				{
					ht2Game.HT_SetScale(pLayer_Button_Wechat, 1.0f, 1.0f);
					mCurrentTouchType = kSHARE_TYPE_NULL;
				}
			}
				break;

			default:
				break;
		}
	}

	/** 【触摸事件】离开屏幕 **/
	public byte TouchUp(float x, float y)
	{
		byte type = kSHARE_TYPE_NULL;

		// Every button is reset before the check, so none stays enlarged whatever the result.
		ht2Game.HT_SetScale(pLayer_Button_Facebook, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Twitter, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Weibo, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Wechat, 1.0f, 1.0f);

		// A type is returned only when the release is on the same button that was pressed: press
		// Twitter and release on Weibo and the result is kSHARE_TYPE_NULL.
		switch (mCurrentTouchType)
		{
			case kSHARE_TYPE_FACEBOOK:
			{
				if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Facebook, x, y))
				{
					mCurrentTouchType = kSHARE_TYPE_NULL;
					type = kSHARE_TYPE_FACEBOOK;
				}
			}
				break;

			case kSHARE_TYPE_TWITTER:
			{
				if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Twitter, x, y))
				{
					mCurrentTouchType = kSHARE_TYPE_NULL;
					type = kSHARE_TYPE_TWITTER;
				}
			}
				break;

			case kSHARE_TYPE_WEIBO:
			{
				if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Weibo, x, y))
				{
					mCurrentTouchType = kSHARE_TYPE_NULL;
					type = kSHARE_TYPE_WEIBO;
				}
			}
				break;

			case kSHARE_TYPE_WECHAT:
			{
				if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Wechat, x, y))
				{
					mCurrentTouchType = kSHARE_TYPE_NULL;
					type = kSHARE_TYPE_WECHAT;
				}
			}
				break;
			default:
				break;
		}

		return type;
	}

	/** 分享 **/
	public void Share(byte type)
	{
		// The file is written on the first share after ResetShareImage, or again if it has
		// disappeared from storage; it stays null when saving fails, and the share call then
		// receives null.
		if (pShareFile == null || (!pShareFile.exists()))
		{
			pShareFile = __SaveBitmap(pBitmapShare);
		}

		// Any code outside 1 to 4, including kSHARE_TYPE_NULL, sends nothing.
		switch (type)
		{
			case kSHARE_TYPE_FACEBOOK:
				ShareMessage.Facebook(pShareFile, __ShareText());
				break;
			case kSHARE_TYPE_TWITTER:
				ShareMessage.Twitter(pShareFile, __ShareText());
				break;
			case kSHARE_TYPE_WEIBO:
				ShareMessage.Weibo(pShareFile, __ShareText());
				break;
			case kSHARE_TYPE_WECHAT:
				ShareMessage.WeChat(pShareFile, __ShareText());
				break;
			default:
				break;
		}
	}

	/** 重置分享图片 **/
	public void ResetShareImage()
	{
		// The old image is recycled before it is replaced, so its memory is freed right away.
		if (pBitmapShare != null)
		{
			pBitmapShare.recycle();
			pBitmapShare = null;
		}
		String string = __ShareImageStr();
		// The text area is the material width less 6; the other numbers go to BitmapAddFont2 as
		// they are.
		int w = pBitmap_Material.getWidth() - 6;
		pBitmapShare = LoadFile.BitmapAddFont2(pBitmap_Material, string, 50, 120, w, 35, 0, 0, 0);

		// Dropping the cached file makes the next Share write the new image rather than resend the
		// old one.
		pShareFile = null;
	}

	/** 分享用图片文字 **/
	private String __ShareImageStr()
	{
		// Text drawn on the picture, for example with a score of 2048: Share_Text1, a space,
		// "2048", then Share_Text2.
		return new StringBuilder().append(GameMain.GetContext().getString(R.string.Share_Text1)).append(" ").append(SaveGame.Score).append(GameMain.GetContext().getString(R.string.Share_Text2)).toString();
	}

	/** 获取分享文本 **/
	private String __ShareText()
	{
		// Message text: app name, score sentence, a "; " separator, then Share_String_Text3
		// followed by the studio link.
		return GameMain.GetContext().getString(R.string.Share_name) + GameMain.GetContext().getString(R.string.Share_String_Text1) + " " + SaveGame.Score + GameMain.GetContext().getString(R.string.Share_String_Text2) + "; " + GameMain.GetContext().getString(R.string.Share_String_Text3) + "http://www.studio.example";
	}

	/** 保存图片到SD卡指定目录 **/
	private File __SaveBitmap(Bitmap pBitmap)
	{
		// Fixed folder and file name, so each save overwrites the previous share image.
		return __savePhotoToSDCard("/sdcard/" + "Sample Studio" + "/", "2048.jpg", pBitmap);
	}

	/** 保存图片到SD卡指定目录，失败时返回null **/
	public File __savePhotoToSDCard(String path, String photoName, Bitmap photoBitmap)
	{
		File photoFile = null;
		// When external storage is not mounted nothing is written and null is returned.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 检查sd卡是否存在
		if (sdCardExist)
		{
			File dir = new File(path); // 目录转化成文件夹
			if (!dir.exists())
			{
				// The mkdirs result is not checked; if the folder cannot be made, opening the
				// stream below throws FileNotFoundException and null is returned.
				dir.mkdirs(); // 如果不存在，那就建立这个文件夹
			}
			photoFile = new File(path, photoName); // 在指定的文件夹中创建文件

			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(photoFile);
				if (photoBitmap != null)
				{
					// JPEG at quality 100; when compression reports failure the partial file is
					// deleted and null is returned.
					if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
					{
						fos.flush();
					}
					else
					{
						photoFile.delete();
						photoFile = null;
					}
				}
			}
			catch (FileNotFoundException e)
			{
				// Any open or write error removes the partial file so that a broken image is never
				// shared.
				photoFile.delete();
				photoFile = null;
				e.printStackTrace();
			}
			catch (IOException e)
			{
				photoFile.delete();
				photoFile = null;
				e.printStackTrace();
			}
			finally
			{
				// The stream is closed on every path, including after a failed write.
				try
				{
					if (fos != null)
					{
						fos.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return photoFile;
	}
}
