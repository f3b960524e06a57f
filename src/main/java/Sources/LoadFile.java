/*
 * Loads asset files into memory as raw bytes or decoded Bitmaps, and renders bold, antialiased
 * text onto bitmaps. The text methods copy a source bitmap onto a new ARGB_8888 bitmap and then
 * draw text over it. BitmapAddFont wraps text by character count, and BitmapAddFont2 wraps it by
 * measured pixel width. The FontsToBitmap variants create a blank bitmap of a given size and pass
 * it to those methods. FontsToBitmap3 first works out the bitmap height from an estimated line
 * count, and BitmapToByte dumps a bitmap's raw pixels.
 */
package Sources;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * @ClassName: LoadFile
 * @Description: 游戏资源操作函数集
 */
public class LoadFile {

	/**
	 * @Title: getFile
	 * @Description: 读取一个游戏流文件--byte字节集
	 * @param assetManager
	 * @param fileName
	 * @return 流文件
	 */
	public static byte[] getFile(AssetManager assetManager, String fileName) {
		// Stays null if opening or reading the asset throws, because the IOException is only
		// printed.
		byte[] imgdata = null;
		try {
			InputStream inStream = assetManager.open(fileName);
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			// read() returns one byte at a time as 0..255 and returns -1 at end of stream, so the
			// whole asset is copied into memory.
			while ((ch = inStream.read()) != -1) {
				bytestream.write(ch);
			}
			imgdata = bytestream.toByteArray();
			inStream.close();
			bytestream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return imgdata;
	}

	/**
	 * @Title: getFileToBitmap
	 * @Description: 读取一个游戏位图文件--Bitmap
	 * @param assetManager
	 * @param fileName
	 * @return 位图文件
	 */
	public static Bitmap getFileToBitmap(AssetManager assetManager,
			String fileName) {
		// Returns null when the asset cannot be read; BitmapFactory also returns null for bytes it
		// cannot decode.
		Bitmap bitmap = null;
		try {
			InputStream inStream = assetManager.open(fileName);
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			while ((ch = inStream.read()) != -1) {
				bytestream.write(ch);
			}
			byte imgdata[] = bytestream.toByteArray();
			inStream.close();
			bytestream.close();
			bitmap = BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * @Title: BitmapAddFont
	 * @Description: 给位图添加文本(使用黑字)
	 * @param bitmap
	 * @param text
	 * @param x
	 * @param y
	 * @param line
	 * @param FontSize
	 * @return
	 */
	public static Bitmap BitmapAddFont(Bitmap bitmap, String text, int x, int y,
			int line, int FontSize) {
		// Passing 0,0,0 as R, G, B makes the text black.
		return BitmapAddFont(bitmap, text, x, y, line, FontSize, 0, 0, 0);
	}

	/**
	 * 
	 * @param bitmap
	 *            被添加的位图
	 * @param text
	 *            添加的文字
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @param line
	 *            行最大字符数(#line>0的情况下生效)
	 * @param FontSize
	 *            字体大小
	 * @param R红
	 * @param G绿
	 * @param B蓝
	 * @return
	 */
	public static Bitmap BitmapAddFont(Bitmap bitmap, String text, int x, int y,
			int line, int FontSize, int R, int G, int B) {
		// Drawing goes onto a new bitmap of the same size, so the input bitmap is not drawn on,
		// and the result is always ARGB_8888.
		Bitmap bt = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint mFontPaint;
		mFontPaint = new Paint();
		mFontPaint.setFakeBoldText(true);
		mFontPaint.setAntiAlias(true);
		mFontPaint.setTextSize(FontSize);// 字体大小
		mFontPaint.setARGB(255, R, G, B);// 字体颜色

		Canvas canvas = new Canvas(bt);

		Paint.FontMetrics fm = mFontPaint.getFontMetrics();
		// Line height is descent minus ascent, rounded up; ascent is negative, so ascent -22.3 and
		// descent 5.9 give ceil(28.2) = 29.
		int height = (int) Math.ceil(fm.descent - fm.ascent);
		// drawText positions text by its baseline, so adding -ascent makes y the top of the first
		// row: y 10 with ascent -22.3 gives baseline 32.3.
		float tempY = y + (-fm.ascent);

		// The source pixels are copied first so the text lands on top of them.
		canvas.drawBitmap(bitmap, 0, 0, null);

		if (line > 0 && text.length() > line) {
			for (int i = 0; i < Math.ceil(text.length() * 1.0 / line); i++) {
				// Rows that have more characters after them take exactly line characters, and the
				// last row takes the remainder.
				if (text.length() > (i + 1) * line)
					canvas.drawText(
							text.substring(line * i, (i + 1) * line), x, tempY
									+ height * i, mFontPaint);
				else
					canvas.drawText(text.substring(line * i), x, tempY + height
							* i, mFontPaint);
			}
		} else
			canvas.drawText(text, x, tempY, mFontPaint);

		return bt;
	}

	/**
	 * Wraps by pixel width instead of character count, growing each row one character at a time
	 * and measuring it.
	 */
	public static Bitmap BitmapAddFont2(Bitmap bitmap, String text, int x,
			int y, int lineWidth, int FontSize, int R, int G, int B) {
		Bitmap bt = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint mFontPaint;
		mFontPaint = new Paint();
		mFontPaint.setFakeBoldText(true);
		mFontPaint.setAntiAlias(true);
		mFontPaint.setTextSize(FontSize);// 字体大小
		mFontPaint.setARGB(255, R, G, B);// 字体颜色

		Canvas canvas = new Canvas(bt);

		Paint.FontMetrics fm = mFontPaint.getFontMetrics();
		int height = (int) Math.ceil(fm.descent - fm.ascent);
		float tempY = y + (-fm.ascent);

		canvas.drawBitmap(bitmap, 0, 0, null);

		Rect rect = new Rect();
		// getTextBounds gives the tight ink box of the whole string, and wrapping happens only if
		// that box is wider than lineWidth.
		mFontPaint.getTextBounds(text, 0, text.length(), rect);
		if (lineWidth > 0 && rect.width() > lineWidth) {
			// The row being measured is text[start, end), and line counts the rows already drawn.
			int start = 0;
			int end = 1;
			int line = 0;
			while (start < text.length()) {
				if (end <= text.length()) {
					mFontPaint.getTextBounds(text, start, end, rect);
					// Once the row overflows, it steps back one character so the row fits, unless
					// the row has only one character, which is drawn even if too wide; with
					// lineWidth 50 and 20px characters, [0,3) measures 60, so "ab" is drawn and
					// the next row starts at 2.
					if (rect.width() > lineWidth) {
						// 超出行宽时退回一个字符后换行(每行至少一个字符)
						if (end - start > 1)
							end--;

						canvas.drawText(text.substring(start, end), x,
								tempY + height * line, mFontPaint);
						// The next row begins at the break, and end becomes start + 1.
						start = end;
						end++;
						line++;
					} else
						end++;
				} else {
					// When end passes the text length, the rest is drawn as the last row, and
					// setting start to the length ends the loop.
					canvas.drawText(text.substring(start), x, tempY + height
							* line, mFontPaint);// 写入字
					start = text.length();
				}
			}
		} else
			canvas.drawText(text, x, tempY, mFontPaint);

		return bt;
	}

	/**
	 * Draws black text, wrapped by character count, onto a new blank bitmap of the given size.
	 */
	public static Bitmap FontsToBitmap(int width, int height, String text,
			int x, int y, int line, int FontSize) {
		Bitmap bt = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		return BitmapAddFont(bt, text, x, y, line, FontSize);
	}

	/**
	 * Same as the overload above, but with the text colour given as R, G, B.
	 */
	public static Bitmap FontsToBitmap(int width, int height, String text,
			int x, int y, int line, int FontSize, int R, int G, int B) {
		Bitmap bt = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		return BitmapAddFont(bt, text, x, y, line, FontSize, R, G, B);
	}

	/**
	 * Draws text wrapped by pixel width onto a new blank bitmap of the given size.
	 */
	public static Bitmap FontsToBitmap2(int width, int height, String text,
			int x, int y, int lineWidth, int FontSize, int R, int G, int B) {
		Bitmap bt = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		return BitmapAddFont2(bt, text, x, y, lineWidth, FontSize, R, G, B);
	}

	/**
	 * Sizes the bitmap height to the text rather than taking a height from the caller.
	 */
	public static Bitmap FontsToBitmap3(String text, int width, int lineWidth, int FontSize,
			int R, int G, int B) {
		Paint mFontPaint = new Paint();
		mFontPaint.setFakeBoldText(true);
		mFontPaint.setAntiAlias(true);
		mFontPaint.setTextSize(FontSize);
		Paint.FontMetrics fm = mFontPaint.getFontMetrics();
		int height = (int) Math.ceil(fm.descent - fm.ascent);
		Rect rect = new Rect();
		mFontPaint.getTextBounds(text, 0, text.length(), rect);

		// Estimated rows are the total text width divided by lineWidth, rounded up; 230px of text
		// with lineWidth 100 gives 3 rows, and with a line height of 29 the bitmap is 3*29+20 =
		// 107 tall.
		int Lines = (int) Math.ceil(rect.width() * 1.0f / lineWidth);
		int bitmap_height = height * Lines + 20;

		Bitmap bitmap = Bitmap.createBitmap(width, bitmap_height,
				Bitmap.Config.ARGB_8888);

		// Text starts at x 3 and y 10, so 10 of the 20 extra pixels form the top margin.
		return BitmapAddFont2(bitmap, text, 3, 10, lineWidth, FontSize, R, G, B);
	}

	public static byte[] BitmapToByte(Bitmap bitmap) {
		byte[] bs = null;
		if (bitmap != null) {
			// The buffer is sized at 4 bytes per pixel, which matches ARGB_8888 bitmaps such as
			// those built above; a null bitmap returns null.
			int size = bitmap.getWidth() * bitmap.getHeight() * 4;
			ByteBuffer buffer = ByteBuffer.allocate(size);
			bitmap.copyPixelsToBuffer(buffer);
			bs = buffer.array();
		}
		return bs;
	}
}
