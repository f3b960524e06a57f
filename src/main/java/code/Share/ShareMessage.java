/*
 * Moves share and review requests onto the thread that ran Init_Resources and turns each one into
 * an Android intent there. Each static method packs its file and text into a Message and sends it
 * to the singleton's Handler, and handleMessage then calls the matching private method.
 * __findClient looks among installed apps that accept an image send for the first known client
 * package, and a missing client or store brings up an alert instead. Init_Resources must run
 * before any send, and after Free_Resources every send throws NullPointerException.
 */
package code.Share;

import Sources.GameMain;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrevex.a2048.R;

import java.io.File;
import java.util.List;

/********************************************************************************************************************************
 * 分享消息处理类
 * 
 ********************************************************************************************************************************/
public class ShareMessage implements Handler.Callback
{
	/**
	 * Single instance used by all static senders; it is null before Init_Resources and after
	 * Free_Resources.
	 */
	private static ShareMessage mLOCAL_ShareMessage;
	
	/**
	 * A Handler made without a Looper is tied to the thread that constructs it, so Init_Resources
	 * must run on the main thread for the intents and dialogs to start there.
	 */
	private Handler mHandler = new Handler(this);
	
	private static final byte kFACEBOOK = 1;
	private static final byte kTWITTER = 2;
	private static final byte kWEIBO = 3;
	private static final byte kWECHAT = 4;
	private static final byte kREVIEW = 5;
	
	public static void Init_Resources(Context tContext, Bundle savedInstanceState)
	{
		// Both arguments are ignored; only a fresh instance and its Handler are created.
		mLOCAL_ShareMessage = new ShareMessage();
	}
	
	public static void Free_Resources()
	{
		mLOCAL_ShareMessage.mHandler = null;
		mLOCAL_ShareMessage = null;
	}

	public static void Facebook(File pFile, String pStrShare)
	{
		// The file travels as the message object and the text in the message Bundle under
		// EXTRA_TEXT, where handleMessage reads it back.
		Message message = new Message();
		message.what = kFACEBOOK;
		message.obj = pFile;
		message.getData().putString(Intent.EXTRA_TEXT, pStrShare);
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}

	public static void Twitter(File pFile, String pStrShare)
	{
		Message message = new Message();
		message.what = kTWITTER;
		message.obj = pFile;
		message.getData().putString(Intent.EXTRA_TEXT, pStrShare);
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}

	public static void Weibo(File pFile, String pStrShare)
	{
		Message message = new Message();
		message.what = kWEIBO;
		message.obj = pFile;
		message.getData().putString(Intent.EXTRA_TEXT, pStrShare);
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}

	public static void WeChat(File pFile, String pStrShare)
	{
		Message message = new Message();
		message.what = kWECHAT;
		message.obj = pFile;
		message.getData().putString(Intent.EXTRA_TEXT, pStrShare);
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}

	public static void Review()
	{
		Message message = new Message();
		message.what = kREVIEW;
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}

	// -------------------以下只能在主线程中执行---------------------
	@Override
	public boolean handleMessage(Message msg)
	{
		// Returning false lets the Handler also run its own handleMessage, which a plain Handler
		// leaves empty.
		switch (msg.what)
		{
			case kFACEBOOK:
				__Facebook((File) msg.obj, msg.getData().getString(Intent.EXTRA_TEXT));
				break;
			case kTWITTER:
				__Twitter((File) msg.obj, msg.getData().getString(Intent.EXTRA_TEXT));
				break;
			case kWEIBO:
				__Weibo((File) msg.obj, msg.getData().getString(Intent.EXTRA_TEXT));
				break;
			case kWECHAT:
				__WeChat((File) msg.obj, msg.getData().getString(Intent.EXTRA_TEXT));
				break;
			case kREVIEW:
				__Review();
				break;
			default:
				break;
		}
		return false;
	}

	// 分享到Facebook
	private void __Facebook(File pFile, String StrShare)
	{
		// Package prefixes are in priority order; the first one installed is used.
		String[] FacebookApps =
		{ "com.facebook.android", "com.facebook.katana" };
		Intent facebookIntent = __findClient(FacebookApps);
		if (facebookIntent != null)
		{
			facebookIntent.putExtra(Intent.EXTRA_TEXT, StrShare);
			// With no saved file only the text is sent.
			if (pFile != null)
			{
				facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pFile));
			}
			GameMain.GetContext().startActivity(facebookIntent);
		}
		else
		{
			__alertView("Facebook");
		}
	}

	// 分享到Twitter
	private void __Twitter(File pFile, String StrShare)
	{
		String[] twitterApps =
		{ "com.twitter.android", "com.twidroid", "com.handmark.tweetcaster", "com.thedeck.android" };
		Intent twitterIntent = __findClient(twitterApps);
		if (twitterIntent != null)
		{
			// Only the text goes to Twitter; the image file is ignored.
			twitterIntent.putExtra(Intent.EXTRA_TEXT, StrShare);
			GameMain.GetContext().startActivity(twitterIntent);
		}
		else
		{
			__alertView("Twitter");
		}
	}

	// 分享到微博
	private void __Weibo(File pFile, String StrShare)
	{
		String[] WeiboApps =
		{ "com.sina.weibo", "com.sina.mfweibo" };
		Intent weiboIntent = __findClient(WeiboApps);
		// 检测微博客户端是否存在
		if (weiboIntent != null)
		{
			weiboIntent.putExtra(Intent.EXTRA_TEXT, StrShare);
			if (pFile != null)
			{
				weiboIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pFile));
			}
			GameMain.GetContext().startActivity(weiboIntent);
		}
		else
		{
			__alertView("Weibo");
		}
	}

	// 分享到微信
	private void __WeChat(File pFile, String StrShare)
	{
		String[] WeChatApps = { "com.tencent.mm" };
		Intent weChatIntent = __findClient(WeChatApps);
		// 检测微信客户端是否存在
		if (weChatIntent != null)
		{
			// The explicit component replaces the package chosen by __findClient and opens this
			// WeChat share screen directly.
			ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
			weChatIntent.setComponent(comp);
			weChatIntent.putExtra(Intent.EXTRA_TEXT, StrShare);
			if (pFile != null)
			{
				weChatIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pFile));
			}
			GameMain.GetContext().startActivity(weChatIntent);
		}
		else
		{
			__alertView("WeChat");
		}
	}

	/** 寻找分享客户端 **/
	private Intent __findClient(String[] Apps)
	{
		String packageName = null;
		// 按顺序查找已安装的客户端
		Intent clientIntent = new Intent(Intent.ACTION_SEND);
		clientIntent.setType("image/*");
		// NEW_TASK lets startActivity launch from a context that is not an Activity.
		clientIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		List<ResolveInfo> list = GameMain.GetContext().getPackageManager().queryIntentActivities(clientIntent, PackageManager.MATCH_DEFAULT_ONLY);
		boolean clientExist = false;
		for (int ii = 0; ii < Apps.length; ii++)
		{
			for (ResolveInfo resInfo : list)
			{
				packageName = resInfo.activityInfo.packageName;
				// A prefix match also accepts packages that extend the listed name; the matched
				// package is pinned on the intent, so no chooser appears.
				if (packageName != null && packageName.startsWith(Apps[ii]))
				{
					clientExist = true;
					break;
				}
			}

			if (clientExist)
			{
				clientIntent.setPackage(packageName);
				return clientIntent;
			}
		}
		return null;
	}

	/** 警告窗口 **/
	private void __alertView(String pStrTitle)
	{
		// Shows the service name as the title and a fixed message, with a single OK button that
		// only closes the dialog.
		new AlertDialog.Builder(GameMain.GetContext())
				.setTitle(pStrTitle)
				.setMessage(R.string.Share_Message)
				.setPositiveButton("OK", null)
				.show();
	}

	/** 好评 **/
	private void __Review()
	{
		// Opens the store page for this app's own package; if no store app can handle it, an alert
		// titled "Market" appears instead.
		String mAddress = "market://details?id=" + GameMain.GetContext().getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse(mAddress));
		try
		{
			GameMain.GetContext().startActivity(marketIntent);
		}
		catch (ActivityNotFoundException e)
		{
			__alertView("Market");
		}
	}
}
