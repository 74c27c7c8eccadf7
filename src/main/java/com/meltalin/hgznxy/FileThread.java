/*
 * Runnable that copies the shared resource folder into the game's file folder, one level deep. It
 * skips subfolders and any name already present there, so an existing file is never overwritten.
 */
package com.meltalin.hgznxy;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Copies each file of LAJSCommon.SHARE_RES_PATH that LAJSCommon.PATH lacks into PATH. Nothing
 * happens when that folder is absent.
 */
public class FileThread implements Runnable {

	Context context;

	public FileThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		File[] files = new File(LAJSCommon.SHARE_RES_PATH).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			File target = new File(LAJSCommon.PATH + file.getName());
			if (file.isFile() && !target.exists()) {
				try {
					FileUtil.copy(new FileInputStream(file), target);
				} catch (IOException e) {
					// A failed copy is logged and its partial target is removed, so a later run
					// sees it as missing and tries again.
					Log.e("FileThread", "拷贝失败:" + file, e);
					target.delete();
				}
			}
		}
	}
}
