/*
 * Drives Hgznxy's resource-update calls for themes, question packs, girl-day info and media, and
 * file renames against the test's HTTP server. Each test checks two things: the string each call
 * hands back for its callback number, and the files left under LAJSCommon.PATH. Some answers are
 * ready at once and are read with lua(n). Others come from a download thread and are waited for
 * with awaitLua(n). The helpers build paths under that root, create empty marker files, read files
 * back and store preferences through PrefUtil with the game context.
 */
package com.meltalin.hgznxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltalin.login.comman.PrefUtil;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class ResUpdateTest extends GameTest {

	private static File file(String name) {
		return new File(LAJSCommon.PATH + name);
	}

	/**
	 * Parent folders are made first because createNewFile throws when the folder is absent; a file
	 * that already exists is left untouched.
	 */
	private static void make(String name) throws Exception {
		file(name).getParentFile().mkdirs();
		file(name).createNewFile();
	}

	/**
	 * Decodes with the platform charset, which is fine here because every body these tests serve
	 * is ASCII.
	 */
	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()));
	}

	private void save(String key, String value) {
		PrefUtil.saveStr(key, value, game);
	}

	/** Sets the network on (the default info) or off, returning the info it had. */
	private NetworkInfo network(NetworkInfo info) {
		// Passing null makes getActiveNetworkInfo report no connection; the returned old info is
		// what a later call hands back to restore the connected state.
		ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo old = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(info);
		return old;
	}

	/**
	 * For example, theme("12", "u") gives {"theme_id":"12","theme":"t","cover_image":"u"}, one
	 * entry of a 401 reply.
	 */
	private static String theme(String id, String cover) {
		return "{\"theme_id\":\"" + id + "\",\"theme\":\"t\",\"cover_image\":\"" + cover + "\"}";
	}

	@Test
	public void newThemeOfflineAnswersAtOnceOnlineDownloadsCovers() throws Exception {
		// Offline, the call answers -1 at once and sends no request, which the final count of five
		// requests confirms.
		NetworkInfo on = network(null);
		Hgznxy.getNewTheme(1);
		assertEquals("-1", lua(1));
		network(on);
		save("coverUrl11", url("/files/cover11"));
		make("theme12");
		replies.put("/files/cover11", "c11");
		replies.put("/files/cover12", "c12");
		replies.put("/files/cover13", "c13");
		reply("401", "{\"status\":\"200\",\"data\":[" + theme("12", url("/files/cover12")) + ","
				+ theme("13", url("/files/cover13")) + "]}");
		// With covers 11 to 13 fetched, the walk marks only theme12, whose file was made, giving
		// 0***###1***###0.
		Hgznxy.getNewTheme(2);
		// the download thread hands Lua's answer to the GL thread (the main looper here)
		until(() -> server.getRequestCount() == 5);
		// lua(2) is still null after this pause, which shows the answer is queued for the main
		// looper rather than set from the download thread.
		Thread.sleep(300);
		assertNull(lua(2));
		assertEquals("0***###1***###0", awaitLua(2));
		assertEquals("10", param(request("401"), "theme_id"));
		assertEquals("c11", read("cover11"));
		assertEquals("c12", read("cover12"));
		assertEquals("c13", read("cover13"));
		// the start's "500", one "401" (none from the offline call) and three covers
		assertEquals(5, server.getRequestCount());
	}

	@Test
	public void isHaveThemeStopsAtFirstMissingCover() throws Exception {
		make("cover11");
		make("theme11");
		// Before themeCode is saved the answer is -1; with 14 saved, theme11 is present (1),
		// theme12 is absent (0), and the missing cover13 ends the walk before cover14.
		assertEquals("-1", Hgznxy.isHaveTheme());
		save("themeCode", "14");
		make("cover12");
		make("cover14");
		assertEquals("1***###0", Hgznxy.isHaveTheme());
		file("cover11").delete();
		// With the first cover gone, the answer falls back to -1.
		assertEquals("-1", Hgznxy.isHaveTheme());
	}

	@Test
	public void themeUpdateKeepsHighestCodeNumerically() throws Exception {
		reply("401", "{\"status\":\"200\",\"data\":[" + theme("9", "") + "," + theme("10", "") + ","
				+ theme("2", "") + "]}");
		Hgznxy.getNewTheme(1);
		assertEquals("-1", awaitLua(1));
		request("401");
		Hgznxy.getNewTheme(2);
		// The earlier request("401") took the first call's request, so this reads the second one;
		// theme_id 10 shows the codes 9, 10 and 2 were compared as numbers, since as text 9 sorts
		// highest.
		assertEquals("10", param(request("401"), "theme_id"));
		// Waits for the second call so it does not outlive the test.
		awaitLua(2);
	}

	@Test
	public void newQuestionDownloadsLastEntryAndPlaceAnswers() throws Exception {
		replies.put("/files/q2", "Q2");
		reply("402", "{\"status\":\"200\",\"data\":[{\"title_id\":\"3\",\"download\":\"" + url("/files/q1")
				+ "\"},{\"title_id\":\"4\",\"download\":\"" + url("/files/q2") + "\"}]}");
		// Only the last entry's download is fetched, and /files/q1 has no reply, so question12
		// holds Q2.
		Hgznxy.getNewQuestion("12", 1);
		assertEquals("1", awaitLua(1));
		RecordedRequest request = request("402");
		assertEquals("12", param(request, "theme_id"));
		assertEquals("0", param(request, "title_id"));
		assertEquals("Q2", read("question12"));
		// question12 now exists, so getQuestionPlace answers 1 at once.
		Hgznxy.getQuestionPlace("12", 2);
		assertEquals("1", lua(2));

		// /files/none has no reply, so the download fails, the answer is 0 and no question13 file
		// is left behind.
		reply("402", "{\"status\":\"200\",\"data\":[{\"title_id\":\"1\",\"download\":\"" + url("/files/none") + "\"}]}");
		Hgznxy.getNewQuestion("13", 3);
		assertEquals("0", awaitLua(3));
		assertFalse(file("question13").exists());
		Hgznxy.getQuestionPlace("13", 4);
		assertEquals("0", lua(4));
	}

	@Test
	public void updatesFailOnOtherStatus() throws Exception {
		reply("402", "{\"status\":\"500\",\"data\":[]}");
		reply("403", "{\"status\":\"500\",\"data\":[]}");
		replies.put("/files/q", "Q");
		// The saved question URL points to a served file, so the missing question12 shows that a
		// status other than 200 stops the call before any download.
		save("theme12questionUrl", url("/files/q"));
		Hgznxy.getNewQuestion("12", 1);
		Hgznxy.getGirlDayInfo("1", 2);
		assertEquals("0", awaitLua(1));
		assertEquals("0", awaitLua(2));
		assertFalse(file("question12").exists());
	}

	@Test
	public void downloadThemeKeepsOrFetchesResUrl() throws Exception {
		// An existing theme file answers 1 at once, with no download.
		make("theme12");
		Hgznxy.downloadTheme("12", 1);
		assertEquals("1", lua(1));
		replies.put("/files/theme13", "T13");
		save("resUrl13", url("/files/theme13"));
		Hgznxy.downloadTheme("13", 2);
		assertEquals("1", awaitLua(2));
		assertEquals("T13", read("theme13"));
		// A failed download answers 0 and leaves no theme14 file.
		save("resUrl14", url("/files/none"));
		Hgznxy.downloadTheme("14", 3);
		assertEquals("0", awaitLua(3));
		assertFalse(file("theme14").exists());
	}

	@Test
	public void updateFileNameSwapsPngAndJpg() throws Exception {
		make("lajsRes/a.png");
		// The extension given is the current one: png becomes jpg and jpg turns back to png, while
		// a missing b.png answers 0.
		Hgznxy.updateFileName("a", "png", 1);
		assertEquals("1", lua(1));
		assertTrue(file("lajsRes/a.jpg").exists());
		assertFalse(file("lajsRes/a.png").exists());
		Hgznxy.updateFileName("a", "jpg", 2);
		assertEquals("1", lua(2));
		assertTrue(file("lajsRes/a.png").exists());
		Hgznxy.updateFileName("b", "png", 3);
		assertEquals("0", lua(3));
	}

	@Test
	public void girlDayInfoOfflineOrLastEntry() throws Exception {
		NetworkInfo on = network(null);
		Hgznxy.getGirlDayInfo("1", 1);
		assertEquals("0", lua(1));
		network(on);
		// Clearing the stored acti_id makes the first online request send an empty request_id.
		Hgznxy.acti_id = null;
		reply("403", "{\"status\":\"200\",\"data\":[{\"acti_id\":\"4\"},{\"acti_id\":\"5\",\"title\":\"T\","
				+ "\"type\":\"2\",\"time_s\":\"2014-03-08\"}]}");
		Hgznxy.getGirlDayInfo("1", 2);
		// Only the last entry is used: its time_s with dashes turned to dots, then title, type and
		// acti_id, joined by ***###.
		assertEquals("2014.03.08***###T***###2***###5", awaitLua(2));
		RecordedRequest request = request("403");
		assertEquals("1", param(request, "type"));
		assertEquals(LAJSCommon.GIRL_ID, param(request, "id"));
		assertEquals("", param(request, "request_id"));
		Hgznxy.getGirlDayInfo("1", 3);
		// The next request carries the acti_id 5 from the previous reply as request_id.
		assertEquals("5", param(request("403"), "request_id"));
		awaitLua(3);
	}

	@Test
	public void girlDayResDownloadsCoverAndMedia() throws Exception {
		replies.put("/files/g.jpg", "P");
		replies.put("/files/g", "M");
		Hgznxy.pic = url("/files/g.jpg");
		Hgznxy.path = url("/files/g");
		// Type 2 stores the media as .mp4 and type 3 as .mp3; the cover keeps the extension of
		// pic's URL, and that extension is the answer.
		Hgznxy.getGirlDayRes("7", "2", 1);
		assertEquals("jpg", awaitLua(1));
		assertEquals("P", read("lajsRes/girlCover7.jpg"));
		assertEquals("M", read("lajsRes/girlRes7.mp4"));
		Hgznxy.getGirlDayRes("8", "3", 2);
		assertEquals("jpg", awaitLua(2));
		assertEquals("M", read("lajsRes/girlRes8.mp3"));
	}

	@Test
	public void girlDayResOtherTypeFailsCachedCoverAnswersAtOnce() throws Exception {
		replies.put("/files/g.png", "P");
		replies.put("/files/g", "M");
		Hgznxy.pic = url("/files/g.png");
		Hgznxy.path = url("/files/g");
		// Type 4 answers 0.
		Hgznxy.getGirlDayRes("9", "4", 1);
		assertEquals("0", awaitLua(1));
		// A cover already on disk answers its extension at once, so it is read with lua rather
		// than awaited.
		make("lajsRes/girlCover6.png");
		Hgznxy.getGirlDayRes("6", "2", 2);
		assertEquals("png", lua(2));
	}
}
