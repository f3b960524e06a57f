/*
 * Hosts the game on a SurfaceView and runs its frame loop on a separate thread. The full
 * constructor initialises GameMain, sets up EGL and registers this view for surface callbacks, and
 * StartThread then starts the loop. Surface callbacks, onPause and onResume change the status and
 * pause fields while holding this object's lock, and run reads those fields under the same lock.
 * When the status is CREATE, the loop builds the GL surface and sets the screen mapping; while it
 * is NORMAL, it draws each frame and then sleeps out the rest of the frame time. recycle stops the
 * loop, frees the game and ends the process.
 */
package Sources;

import JaldaLio.ht2Game;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * @ClassName: SurfaceViewThread
 * @Description: Surface线程
 */
public class SurfaceViewThread extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	/**
	 * 保持左上角不变
	 * 
	 * @param kSCREEN_TYPE_NORMAL
	 */
	public final static byte kSCREEN_TYPE_NORMAL = 0;
	/**
	 * 保证全屏显示,会有空白区域
	 * 
	 * @param kSCREEN_TYPE_SCALE
	 */
	public final static byte kSCREEN_TYPE_SCALE = 1;
	/**
	 * 保证全屏显示,缩放了
	 * 
	 * @param kSCREEN_TYPE_ONLY_SCALE
	 */
	public final static byte kSCREEN_TYPE_ONLY_SCALE = 2;
	/**
	 * 全屏显示,没有空白区域,效果最佳
	 * 
	 * @param kSCREEN_TYPE_FULL
	 */
	public final static byte kSCREEN_TYPE_FULL = 3;

	/**
	 * Keeps the run loop going; StartThread sets it and recycle clears it.
	 */
	private boolean Local_mLoop = false;
	private SurfaceHolder Local_mSurfaceHolder = null;
	// 游戏线程
	private Thread Local_mThread = null;
	// 每帧时长(毫秒)
	private float Local_mGameLoop = 16f;
	// 暂停状态
	private boolean Local_mPaused = false;
	// OpenGL ES
	private HTEGL Local_mHTEGL = null;

	private byte Local_mScreenType = kSCREEN_TYPE_NORMAL;
	private int Local_mPhoneWidth = 0;
	private int Local_mPhoneHeight = 0;
	private int Local_mVirtualWidth = 0;
	private int Local_mVirtualHeight = 0;

	/**
	 * Surface lifecycle: surfaceCreated moves NOTHING or DESTROYED to CREATE, run moves CREATE to
	 * NORMAL after GL setup, and surfaceDestroyed moves any state to DESTROYED.
	 */
	private final byte Local_kSURFACE_NOTHING = 0;
	private final byte Local_kSURFACE_CREATE = 1;
	private final byte Local_kSURFACE_NORMAL = 2;
	private final byte Local_kSURFACE_DESTROYED = 3;
	private byte Local_mSurfaceStatus = Local_kSURFACE_NOTHING;

	// 构造函数
	public SurfaceViewThread(Context context) {
		super(context);
	}

	// 构造函数
	/**
	 * @param ScreenType
	 *            屏幕适时方式
	 * @param PhoneWidth
	 *            手机宽度
	 * @param PhoneHeight
	 *            手机高度
	 * @param VirtualWidth
	 *            虚拟宽度
	 * @param VirtualHeight
	 *            虚拟高度
	 * @param frameTime
	 *            每帧时长(毫秒)
	 * @param IsSingleTouch
	 *            是否单点触摸
	 */
	public SurfaceViewThread(Context context, byte ScreenType, int PhoneWidth,
			int PhoneHeight, int VirtualWidth, int VirtualHeight, float frameTime,
			boolean IsSingleTouch) {
		super(context);
		// GameMain is initialised before the GL and surface setup below.
		GameMain.GameInit(context, IsSingleTouch);
		Local_mGameLoop = frameTime;
		Local_mScreenType = ScreenType;
		Local_mPhoneWidth = PhoneWidth;
		Local_mPhoneHeight = PhoneHeight;
		Local_mVirtualWidth = VirtualWidth;
		Local_mVirtualHeight = VirtualHeight;

		Local_mHTEGL = new HTEGL();
		// EGL is initialised here, but the window surface is only created later on the game
		// thread.
		Local_mHTEGL.initEGL();

		setKeepScreenOn(true);

		Local_mSurfaceHolder = getHolder();
		// Once registered, the surfaceCreated callback moves the status to CREATE, which the run
		// loop acts on.
		Local_mSurfaceHolder.addCallback(this);
	}

	public void ResetGameLoop(float frameTime) {
		Local_mGameLoop = frameTime;
	}

	// 开启多线程
	public void StartThread() {
		Local_mLoop = true;
		Local_mThread = new Thread(this);
		Local_mThread.start();
	}

	// onSurfaceCreated是OpenGL游戏内存数据管理、赋值的调用函数
	// onSurfaceChanged是OpenGL游戏窗口大小、屏幕场景的调用函数
	private static void SurfaceCreated(byte ScreenType, int DeviceWidth,
			int DeviceHeight, int virtualWidth, int virtualHeight) {

		float Scale;

		switch (ScreenType) {
		case kSCREEN_TYPE_NORMAL:
			Renderer.onSurfaceCreated();
			Renderer.onSurfaceChanged(DeviceWidth, DeviceHeight, 0, 0);

			// Math.ceil of an int leaves it unchanged, so the logical screen equals the device
			// size at scale 1.
			int ScreenWidth = (int) Math.ceil(DeviceWidth);
			int ScreenHeight = (int) Math.ceil(DeviceHeight);
			ht2Game.HT_CreateScreen(virtualWidth, virtualHeight, DeviceWidth,
					DeviceHeight, ScreenWidth, ScreenHeight);

			ht2Game.HT_SetScreenExtra(1, 1, 0, 0);
			break;
		case kSCREEN_TYPE_SCALE:
			// 计算缩放比例并取小
			Scale = (DeviceWidth * 1f) / virtualWidth;
			// The smaller of the two ratios is used so the virtual screen fits the device; for a
			// 1280x720 device and an 800x480 virtual screen, the ratios are 1.6 and 1.5, giving a
			// 1200x720 area offset by 40 and 0.
			if (Scale > (DeviceHeight * 1f) / virtualHeight)
				Scale = (DeviceHeight * 1f) / virtualHeight;
			// 缩放后虚拟屏幕大小
			int width = (int) Math.ceil(virtualWidth * Scale);
			int height = (int) Math.ceil(virtualHeight * Scale);
			// 截取偏移数值
			int offsetX = (int) ((DeviceWidth - width) * 0.5f);
			int offsetY = (int) ((DeviceHeight - height) * 0.5f);
			// 截取画面范围
			Renderer.onSurfaceCreated();
			// The viewport covers only the scaled, centred rectangle, which leaves bars at the
			// edges.
			Renderer.onSurfaceChanged(width, height, offsetX, offsetY);

			int ScreenWidth2 = (int) Math.ceil(virtualWidth);
			int ScreenHeight2 = (int) Math.ceil(virtualHeight);
			ht2Game.HT_CreateScreen(virtualWidth, virtualHeight, DeviceWidth,
					DeviceHeight, ScreenWidth2, ScreenHeight2);

			ht2Game.HT_SetScreenExtra(Scale, Scale, 0, 0);
			break;
		case kSCREEN_TYPE_ONLY_SCALE:
			// 计算缩放比例并取小
			Scale = (DeviceWidth * 1f) / virtualWidth;
			if (Scale > (DeviceHeight * 1f) / virtualHeight)
				Scale = (DeviceHeight * 1f) / virtualHeight;

			Renderer.onSurfaceCreated();
			Renderer.onSurfaceChanged(DeviceWidth, DeviceHeight, 0, 0);

			// The viewport covers the whole device, and the logical screen widens to fill it:
			// 1280/1.5 gives 853.33, rounded up to 854, and 720/1.5 gives 480.
			int ScreenWidth3 = (int) Math.ceil(DeviceWidth / Scale);
			int ScreenHeight3 = (int) Math.ceil(DeviceHeight / Scale);
			ht2Game.HT_CreateScreen(virtualWidth, virtualHeight, DeviceWidth,
					DeviceHeight, ScreenWidth3, ScreenHeight3);

			ht2Game.HT_SetScreenExtra(Scale, Scale, 0, 0);

			break;
		// The viewport covers the whole device and the logical screen is the virtual size; no
		// HT_SetScreenExtra call is made in this case.
		case kSCREEN_TYPE_FULL:
			// 画面范围
			Renderer.onSurfaceCreated();
			Renderer.onSurfaceChanged(DeviceWidth, DeviceHeight, 0, 0);

			int ScreenWidth4 = (int) Math.ceil(virtualWidth);
			int ScreenHeight4 = (int) Math.ceil(virtualHeight);
			ht2Game.HT_CreateScreen(virtualWidth, virtualHeight, DeviceWidth,
					DeviceHeight, ScreenWidth4, ScreenHeight4);
			break;
		// An unknown screen type does no GL setup at all.
		default:
			break;
		}

	}

	// 覆盖SurfaceCreated
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (this) {
			// On the first creation, the status only becomes CREATE, and the run loop does the
			// setup.
			if (Local_mSurfaceStatus == Local_kSURFACE_NOTHING)
				Local_mSurfaceStatus = Local_kSURFACE_CREATE;

			// A surface coming back after destruction is rebuilt by the loop; pause is cleared and
			// a loop waiting in wait() is woken.
			if (Local_mSurfaceStatus == Local_kSURFACE_DESTROYED) {
				Local_mSurfaceStatus = Local_kSURFACE_CREATE;
				Local_mPaused = false;
				ht2Game.HT_UpdateOnResume();
				notify();
			}
		}
	}

	// 覆盖SurfaceChanged
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	// 覆盖SurfaceDestroyed
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {
			// With the status DESTROYED, the loop stops both GL setup and drawing until the
			// surface comes back.
			Local_mSurfaceStatus = Local_kSURFACE_DESTROYED;
		}
	}

	// 游戏大循环
	@Override
	public void run() {
		// GameMain.CreateScreen runs only on the first surface build, not when a destroyed surface
		// is rebuilt.
		boolean OnceInitView = true;
		while (Local_mLoop) {
			long startTime = System.nanoTime();
			synchronized (this) {
				// 游戏是否已按home键
				if (Local_mPaused) {
					// 循环休眠
					try {
						// wait() releases the lock until surfaceCreated, onResume or recycle calls
						// notify; it is checked once per pass.
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 是否已退出游戏
				if (!Local_mLoop)
					// 退出多线程
					return;

				// GL setup runs here, on the game thread that draws.
				if (Local_mSurfaceStatus == Local_kSURFACE_CREATE) {
					// OpenGL ES创建surface
					Local_mHTEGL.createSurface(Local_mSurfaceHolder);
					// 初始化GLES10(赋予画面大小)
					SurfaceCreated(Local_mScreenType, Local_mPhoneWidth,
							Local_mPhoneHeight, Local_mVirtualWidth,
							Local_mVirtualHeight);
					Local_mSurfaceStatus = Local_kSURFACE_NORMAL;
					if (OnceInitView) {
						// Surface显示内容(加载当前场景)
						GameMain.CreateScreen();
						OnceInitView = false;
					}
				}
				if (Local_mSurfaceStatus == Local_kSURFACE_NORMAL)
					// 游戏内容
					onDraw();

			}
			// Elapsed milliseconds for this frame, with the rest of the frame time slept away: a
			// 16ms frame that took 5ms sleeps 11ms, outside the lock so callbacks can take it.
			int estimatedTime = (int) ((System.nanoTime() - startTime) / 1000000);
			if (estimatedTime < Local_mGameLoop)
				try {
					Thread.sleep((long) (Local_mGameLoop - estimatedTime));
				} catch (InterruptedException e) {
					// Restores the interrupt flag; the loop itself only ends through Local_mLoop.
					Thread.currentThread().interrupt();
				}
		}
	}

	// 暂停
	public void onPause() {
		synchronized (this) {
			Local_mPaused = true;
			ht2Game.HT_UpdateOnPause();
		}
	}

	// 重进
	// (surfaceDestroyed状态下,再重新进入游戏点击图标)
	public void onResume() {
		synchronized (this) {
			// With the surface destroyed, resuming is left to surfaceCreated, so the surface is
			// rebuilt before drawing starts again.
			if (Local_mSurfaceStatus != Local_kSURFACE_DESTROYED) {
				Local_mPaused = false;
				ht2Game.HT_UpdateOnResume();
				ht2Game.HT_ResetCurrentTexture();
				// 回到多线程循环
				notify();
			}
		}
	}

	/**
	 * Each frame runs in a fixed order: the before-hook, clearing, game drawing, the buffer swap,
	 * then the after-hook.
	 */
	private void onDraw() {
		GameMain.onBefore();
		// 清除画面
		Renderer.onDrawFrame();

		// 游戏逻辑
		GameMain.onDraw();
		// draw绘画缓冲区交换
		Local_mHTEGL.SwapBuffers();
		GameMain.onAfter();
	}

	// 回收
	public void recycle() {
		synchronized (this) {
			// The loop flag is cleared before notify, so a thread waiting in wait() wakes, sees
			// the flag and returns.
			Local_mLoop = false;
			notify();
			// The interrupt breaks the thread out of a frame sleep.
			Local_mThread.interrupt();
			Local_mThread = null;
			GameMain.recycle();
			ht2Game.HT_Free();
		}
		// EGL is freed after the lock is released.
		Local_mHTEGL.recycle();

		// 直接销毁游戏
		android.os.Process.killProcess(android.os.Process.myPid());
		System.gc();
	}

}
