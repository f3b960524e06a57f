package JaldaLio;

import android.content.Context;

/**
 * Bindings to the native time, random and memory helpers. All bodies live in the loaded native
 * library.
 */
public class ht2UnixTime {

	public static native void HT_UT_InitSeedRandom();//随机种子
	public static native void InitAvailMemory(Context context);//可用内存
	public static native int  HT_UT_FPS();//帧率

	/**
	 * A list of ints that CustomSequence shuffles; MoveToNext returns the number at the cursor,
	 * then steps.
	 */
	public static native void HT_UT_CustomSequenceClean();//自定义序列
	public static native void HT_UT_CustomSequenceAddNum(int Num);
	public static native void HT_UT_CustomSequence();
	public static native void HT_UT_CustomSequenceSeekHead();
	public static native int  HT_UT_CustomSequenceIsEOF();
	public static native int  HT_UT_CustomSequenceMoveToNext();
}
