package com.meltalin.hgznxy;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LAJSCommon {

	public static String PATH;
	public static String SHARE_RES_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/HgznxyMovies/";
	public static String GIRL_ID = "78";
	/*
	 * PATH 由 setPath 赋值，有SD卡时根据 PATHNAME
	 */
	public static String PATHNAME = "lajs";
	
	/**
	 * Must run before PATH is read, because PATH is null until then. With external storage
	 * mounted, PATH becomes <external storage>/lajs/files/, else the app's own files folder.
	 */
	public static void setPath(Context context){
		boolean sdCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
		if(sdCardExist){
			// 有SD卡
			PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + PATHNAME + "/files/";
		} else{
			// 无SD卡
			PATH = context.getFilesDir().getAbsolutePath() + File.separator;
		}
	}
}
