/*
 * Resolves the launch intent's activity class and drives it through create, start and resume. It
 * then drains queued main-thread work so that callbacks and their log output run.
 */
package com.meltalin.hgznxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric, the Android host, launches the activity of the manifest's MAIN/LAUNCHER
 * intent as the launcher does, runs it to resumed and prints what it logs. Run it alone with
 * `mvn -B -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		// Code that checks the storage state before touching files takes its normal path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(launcher, launch).setup();
		// Gives threads started during setup a second to post their results before the looper is
		// drained.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
