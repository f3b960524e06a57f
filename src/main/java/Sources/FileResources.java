/*
 * Turns asset files, bitmaps or raw bytes into native textures, or asset files into an MD2 model,
 * through ht2Game. Each method returns the long handle that ht2Game gives back.
 */
package Sources;

import JaldaLio.ht2Game;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class FileResources {
	
	/**
	 * Path and name are joined with no separator, so Path must end with one: "tex/", "hero" and
	 * "png" read "tex/hero.png" and register the name "hero.png". The bitmap is recycled once its
	 * bytes are taken.
	 */
	public static long CreateTexture(AssetManager assetManager , String Path,String filename , String type,int texWidth,int texHeight){
		String Name = filename + "." + type;
		String FilePath = Path + Name;
		Bitmap bitmap = LoadFile.getFileToBitmap(assetManager, FilePath );
		byte[] file_byte = LoadFile.BitmapToByte(bitmap);
		bitmap.recycle();
		return ht2Game.HT_CreateTexture(texWidth, texHeight, file_byte, Name, 1);
	}
	
	/**
	 * Here the caller keeps the bitmap, and it is not recycled.
	 */
	public static long CreateTexture(Bitmap bitmap ,int texWidth,int texHeight,String filename){
		byte[] file_byte = LoadFile.BitmapToByte(bitmap);
		return ht2Game.HT_CreateTexture(texWidth, texHeight, file_byte, filename, 1);
	}
	
	public static long CreateTexture(byte[] file_byte , int texWidth,int texHeight,String filename){
		return ht2Game.HT_CreateTexture(texWidth, texHeight, file_byte, filename, 1);
	}
	
 	public static long CreateMD2Model(AssetManager assetManager , String Path,String filename , String type){
		String Name = filename + "." + type;
		String FilePath = Path + Name;
		byte[] file_byte = LoadFile.getFile(assetManager, FilePath);
		return ht2Game.HT_CreateMD2Model(file_byte, Name);
	}
	
	
}
