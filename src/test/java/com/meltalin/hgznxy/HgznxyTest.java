package com.meltalin.hgznxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class HgznxyTest extends GameTest {

	@Test
	public void startPostsActivationAndAnswersChannel() throws Exception {
		RecordedRequest activation = request("500");
		assertEquals("ytdx", param(activation, "channel"));
		assertTrue(LAJSCommon.PATH.startsWith(android.os.Environment.getExternalStorageDirectory().getPath()));
		Hgznxy.getChannel(3);
		assertEquals("ytdx", lua(3));
	}
}
