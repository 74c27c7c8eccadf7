// Stand-in for the BlueBird ad/download service: init does nothing.
package com.bluebird.download;

import android.content.Context;

public class BlueBird {

	public static void init(Context context) {
	}
}
