package Sources;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * @ClassName: Sound
 * @Description: Android引擎类--音效
 */
public class Sound {

	// 音效池子
	private static SoundPool mSoundPool;
	// 音量
	private static float mVolume = 1.0f;

	/**
	 * Must be called before any other method here, since they all use mSoundPool without a null
	 * check.
	 */
	public static void Init(Context context) {
		// 第一个参数：int maxStreams：SoundPool对象的最大并发流数
		// 第二个参数：int streamType：AudioManager中描述的音频流类型
		// 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
		mSoundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);

	}

	/**
	 * @Title: loadSound
	 * @Description: 读取音效
	 * @param Path
	 *            路径
	 * @param fileName
	 *            文件名称(.ogg文件)
	 * @return 文件Id
	 */
	public static int loadSound(AssetManager assetManager, String Path,
			String fileName) {
		// Returns 0 if the asset cannot be opened. SoundPool.load finishes in the background, so
		// playing right after loading may give no sound.
		int soundID = 0;
		try {
			AssetFileDescriptor mAssetFileDescriptor = assetManager
					.openFd(Path + fileName);
			soundID = mSoundPool.load(mAssetFileDescriptor, 1);
			mAssetFileDescriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return soundID;
	}
	
	/**
	 * @Title: Play
	 * @Description: 播放音效
	 * @param soundID
	 *            文件Id
	 * @param isloop
	 *            是否循环
	 */
	public static int Play(int soundID, boolean IsLoop) {
		// A loop count of -1 repeats until Stop is called. SoundPool returns 0 if playback did not
		// start.
		return mSoundPool.play(soundID, // 音效的ID
				mVolume, // 左声道音量
				mVolume, // 右声道音量
				1, // 优先级,目前不起作用,0 是优先级最低
				IsLoop ? -1 : 0, // 循环播放次数
				1.0f); // 播放速度(1.0理常速率，0.5半速，2.0二倍速)
	}

	/**
	 * @Title: Play
	 * @Description: 播放音效
	 * @param soundID
	 *            文件Id
	 * @param isloop
	 *            是否循环
	 * @param volume
	 *            音量
	 */
	public static int Play(int soundID, boolean IsLoop, float volume) {
		// This volume is used as given; it is neither clamped nor stored.
		return mSoundPool.play(soundID, // 音效的ID
				volume, // 左声道音量
				volume, // 右声道音量
				1, // 优先级,目前不起作用,0 是优先级最低
				IsLoop ? -1 : 0, // 循环播放次数
				1.0f); // 播放速度(1.0理常速率，0.5半速，2.0二倍速)
	}

	/**
	 * @Title: Pause
	 * @Description: 暂停一个播放中的音效(由播放的ID决定)
	 * @param streamID
	 *            播放ID
	 */
	public static void Pause(int streamID) {
		mSoundPool.pause(streamID);
	}

	/**
	 * @Title: Resume
	 * @Description: 恢复一个暂停的音效(由播放的ID决定)
	 * @param streamID
	 *            播放ID
	 */
	public static void Resume(int streamID) {
		mSoundPool.resume(streamID);
	}

	/**
	 * @Title: Stop
	 * @Description: 停止一个播放中的音效(由播放的ID决定)
	 * @param streamID
	 *            播放ID
	 */
	public static void Stop(int streamID) {
		mSoundPool.stop(streamID);
	}

	/**
	 * @Title: SetVolume
	 * @Description: 设置音效音量(全局)
	 * @param volume
	 *            音量
	 */
	public static void SetVolume(float volume) {
		// Clamps to 0..1, so 1.5 becomes 1.0. It only affects later Play calls that do not pass a
		// volume.
		mVolume = volume;
		if (mVolume > 1.0f)
			mVolume = 1.0f;
		if (mVolume < 0.0f)
			mVolume = 0.0f;
	}

	/**
	 * @Title: GetVolume
	 * @Description: 获取音效音量(全局)
	 * @return 音量
	 */
	public static float GetVolume() {
		return mVolume;
	}

	/**
	 * @Title: allPause
	 * @Description: 暂停正在播放的所有音效
	 */
	public static void allPause() {
		mSoundPool.autoPause();
	}

	/**
	 * @Title: allResume
	 * @Description: 恢复所有暂停的音效
	 */
	public static void allResume() {
		mSoundPool.autoResume();
	}

	/**
	 * @Title: Free
	 * @Description: 释放单个音效
	 * @param soundID
	 *            文件ID
	 */
	public static void Free(int soundID) {
		mSoundPool.unload(soundID);
	}

	/**
	 * @Title: recycle
	 * @Description: 回收音效引擎
	 */
	public static void recycle() {
		mSoundPool.release();
		// After recycle, Init must run again before any other call.
		mSoundPool = null;
	}

}
