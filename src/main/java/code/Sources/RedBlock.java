/*
 * Animates a single coloured rectangle to a new y with a stretch effect. AnimateMove records the
 * target and the growth per step. Each Work step then grows the shape toward a span that covers
 * both start and target, and afterwards shrinks it onto the target. mActive is 0 while animating
 * and 2 when idle, and IsStop reports that.
 */
package code.Sources;

import JaldaLio.ht2Game;

public class RedBlock {
	private long pCanvas;
	public long pLayer;
	private byte mActive;

	private int mFrames;
	private int mHalfFrames;
	private float mEndY;
	private int mEndHeight;
	private int mMaxY;
	private float mGradientHeight;
	private int mMaxHeight;
	private boolean mIsMoveTop;
	/**
	 * Number of Work calls to wait between steps, counted in mSpeedTemp; speed 2 steps on every
	 * third call, and speed 0 steps on every call.
	 */
	private float mSpeed;
	private float mSpeedTemp;

	public RedBlock(long Canvas, int x, int y, int width, int height) {
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateShapeLayer(pCanvas, x, y, width, height, (byte) 0, (byte) 1);
		ht2Game.HT_SetRGB(pLayer, (byte) -21, (byte) 94, (byte) 107);
		mActive = 2;
	}

	public void dealloc() {
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer);
	}

	/**
	 * Keeps the current height as the end height. For example, with centre y 100, height 50,
	 * target 300 and 10 frames, mMaxHeight is 250, mMaxY is 199, and growth per step is (250 - 50)
	 * * 2 / 10 = 40, so the grow half takes 5 steps.
	 */
	public void AnimateMove(int y, int frames, int speed) {
		mEndY = y;
		mFrames = frames;
		mHalfFrames = (int) (frames * 0.5f);
		mSpeed = speed;
		mSpeedTemp = 0;
		mEndHeight = (int) ht2Game.HT_GetHeight(pLayer);

		if(y >= ht2Game.HT_GetY(pLayer)) {
			mMaxHeight = (int) (y - ht2Game.HT_GetY(pLayer) + ht2Game.HT_GetHeight(pLayer));
			mMaxY = (int) (((y - ht2Game.HT_GetY(pLayer)) * 0.5f) + ht2Game.HT_GetY(pLayer) - 1);
			mIsMoveTop = true;
		} else {
			mMaxHeight = (int) (ht2Game.HT_GetY(pLayer) - y + ht2Game.HT_GetHeight(pLayer));
			mMaxY = (int) (ht2Game.HT_GetY(pLayer) - ((ht2Game.HT_GetY(pLayer) - y) * 0.5f) - 1);
			mIsMoveTop = false;
		}

		mGradientHeight = (mMaxHeight - mEndHeight) * 2.0f / frames;
		mActive = 0;
	}

	/**
	 * Takes an explicit end height and treats y as the centre. The span runs from the start
	 * shape's far edge to the target shape's near edge, and mMaxY is the centre of that span.
	 */
	public void AnimateMove(int y, int frames, int speed, int endHeight) {
		mEndY = y;
		mFrames = frames;
		mHalfFrames = (int) (frames * 0.5f);
		mSpeed = speed;
		mSpeedTemp = 0;
		mEndHeight = endHeight;

		if(y >= ht2Game.HT_GetY(pLayer)) {
			mMaxHeight = (int) (y + endHeight * 0.5f -  (ht2Game.HT_GetY(pLayer) - ht2Game.HT_GetHeight(pLayer) * 0.5f));
			mMaxY = (int) (ht2Game.HT_GetY(pLayer) - (ht2Game.HT_GetHeight(pLayer) * 0.5f) + (mMaxHeight * 0.5f));
			mIsMoveTop = true;
			mGradientHeight = (mMaxHeight - mEndHeight) * 2.0f / frames;
		} else {
			mMaxHeight = (int) (ht2Game.HT_GetY(pLayer) + ht2Game.HT_GetHeight(pLayer) * 0.5f - (y - endHeight * 0.5f));
			mMaxY = (int) (ht2Game.HT_GetY(pLayer) + (ht2Game.HT_GetHeight(pLayer) * 0.5f) - (mMaxHeight * 0.5f));
			mIsMoveTop = false;
			mGradientHeight = (mMaxHeight - ht2Game.HT_GetHeight(pLayer)) * 2.0f / frames;
		}

		mActive = 0;
	}

	public void Work() {
		if(mActive == 0) {
			if(mSpeed <= mSpeedTemp) {
				mFrames--;
				if(mFrames <= 0) {
					ht2Game.HT_SetHeight(pLayer, mEndHeight);
					ht2Game.HT_SetPosition(pLayer, ht2Game.HT_GetX(pLayer), mEndY);
					mActive = 2;
				} else {
					// Rounded up to an even number so the half-step shift below is a whole number.
					int GradientHeight = Math.round(mGradientHeight);
					if(GradientHeight % 2 != 0) {
						GradientHeight++;
					}

					if(mFrames >= mHalfFrames) {
						ht2Game.HT_SetHeight(pLayer, ht2Game.HT_GetHeight(pLayer) + GradientHeight);
						if(mIsMoveTop)
							ht2Game.HT_SetMoveXY(pLayer, 0, Math.round(GradientHeight * 0.5f));
						else
							ht2Game.HT_SetMoveXY(pLayer, 0, -Math.round(GradientHeight * 0.5f));

						// Overshooting the peak height ends the grow half early.
						if(ht2Game.HT_GetHeight(pLayer) > mMaxHeight)
							mFrames = mHalfFrames;
						// On the last grow step, height and position snap to the exact peak.
						if(mFrames - 1 < mHalfFrames) {
							ht2Game.HT_SetHeight(pLayer, mMaxHeight);
							ht2Game.HT_SetPosition(pLayer, ht2Game.HT_GetX(pLayer), mMaxY);
						}
					} else {
						ht2Game.HT_SetHeight(pLayer, ht2Game.HT_GetHeight(pLayer) - GradientHeight);
						if(mIsMoveTop)
							ht2Game.HT_SetMoveXY(pLayer, 0, Math.round(GradientHeight * 0.5f));
						else
							ht2Game.HT_SetMoveXY(pLayer, 0, -Math.round(GradientHeight * 0.5f));

						// Undershooting the end height snaps the shape to the exact end height and
						// target y, and the animation stops.
						if(ht2Game.HT_GetHeight(pLayer) < mEndHeight) {
							ht2Game.HT_SetHeight(pLayer, mEndHeight);
							ht2Game.HT_SetPosition(pLayer, ht2Game.HT_GetX(pLayer), mEndY);
							mActive = 2;
						}
					}
				}

				mSpeedTemp = 0;
			} else {
				mSpeedTemp++;
			}
		}
	}

	/**
	 * Also true before the first AnimateMove, because the constructor starts the rectangle idle.
	 */
	public boolean IsStop() {
		return (mActive == 2);
	}
}
