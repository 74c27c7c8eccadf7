/*
 * Robolectric tests of the video screen. Each writes a small movie file, starts it through
 * Hgznxy's Lua entry points, opens the DDVideoPlayer the game asked for and drives its surface,
 * buttons and lifecycle. A create listener keeps the newest MediaPlayer so that assertions can
 * read its state and data source. The tests fix which file is played: the ".play" copy for
 * ordinary videos, the file itself for girl videos. They also fix which files stay on disk after
 * completion, back, an error, and a stop and restart.
 */
package com.meltalin.hgznxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class DDVideoPlayerTest extends GameTest {

	/** The MediaPlayer the screen made last. */
	private MediaPlayer player;

	@Before
	public void catchPlayers() {
		// player is overwritten on every creation, so after the screen builds a fresh player the
		// field refers to the new one.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			player = created;
		});
		// Every source reports a 1000 ms duration with no preparation delay, which is why idling
		// 1000 ms reaches completion.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Puts a movie file in place, lets Lua start it (lajsRes for a girl video) and opens the screen it started. */
	private ActivityController<DDVideoPlayer> play(String name, boolean girl) throws Exception {
		File movie = movie(name, girl);
		movie.getParentFile().mkdirs();
		// The content is never decoded; the file only has to exist for the copy and for the
		// deletion checks.
		Files.write(movie.toPath(), "movie".getBytes());
		if (girl) {
			Hgznxy.playGirlResVideo(name, 1);
		} else {
			Hgznxy.playVideo(name, 1);
		}
		// The game only records the start request, so the intent is taken from it and the activity
		// is built by hand.
		Intent intent = started();
		assertEquals(DDVideoPlayer.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DDVideoPlayer.class, intent).setup();
	}

	private static File movie(String name, boolean girl) {
		return new File(LAJSCommon.PATH + (girl ? "lajsRes/" : "") + name);
	}

	private static SurfaceHolder holder(DDVideoPlayer video) {
		return ((SurfaceView) video.findViewById(R.id.video_surface_view)).getHolder();
	}

	private void assertPlays(DDVideoPlayer video, String path) {
		video.surfaceCreated(holder(video));
		// The surface callback is invoked by hand, and idling lets preparation and start run on
		// the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
		// Comparing DataSource values checks the exact path the player was given, not merely that
		// something plays.
		assertEquals(DataSource.toDataSource(video, Uri.parse(path)), shadowOf(player).getDataSource());
	}

	@Test
	public void videoPlaysDecodedCopyUntilCompletionRemovesIt() throws Exception {
		DDVideoPlayer video = play("m.mp4", false).get();
		File copy = new File(movie("m.mp4", false) + ".play");
		assertPlays(video, copy.getPath());
		// At the 1000 ms duration playback completes; the screen must then close, release the
		// player (END) and remove only the copy.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(video.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(copy.exists());
		assertTrue(movie("m.mp4", false).exists());
	}

	@Test
	public void backButtonAndBackKeyCloseRemovingOnlyTheCopy() throws Exception {
		DDVideoPlayer clicked = play("b.mp4", false).get();
		assertPlays(clicked, movie("b.mp4", false) + ".play");
		clicked.findViewById(R.id.video_play_back_button).performClick();
		DDVideoPlayer keyed = play("k.mp4", false).get();
		// The back key goes through dispatchKeyEvent, so the activity's key handling is exercised
		// and not only the button listener.
		keyed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		for (DDVideoPlayer video : new DDVideoPlayer[] {clicked, keyed}) {
			assertTrue(video.isFinishing());
		}
		for (String name : new String[] {"b.mp4", "k.mp4"}) {
			assertTrue(movie(name, false).exists());
			assertFalse(new File(movie(name, false) + ".play").exists());
		}
	}

	@Test
	public void girlVideoPlaysTheFileItselfAndKeepsIt() throws Exception {
		DDVideoPlayer video = play("g.mp4", true).get();
		// A girl video plays straight from lajsRes with no ".play" copy, and closing must not
		// delete it.
		assertPlays(video, movie("g.mp4", true).getPath());
		video.findViewById(R.id.video_play_back_button).performClick();
		assertTrue(video.isFinishing());
		assertTrue(movie("g.mp4", true).exists());
	}

	@Test
	public void playbackErrorDeletesMovieAndCloses() throws Exception {
		DDVideoPlayer video = play("e.mp4", false).get();
		assertPlays(video, movie("e.mp4", false) + ".play");
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertTrue(video.isFinishing());
		// Unlike the other endings, an error removes the original as well as the copy and shows
		// the unknown-error toast.
		assertFalse(movie("e.mp4", false).exists());
		assertFalse(new File(movie("e.mp4", false) + ".play").exists());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("视频播放发生未知异常"));
	}

	@Test
	public void stopAndSurfaceLossResumeAtSavedPosition() throws Exception {
		ActivityController<DDVideoPlayer> screen = play("r.mp4", false);
		DDVideoPlayer video = screen.get();
		assertPlays(video, movie("r.mp4", false) + ".play");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// The position after 400 ms is what the screen must restore once it is stopped and
		// resumed.
		int at = player.getCurrentPosition();
		screen.pause().stop();
		// Destroying the surface by hand mimics a hidden screen; after restart the copy must play
		// again from the same position without closing.
		video.surfaceDestroyed(holder(video));
		screen.restart().resume();
		assertPlays(video, movie("r.mp4", false) + ".play");
		assertEquals(at, player.getCurrentPosition());
		assertFalse(video.isFinishing());
		assertTrue(movie("r.mp4", false).exists());
	}
}
