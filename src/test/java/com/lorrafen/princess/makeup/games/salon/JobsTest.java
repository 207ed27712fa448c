/*
 * Drives AppActivity through the JSON bridge the way the native side would, under Robolectric.
 * Each test launches the activity, whose onCreate registers the receiver with AndroidNDKHelper,
 * then calls send, which builds a message, passes it to RecieveCppMessage and idles the main
 * looper so the posted reflective call runs. Results are read back from Robolectric shadows: the
 * latest dialog, toast or started intent, and ShadowAndroidNDKHelper.sent for messages handed back
 * to native. A send before any launch has no receiver, so it is dropped.
 */
package com.lorrafen.princess.makeup.games.salon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private static final String PACKAGE = "com.lorrafen.princess.makeup.games.salon";
	private AppActivity activity;

	@Before
	public void clearNative() {
		// sent is static and outlives each test, so it is emptied first to let tests assert its
		// exact size and first entry.
		ShadowAndroidNDKHelper.sent.clear();
	}

	private void launch() {
		// setup runs onCreate through resume; launching again builds a fresh activity whose
		// receiver replaces the previous one in the bridge.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Hands the bridge a message as the native side sends it, then lets the main thread run it. */
	private void send(String method, String bundleid) throws Exception {
		JSONObject message = new JSONObject().put("calling_method_name", method);
		// Without a bundleid the params key is left out, so the invoked method gets a null
		// JSONObject.
		if (bundleid != null) message.put("calling_method_params", new JSONObject().put("bundleid", bundleid));
		AndroidNDKHelper.RecieveCppMessage(message.toString());
		// RecieveCppMessage only posts to the main handler, so nothing has happened until the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(int button) {
		dialog().getButton(button).performClick();
		// Idling lets any work posted by the button's listener finish before the test checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ShadowConnectivityManager network() {
		return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private File screenshot() throws Exception {
		// The game's screenshot path inside the app's files directory; REPLACE_EXISTING lets
		// several tests copy it again.
		File png = new File("/data/data/" + PACKAGE + "/files/GalleryImageName.png");
		png.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/GalleryImageName.png"), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return png;
	}

	@Test
	public void launchHandsTheReceiverToTheBridge() throws Exception {
		launch();
		assertEquals(PACKAGE, activity.getPackageName());
		assertEquals(AppActivity.class.getName(),
				activity.getPackageManager().getLaunchIntentForPackage(PACKAGE).getComponent().getClassName());
		assertEquals(activity, AppsConsts.contxt);
		assertTrue(AppsConsts.FB_TEXT.endsWith("id=" + PACKAGE));
		send("myOwnFun", null);
		assertEquals("Alert", shadowOf(dialog()).getTitle());
	}

	@Test
	public void interstitialShowsOnLoadAndShowAdOnlyLogsTheBanner() throws Exception {
		launch();
		send("showAD", "loadADMob");
		assertNull(dialog());
		send("loadAdMobInterstitial", null);
		assertEquals(AppsConsts.AD_MOB_INTERSTITIAL_ID, shadowOf(dialog()).getMessage());
		// Clears the latest dialog so the next check sees only a dialog raised by the second
		// showAD.
		ShadowAlertDialog.reset();
		send("showAD", "LOADADMOBINTER");
		assertTrue(dialog().isShowing());
	}

	@Test
	public void savePhotoWritesAJpegWhenMountedElseToasts() throws Exception {
		launch();
		// External storage is not mounted yet, so the save falls back to the toast.
		send("savePhoto", null);
		assertEquals("SD Card not found.", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screenshot();
		launch();
		// One second of slack keeps the check passing on file systems that round modification
		// times down to whole seconds, while still excluding files from earlier runs.
		long start = System.currentTimeMillis() - 1000;
		send("savePhoto", null);
		File[] saved = new File("/mnt/sdcard/princess.makeup.games.salon")
				.listFiles((dir, name) -> name.matches("baby_\\d{8}_\\d{6}\\.jpg") && new File(dir, name).lastModified() >= start);
		assertEquals(1, saved.length);
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		assertEquals("Image has been saved successfully in your device SD card", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWallpaperUsesTheGamePng() throws Exception {
		File png = screenshot();
		launch();
		send("setWallpaper", null);
		assertTrue(ShadowWallpaperManager.wallpaper.sameAs(BitmapFactory.decodeFile(png.getPath())));
	}

	@Test
	public void loadMoreAppOpensTheUri() throws Exception {
		launch();
		send("loadMoreApp", "https://example.com/more");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/more", intent.getDataString());
	}

	@Test
	public void bannerReportsItsHeightOnceAndHidesAndShows() throws Exception {
		launch();
		send("loadAdMobBanner", null);
		ViewGroup content = activity.findViewById(android.R.id.content);
		AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
		// The banner must take 90/960 of the display height, truncated; a 480-pixel display gives
		// 45.
		int expected = (int) (90f / 960 * activity.getWindowManager().getDefaultDisplay().getHeight());
		assertTrue(expected > 0);
		assertEquals(expected, banner.getHeight());
		assertEquals(1, ShadowAndroidNDKHelper.sent.size());
		JSONObject message = new JSONObject(ShadowAndroidNDKHelper.sent.get(0));
		assertEquals("returnFromBanner", message.getString("calling_method_name"));
		// The height travels back as a string under bundleid.
		assertEquals(String.valueOf(expected), message.getJSONObject("calling_method_params").getString("bundleid"));

		send("hideAd", null);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertFalse(banner.isEnabled());
		send("showAd", null);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.isEnabled());
	}

	@Test
	public void restartAlertYesCallsBackAndNoOnlyCloses() throws Exception {
		launch();
		send("restartAlert", null);
		assertEquals("Replay", shadowOf(dialog()).getTitle());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ShadowAndroidNDKHelper.sent.isEmpty());
		send("restartAlert", null);
		click(DialogInterface.BUTTON_POSITIVE);
		// The callback message carries no params key.
		assertEquals("{\"calling_method_name\":\"restartAlertCallBack\"}", ShadowAndroidNDKHelper.sent.get(0));
	}

	@Test
	public void unknownMethodIsDropped() throws Exception {
		launch();
		// An unknown method name fails the reflective lookup and "not json" fails parsing; both
		// are caught and logged, so no dialog appears.
		send("noSuchMethod", "x");
		AndroidNDKHelper.RecieveCppMessage("not json");
		assertNull(dialog());
	}

	@Test
	public void isConnectingToInternetFollowsTheNetworks() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(NDKReciever.isConnectingToInternet(app));
		network().setDefaultNetworkActive(false);
		assertFalse(NDKReciever.isConnectingToInternet(app));
	}

	@Test
	public void promoListsShowARandomEntryOnceDownloaded() throws Exception {
		network().setDefaultNetworkActive(false);
		launch();
		send("getStartApps", null);
		assertNull(dialog());

		// Port 0 takes any free port; each request path is served from the file of that name under
		// stubs/promo.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(Paths.get("stubs/promo" + exchange.getRequestURI().getPath()));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		AppsConsts.START_GAMES_URL = base + "start_games.txt";
		AppsConsts.END_GAMES_URL = base + "end_games.txt";
		// Runs AsyncTask work inline, so anything started during launch finishes before launch
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		network().setDefaultNetworkActive(true);
		try {
			launch();
		} finally {
			// The server is stopped right after launch, so the lists must already be fetched by
			// then.
			server.stop(0);
		}
		for (String list : new String[] {"start_games.txt", "end_games.txt"}) {
			send(list.equals("start_games.txt") ? "getStartApps" : "getEndApps", null);
			// The negative button opens the entry's market link.
			click(DialogInterface.BUTTON_NEGATIVE);
			String market = shadowOf(activity).getNextStartedActivity().getDataString();
			assertTrue(market.startsWith("market://details?id="));
			String entry = shadowOf(dialog()).getTitle() + "|" + shadowOf(dialog()).getMessage() + "|" + market.substring(20);
			assertTrue(entry, new String(Files.readAllBytes(Paths.get("stubs/promo", list))).contains(entry));
		}
	}
}
