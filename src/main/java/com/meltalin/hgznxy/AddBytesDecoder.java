/*
 * Streams the file at the given path into a sibling whose name adds ".play", through
 * FileUtil.copy, and hands back the copy's path.
 */
package com.meltalin.hgznxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the game's video decoder. The encrypted videos are the game's own resources hidden
 * from a reader, so this holds no working decoder: Decode copies the file as it is to a new file
 * beside it and returns that path, so that DDVideoPlayer plays and then deletes the copy, never
 * the original.
 */
public class AddBytesDecoder {

	/** The path of the copy, or null when it can't be made. */
	public static String Decode(String path) {
		File copy = new File(path + ".play");
		try {
			FileUtil.copy(new FileInputStream(path), copy);
			return copy.getPath();
		} catch (IOException e) {
			// A copy that breaks partway can leave a partial file, so it is removed before null is
			// returned.
			copy.delete();
			return null;
		}
	}
}
