/*
 * Base game scene whose hooks are all empty, so subclasses override only the ones they need. The
 * class description sets the order in which the hooks are expected to run. Work is the only hook
 * with a body here, and it passes drawing to ht2Game.HT_Draw.
 */
package Sources;

import JaldaLio.ht2Game;

import android.content.Context;
import android.view.KeyEvent;

/**
 * @ClassName: SurfaceBasic
 * @Description: 游戏主类--请按照以下顺序进行初始化,否则会出现无法预料的BUG:
 *               Init_Resources加载游戏资源CreateScreen创建游戏画面……游戏修改/赋值进行中……
 *               MultiTouchDown/Move/Up多点触摸操作……
 *               SingleControl鼠标/单点触摸操作…… Update游戏逻辑……
 *               Free_Resources回收游戏资源
 */
public class SurfaceBasic {

	// 游戏初始化
	public void Init_Resources(Context context) {

	}

	// 回收资源
	public void Free_Resources() {

	}

	// 初始化屏幕
	public void CreateScreen() {

	}

	// 多点触摸(按下)
	public void MultiTouchDown(float x, float y, long MotionId) {

	}

	// 多点触摸(移动)
	public void MultiTouchMove(float x, float y, long MotionId) {

	}

	// 多点触摸(抬起)
	public void MultiTouchUp(float x, float y, long MotionId) {

	}

	// 游戏逻辑
	public void Update() {

	}

	//几个变量通常用于判断触摸屏滑动(当发生多点触摸时无效)
	public boolean mIsTouchDown = false;
	/**
	 * isHit：按下
	 * isMove:移动
	 * isUp:抬起
	 * isPause:暂停
	 */
	public void SingleControl(float x, float y, boolean isHit,
			boolean isMove, boolean isUp,boolean isPause) {

	}

	/**
	 * Public flag that no method in this class reads or writes.
	 */
	public boolean mIsChangeSurface = false;
	// 触摸屏及键盘监听
	// 活动可以交换Surface视觉表面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false reports the key as not handled, so default handling can go on.
		return false;
	};

	// 查看点击键盘哪个键
	// 更多具体键盘参数参考Android头文件介绍
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	};

	public void Work(){
		// All drawing is handed to ht2Game.HT_Draw.
		ht2Game.HT_Draw();
	}
}
