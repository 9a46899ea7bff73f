/*
 * Robolectric tests that run the main activity against a local Beeldserver, which is started
 * before each test and stopped after it, and check the image requests it sends and what it stores
 * in the "sat24com_instelling" preferences. Helpers build the activity, and wacht then polls until
 * the loading dialog closes, running the main looper on each pass. opties, kies and kiesGebied go
 * through the options and context menus and wait in the same way. Tests seed the preferences with
 * alGestart before the activity is created, because the saved country, region, image type,
 * animation flag and view size shape the first request.
 */
package com.selvinex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import example.weatherimages.Beeldserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * JUnit makes a new MainTest for each test method, so each test gets its own server and its
	 * own request list.
	 */
	Beeldserver server = new Beeldserver();

	@Before
	public void startServer() throws Exception {
		server.start();
	}

	@After
	public void stopServer() {
		// If the server were left running, port 80 would stay taken and the next test's start
		// would fail to bind.
		server.stop();
	}

	/**
	 * This is the same preferences file the activity writes its choices to, so tests seed and
	 * check state through it.
	 */
	static SharedPreferences instelling() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sat24com_instelling", Context.MODE_PRIVATE);
	}

	// A later start: the welcome popup and the area menu have been seen.
	static SharedPreferences.Editor alGestart() {
		// The editor is returned uncommitted so callers can chain more values before committing.
		return instelling().edit().putBoolean("eerstekeer", true);
	}

	static void idle() {
		// Runs the tasks queued on the main looper, so UI work posted from other threads takes
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Waits for the loading thread: it ends by dismissing the loading dialog.
	static main wacht(main activity) throws InterruptedException {
		// Polls at most 500 times with 20 ms sleeps, about ten seconds, and idles on each pass so
		// work the loading thread posts to the main looper can run.
		for (int i = 0; i < 500 && activity.dialog.isShowing(); i++) {
			Thread.sleep(20);
			idle();
		}
		// Fails here if loading never finished, so later asserts don't run on a partial load.
		assertFalse(activity.dialog.isShowing());
		return activity;
	}

	static main start() throws InterruptedException {
		// setup() takes the activity through create, start, resume and visible before the wait.
		return wacht(Robolectric.buildActivity(main.class).setup().get());
	}

	static AnimationDrawable beelden(main activity) {
		// Loaded images become frames of the image view's background, so its frame count tells how
		// many images arrived.
		return (AnimationDrawable) activity.findViewById(R.id.imviewSAT).getBackground();
	}

	static Menu opties(main activity) {
		activity.openOptionsMenu();
		idle();
		return shadowOf(activity).getOptionsMenu();
	}

	/**
	 * The tests use these option ids: 1 opens the area menu, 2 toggles animation, 3 toggles
	 * infrared and visible, 4 closes the app, 5 shows the about text.
	 */
	static main kies(main activity, int optie) throws InterruptedException {
		opties(activity).performIdentifierAction(optie, 0);
		return wacht(activity);
	}

	static main kiesGebied(main activity, int gebied) throws InterruptedException {
		// The call returns false when no area menu is open, and the second-start check in
		// eersteStartToontWelkom relies on that.
		assertTrue(activity.getWindow().performContextMenuIdentifierAction(gebied, 0));
		return wacht(activity);
	}

	static List<String> popups() {
		List<String> teksten = new ArrayList<>();
		// getShownDialogs also returns dismissed dialogs, and only those with a textField count,
		// which leaves out the loading dialog with its android.R.id.message.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView tekst = d.findViewById(R.id.textField);
			if (d.isShowing() && tekst != null)
				teksten.add(tekst.getText().toString());
		}
		return teksten;
	}

	static String tekst(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	String laatsteVerzoek() {
		// Throws if no request has been made yet.
		return server.verzoeken.get(server.verzoeken.size() - 1);
	}

	void laatsteVerzoekBegintMet(String begin) {
		// The actual request is the failure message, so a mismatch shows what was sent.
		assertTrue(laatsteVerzoek(), laatsteVerzoek().startsWith(begin));
	}

	@Test
	public void startLaadtHetStilstaandeZichtbareBeeldVanEuropa() throws Exception {
		// No wacht yet, so the loading dialog can be checked while it is still up.
		main activity = Robolectric.buildActivity(main.class).setup().get();
		assertSame(activity.dialog, ShadowDialog.getShownDialogs().get(0));
		assertEquals(tekst(R.string.loading), ((TextView) activity.dialog.findViewById(android.R.id.message)).getText().toString());
		wacht(activity);
		assertEquals(1, server.verzoeken.size());
		laatsteVerzoekBegintMet("/Image/satvis/europa/eu?teller=0&w=");
		assertEquals(1, beelden(activity).getNumberOfFrames());
		assertTrue(beelden(activity).isRunning());
	}

	@Test
	public void eersteStartToontWelkomEnOpentHetGebiedsmenuEenmaal() throws Exception {
		main activity = start();
		assertEquals(List.of(tekst(R.string.messagewelcome)), popups());
		assertTrue(instelling().getBoolean("eerstekeer", false));
		kiesGebied(activity, R.id.submenu_fullaf);
		laatsteVerzoekBegintMet("/Image/satvis/afrika/af?teller=0&");

		// The saved flag stops a second area menu. The one popup left is the first activity's
		// welcome, so this start adds none.
		main tweede = start();
		assertFalse(tweede.getWindow().performContextMenuIdentifierAction(R.id.submenu_france, 0));
		assertEquals(1, popups().size());
	}

	@Test
	public void latereStartHerstelt() throws Exception {
		alGestart().putString("country", "tz").putString("region", "afrika").putString("irofvis", "satir")
			.putBoolean("animated", true).putInt("viewWidth", 300).putInt("viewHeight", 250).commit();
		// Before the first layout the saved size is used.
		wacht(Robolectric.buildActivity(main.class).create().get());
		// Animated gives teller -8, -6, -4, -2, 0: five requests, each with the saved 300 x 250
		// because only create() ran.
		List<String> verwacht = new ArrayList<>();
		for (int teller = -8; teller <= 0; teller += 2)
			verwacht.add("/Image/satir/afrika/tz?teller=" + teller + "&w=300&h=250");
		assertEquals(verwacht, server.verzoeken);
		assertTrue(popups().isEmpty());
	}

	@Test
	public void gebiedKiezenUitHetMenuLaadtEnBewaart() throws Exception {
		alGestart().commit();
		main activity = start();
		// A long click on the image opens the area menu.
		assertTrue(activity.findViewById(R.id.imviewSAT).performLongClick());
		idle();
		kiesGebied(activity, R.id.submenu_france);
		laatsteVerzoekBegintMet("/Image/satvis/europa/fr?teller=0&");
		assertEquals("fr", instelling().getString("country", null));

		opties(activity).performIdentifierAction(1, 0);
		idle();
		kiesGebied(activity, R.id.submenu_tanzania);
		laatsteVerzoekBegintMet("/Image/satvis/afrika/tz?teller=0&");
		assertEquals("tz", instelling().getString("country", null));
		assertEquals("afrika", instelling().getString("region", null));
		// The start load plus one load for each of the two chosen areas.
		assertEquals(3, server.verzoeken.size());
	}

	@Test
	public void eenIdDatGeenGebiedIsLaatAllesZoals() throws Exception {
		alGestart().commit();
		main activity = start();
		Dialog laden = activity.dialog;
		// R.id.submenu is handled but names no area, so there is no new dialog, no request and
		// nothing saved.
		assertTrue(activity.onContextItemSelected(new RoboMenuItem(R.id.submenu)));
		assertSame(laden, activity.dialog);
		assertEquals(1, server.verzoeken.size());
		assertFalse(instelling().contains("country"));
		kies(activity, 3);
		laatsteVerzoekBegintMet("/Image/satir/europa/eu?");
	}

	@Test
	public void animerenLaadtVijfBeeldenEnStilstaandEen() throws Exception {
		alGestart().commit();
		// 6 = the static start image plus five animated frames with teller -8 to 0 in steps of 2.
		main activity = kies(start(), 2);
		assertEquals(6, server.verzoeken.size());
		for (int i = 0; i < 5; i++)
			assertTrue(server.verzoeken.get(i + 1), server.verzoeken.get(i + 1).startsWith("/Image/satvis/europa/eu?teller=" + (2 * i - 8) + "&"));
		AnimationDrawable loop = beelden(activity);
		assertEquals(5, loop.getNumberOfFrames());
		assertEquals(1000, loop.getDuration(0));
		assertEquals(1000, loop.getDuration(3));
		// The last frame, the latest image, is held three times as long as the others.
		assertEquals(3000, loop.getDuration(4));
		assertTrue(instelling().getBoolean("animated", false));
		assertEquals(tekst(R.string.staticimage), opties(activity).findItem(2).getTitle().toString());

		kies(activity, 2);
		// Turning animation off loads one new static image.
		assertEquals(7, server.verzoeken.size());
		assertEquals(1, beelden(activity).getNumberOfFrames());
		assertFalse(instelling().getBoolean("animated", true));
		assertEquals(tekst(R.string.animateimage), opties(activity).findItem(2).getTitle().toString());
	}

	@Test
	public void infraroodEnZichtbaarWisselen() throws Exception {
		alGestart().commit();
		main activity = kies(start(), 3);
		laatsteVerzoekBegintMet("/Image/satir/europa/eu?teller=0&");
		assertEquals("satir", instelling().getString("irofvis", null));
		assertEquals(tekst(R.string.visual), opties(activity).findItem(3).getTitle().toString());

		kies(activity, 3);
		laatsteVerzoekBegintMet("/Image/satvis/europa/eu?teller=0&");
		assertEquals("satvis", instelling().getString("irofvis", null));
		assertEquals(tekst(R.string.infrared), opties(activity).findItem(3).getTitle().toString());
	}

	@Test
	public void overToontHetJaarEnSluit() throws Exception {
		alGestart().commit();
		main activity = start();
		opties(activity).performIdentifierAction(5, 0);
		idle();
		String jaar = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
		assertEquals(List.of(tekst(R.string.messageabout).replace("%year%", jaar)), popups());
		activity.messageDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(popups().isEmpty());
	}

	@Test
	public void taalSluitDeApp() throws Exception {
		alGestart().commit();
		main activity = start();
		opties(activity).performIdentifierAction(4, 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void zonderVerbindingEenMeldingEnDeVolgendeKeerOpnieuw() throws Exception {
		server.stop();
		alGestart().putBoolean("animated", true).commit();
		main activity = start();
		// One failed frame skips the rest of the load: one popup, not five.
		assertEquals(List.of(tekst(R.string.problemInternet)), popups());
		// The failed load leaves no frames at all.
		assertEquals(0, beelden(activity).getNumberOfFrames());

		server.start();
		kies(activity, 3);
		// The requests that failed never reached the server, so all five recorded ones come from
		// the reload, still animated.
		assertEquals(5, server.verzoeken.size());
		assertEquals(5, beelden(activity).getNumberOfFrames());
	}

	@Test
	public void eenOnleesbaarBeeldValtWeg() throws Exception {
		// A saved height of less than nothing: the server answers 404.
		alGestart().putInt("viewWidth", 320).putInt("viewHeight", -50).commit();
		main activity = wacht(Robolectric.buildActivity(main.class).create().get());
		// VRAAG needs a height starting with 1 to 9, so -50 gets a 404, which ends with no frame
		// and no popup.
		assertEquals(List.of("/Image/satvis/europa/eu?teller=0&w=320&h=-50"), server.verzoeken);
		assertEquals(0, beelden(activity).getNumberOfFrames());
		assertTrue(popups().isEmpty());
	}

	@Test
	public void beeldmaatVolgtDeViewMinDeAdvertentie() throws Exception {
		alGestart().commit();
		ActivityController<main> controller = Robolectric.buildActivity(main.class).create();
		wacht(controller.get());
		// With only create() run there is no layout and no saved size, so 200 x 200 is used.
		assertEquals(List.of("/Image/satvis/europa/eu?teller=0&w=200&h=200"), server.verzoeken);

		main activity = kies(controller.start().resume().visible().get(), 3);
		ImageView beeld = activity.findViewById(R.id.imviewSAT);
		int breedte = beeld.getMeasuredWidth();
		// After layout the request height is the image view's height minus the ad bar's height,
		// and this size is then saved.
		int hoogte = beeld.getMeasuredHeight() - activity.findViewById(R.id.ad).getHeight();
		assertTrue(breedte > 200);
		assertEquals("/Image/satir/europa/eu?teller=0&w=" + breedte + "&h=" + hoogte, laatsteVerzoek());
		assertEquals(breedte, instelling().getInt("viewWidth", 0));
		assertEquals(hoogte, instelling().getInt("viewHeight", 0));
	}
}
