package Sources;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * @ClassName: Music
 * @Description: Android引擎类--背景音
 */
public class Music {

	// 播放器
	private static MediaPlayer mMediaPlayer = null;
	// 是否已暂停
	private static boolean mIsPause = false;
	/**
	 * mStatus holds exactly one of these values at a time.
	 */
	public final static byte ACTIVE_NULL = 0;
	public final static byte ACTIVE_PLAY = 1;
	public final static byte ACTIVE_PAUSE = 2;
	public final static byte ACTIVE_STOP = 4;
	private static byte mStatus = ACTIVE_NULL;

	// 初始化
	private static void Init(AssetFileDescriptor mAssetFileDescriptor) {
		try {
			recycle();
			mMediaPlayer = new MediaPlayer();
			mIsPause = false;
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(mAssetFileDescriptor.getFileDescriptor(),
					mAssetFileDescriptor.getStartOffset(),
					mAssetFileDescriptor.getLength());
			// 保存状态
			mStatus = ACTIVE_NULL;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: LoadFile
	 * @Description: 读取一个音乐
	 * @param fileName
	 */
	public static void LoadFile(Context context, String fileName) {

		AssetManager assetManager = context.getAssets();

		try {
			AssetFileDescriptor File_Background = assetManager
					.openFd(fileName);
			Init(File_Background);
			File_Background.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: IsMediaPlayerNull
	 * @Description: 判断背景音乐播放器是否已初始化
	 * @return 初始化情况
	 */
	public static boolean IsMediaPlayerNull() {
		return mMediaPlayer == null ? true : false;
	}

	/**
	 * @Title: Play
	 * @Description: 播放
	 * @param isloop
	 *            是否循环
	 */
	public static void Play(boolean isloop) {
		// Play calls prepare every time, so it works from the initialized or stopped state. On
		// failure the status keeps its old value.
		if (mMediaPlayer != null) {
			try {
				// 准备
				mMediaPlayer.prepare();
				// 移动到开头，0秒的时刻
				seekTo0();
				// 开始播放
				mMediaPlayer.start();
				// 保存状态
				mStatus = ACTIVE_PLAY;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mMediaPlayer.setLooping(isloop);
		}
	}

	/**
	 * @Title: Pause
	 * @Description: 暂停
	 */
	public static void Pause() {
		// Pause toggles. It pauses while the music is playing; otherwise it restarts only music
		// this class paused.
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				// 暂停
				mMediaPlayer.pause();
				// 保存暂停状态
				mIsPause = true;
				// 保存状态
				mStatus = ACTIVE_PAUSE;
			} else if (mIsPause) {
				// 继续播放
				mMediaPlayer.start();
				// 清除暂停状态
				mIsPause = false;
				mStatus = ACTIVE_PLAY;
			}
		}
	}

	/**
	 * @Title: Resume
	 * @Description: 在音乐暂停的情况下继续音乐的播放
	 */
	public static void Resume() {
		if (mMediaPlayer != null) {
			// 继续播放
			mMediaPlayer.start();
			// 保存状态
			mStatus = ACTIVE_PLAY;
		}
	}

	/**
	 * @Title: Stop
	 * @Description: 停止音乐播放
	 */
	public static void Stop() {
		if (mMediaPlayer != null) {
			try {
				// After stop, the player needs prepare again before it can start, which Play does.
				mMediaPlayer.stop();
				// 保存状态
				mStatus = ACTIVE_STOP;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @Title: IsPlay
	 * @Description: 判断是否正在播放
	 * @return 当前是否正在播放
	 */
	public static boolean IsPlay() {
		return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
	}

	/**
	 * @Title: seekTo0
	 * @Description: 移动到开头，0秒的时刻
	 */
	public static void seekTo0() {
		if (mMediaPlayer != null) {
			// Seeks to 1 ms, not 0.
			mMediaPlayer.seekTo(1); // 移动到开头，0秒的时刻
		}
	}

	/**
	 * @Title: GetActive
	 * @Description: 读取音乐状态
	 * @return 音乐状态
	 */
	public static byte GetActive() {
		return mStatus;
	}

	/**
	 * @Title: CurrentPosition
	 * @Description: 读取音乐当前播放的位置
	 * @return 播放位置(毫秒)
	 */
	public static int CurrentPosition() {
		return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
	}

	/**
	 * @Title: IsLoop
	 * @Description: 判断音乐是否正在循环播放
	 * @return 是否循环播放
	 */
	public static boolean IsLoop() {
		return mMediaPlayer == null ? false : mMediaPlayer.isLooping();
	}

	/**
	 * @Title: SetVolume
	 * @Description: 设置音量大小
	 * @param volume
	 *            左右声道音量
	 */
	public static void SetVolume(float volume) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(volume, volume);
		}
	}

	/**
	 * @Title: recycle
	 * @Description: 回收音乐播放器
	 */
	public static void recycle() {
		if (mMediaPlayer != null) {
			// Stops first only if the music is playing. The status returns to ACTIVE_NULL only
			// once release succeeds.
			if (IsPlay()) {
				Stop();
			}
			try {
				mMediaPlayer.release();
				mMediaPlayer = null;
				mStatus = ACTIVE_NULL;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
