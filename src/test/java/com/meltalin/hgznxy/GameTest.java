/*
 * Shared Robolectric base for the game tests. Each test gets mounted external storage and a
 * MockWebServer that answers by path from replies, with mes.server pointing at it, and then a
 * started Hgznxy. Lua answers are read back from the bridge's "call id value" log lines. until
 * drives the main looper while background requests finish, and request and param let a test
 * inspect what the game sent.
 */
package com.meltalin.hgznxy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts Hgznxy with a local server as the game's server and download host (the mes.server
 * setting), and reads what reached Lua from the Cocos2dxLuaJavaBridge stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	protected MockWebServer server;
	/** Reply bodies by path ("/002", "/files/a"); other paths get a 404. */
	protected final Map<String, String> replies = new ConcurrentHashMap<>();
	protected ActivityController<Hgznxy> controller;
	protected Hgznxy game;

	@Before
	public void startGame() throws Exception {
		// Storage state must be set before the game starts, since it decides whether
		// LAJSCommon.PATH is on external storage or in the app's files folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new MockWebServer();
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				// Only the encoded path picks the reply, so query strings never matter; replies is
				// concurrent because this runs on the server's thread while tests write to it.
				String body = replies.get(request.getRequestUrl().encodedPath());
				return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
			}
		});
		server.start();
		// The property is set before the activity is built so that every request the game makes
		// goes to this server.
		System.setProperty("mes.server", server.url("/").toString());
		// Port "500" is answered before start because Hgznxy sends its activation request there on
		// launch.
		reply("500", "{\"status\":\"200\"}");
		controller = Robolectric.buildActivity(Hgznxy.class).setup();
		game = controller.get();
	}

	@After
	public void stopServer() throws Exception {
		server.shutdown();
	}

	protected void reply(String port, String json) {
		replies.put("/" + port, json);
	}

	protected String url(String path) {
		return server.url(path).toString();
	}

	/** The value Lua function id received, or null. */
	protected String lua(int id) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			// The trailing space keeps id 1 from matching a line for 10 or 15; the first matching
			// line wins.
			if (item.msg.startsWith("call " + id + " ")) {
				return item.msg.substring(("call " + id + " ").length());
			}
		}
		return null;
	}

	/** Runs the main looper until Lua function id has its answer (or 10 s pass), then returns it. */
	protected String awaitLua(int id) throws InterruptedException {
		until(() -> lua(id) != null);
		return lua(id);
	}

	/** Runs the main looper, letting background work go on, until done holds or 10 s pass. */
	protected static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Sleeping lets worker threads and the server run, and idling then delivers what they
		// posted to the main thread. When time runs out the loop simply stops, and the caller's
		// assertion fails.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The next request the server got for port, skipping others. */
	protected RecordedRequest request(String port) throws InterruptedException {
		RecordedRequest request;
		do {
			// Requests to other ports are consumed and lost, so tests must ask for ports in the
			// order they were sent; a null after 10 s ends the loop.
			request = server.takeRequest(10, TimeUnit.SECONDS);
		} while (request != null && !request.getRequestUrl().encodedPath().equals("/" + port));
		return request;
	}

	/** A parameter of a GET's query or a POST's form body. */
	protected static String param(RecordedRequest request, String name) {
		if ("POST".equals(request.getMethod())) {
			// The form body is parsed as the query of a dummy URL; clone leaves the body readable
			// for later calls.
			return HttpUrl.get("http://form/?" + request.getBody().clone().readUtf8()).queryParameter(name);
		}
		return request.getRequestUrl().queryParameter(name);
	}

	/** The activity Hgznxy (or the given activity) asked to start last. */
	protected Intent started() {
		return shadowOf(game).getNextStartedActivity();
	}
}
