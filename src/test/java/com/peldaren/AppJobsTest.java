/*
 * Drives the app's activities under Robolectric with simulated GPS fixes and dialog input. It
 * checks the texts, toasts, sounds, database rows and started activities that each feature
 * produces. setUp registers fake media for the two raw sounds and records every player created, so
 * played() can count sounds in progress. fix() pushes a location ten seconds after the previous
 * one and runs the main looper. Tests start an activity, usually through positioning(), before
 * calling fix() and reading the info text.
 */
package com.peldaren;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peldaren.database.DbAdapter;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 1-10 of PROJECT.md through the app's screens, with the results the issue text gives. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
	/**
	 * FAR differs from LAT only in latitude. Alternating fix(FAR) and fix(LAT) therefore moves the
	 * device far more than the app's 8 m minimum, and FAR lies outside job5's 100 m alarm radius.
	 */
	static final double LAT = 39.9042, LON = 116.4074, FAR = 39.9142; // FAR: ~1.1 km north
	/**
	 * Every fix carries this wall-clock time, so job2 can predict the exact time string saved with
	 * a mark.
	 */
	static final long TIME = 1700000000000L;
	/**
	 * Filled in creation order by the create listener in setUp; played() and the END checks read
	 * it.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private LocationManager lm;
	/**
	 * Elapsed-realtime nanoseconds shared by all fixes of one test; fix() advances it before each
	 * use.
	 */
	private long elapsed;

	@Before
	public void setUp() {
		// Each raw sound gets a 100 ms duration with no preparation delay, keyed by its resource
		// URI. The shadow player can then prepare it, and playback has finished within a 1 s idle.
		for (int id : new int[] { R.raw.notice, R.raw.qq })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.peldaren/" + id), new MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> players.add(s));
		lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS starts enabled; job1 switches it off first to reach the prompt.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() runs the create-through-resume lifecycle, so views exist and accept clicks.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs work that the click posted, so toasts, dialogs and text changes are visible
		// to the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** A GPS fix 10 s after the last one (the app asks for 5 s and 8 m). */
	void fix(double lat, float speed) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(LON);
		l.setSpeed(speed);
		l.setTime(TIME);
		// Each call adds 10 s; for example, the third fix of a test is stamped 30 000 000 000 ns,
		// so the app's 5 s interval never holds a fix back.
		l.setElapsedRealtimeNanos(elapsed += 10_000_000_000L);
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the latest dialog's fields and presses OK. */
	static void dialogOk(int[] ids, String... values) {
		// Only the most recently shown dialog is filled, so callers click the button that opens it
		// just before.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Field ids and values pair by index; values needs at least ids.length entries.
		for (int i = 0; i < ids.length; i++)
			((EditText) d.findViewById(ids[i])).setText(values[i]);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int num(String text, String label) {
		// Captures the optionally signed integer right after the label; for example, label "Y: "
		// on text "Y: -12" gives -12.
		Matcher m = Pattern.compile(label + "(-?\\d+)").matcher(text);
		// When the label is missing, the failure message is the whole text, which shows what the
		// screen held.
		assertTrue(text, m.find());
		return Integer.parseInt(m.group(1));
	}

	/**
	 * Counts players for the given resource that are still STARTED; a sound that has completed or
	 * been released no longer counts.
	 */
	int played(int res) {
		int n = 0;
		for (ShadowMediaPlayer s : players)
			if (s.getSourceResId() == res && s.getState() == State.STARTED)
				n++;
		return n;
	}

	/** mainActivity started and positioning on. */
	mainActivity positioning() {
		mainActivity a = start(mainActivity.class, null);
		click(a, R.id.b_start);
		return a;
	}

	static void assertOpened(Activity from, Class<?> to) {
		// Consumes the next started activity and checks the enter and exit animations that were
		// set for the transition.
		assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.in_from_right, shadowOf(from).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.out_to_left, shadowOf(from).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void job1_positioning_showsFixCountsAndStops() {
		// With GPS off, pressing start only shows the prompt toast and opens location settings.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		mainActivity a = positioning();
		assertEquals("请打开GPS！", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		click(a, R.id.b_start);
		// Until a fix arrives, the start button shows the searching text.
		assertEquals("正在查找卫星..", text(a, R.id.b_start));
		fix(LAT, 0);
		String t = text(a, R.id.infor);
		assertTrue(t, t.contains("纬度：39度54分15秒") && t.contains("经度116度24分26秒"));
		// Integer division by 100000 drops the lower five digits, so only the leading 44 of X is
		// pinned.
		assertEquals(44, num(t, "X坐标: ") / 100000);
		// Y begins with 20, the zone number the transform puts in the millions place, as
		// CountRulesTest checks with Y / 1000000.
		assertTrue(t, t.contains("Y坐标: 20"));
		// The first fix plays the notice sound once.
		assertEquals(1, played(R.raw.notice));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The last player created reached END, so the app released it after playback.
		assertEquals(State.END, players.get(players.size() - 1).getState());
		fix(FAR, 0);
		// The second fix raises the count shown on the start button to two.
		assertEquals("成功定位2次", text(a, R.id.b_start));

		// Pressing start again stops positioning: the info text empties and the button returns to
		// its start label.
		click(a, R.id.b_start);
		assertEquals("", text(a, R.id.infor));
		assertEquals("开始连续定位", text(a, R.id.b_start));
	}

	@Test
	public void job2_saveMark_needsFixThenStoresNameTimeAndPosition() {
		mainActivity a = positioning();
		// Saving before any fix only gives a toast and opens no dialog.
		click(a, R.id.PosSave);
		assertEquals("当前未有定位信息！", ShadowToast.getTextOfLatestToast());

		fix(LAT, 0);
		// The second name contains an apostrophe, to check that such a name is stored intact.
		for (String name : new String[] { "a", "b'" }) {
			click(a, R.id.PosSave);
			((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
			// The name dialog's whole view is the EditText filled above, so no field ids are
			// passed and only OK is pressed.
			dialogOk(new int[0]);
			assertEquals("插入成功！", ShadowToast.getTextOfLatestToast());
		}
		// The expected suffix uses the default time zone, as the app's formatting of the fix time
		// must.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(TIME));
		DbAdapter db = new DbAdapter(a);
		db.open();
		Cursor c = db.getall();
		assertEquals(2, c.getCount());
		// The test expects the second save to be the last row getall returns.
		c.moveToLast();
		assertEquals("b'(" + time + ")", c.getString(c.getColumnIndex("name")));
		// Column 2 is read by index and must begin with the degree-formatted position followed by
		// the X value.
		assertTrue(c.getString(2).startsWith("(纬度：39度54分15秒,经度116度24分26秒)(X坐标: 44"));
		c.close();
		db.close();
	}

	@Test
	public void job3_records_listsMarksAndDeleteEmptiesIt() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
		db.open();
		// Rows are written before the activity starts, so the record list loads them when it is
		// created.
		db.insert("a(t1)", "(X坐标: 1Y坐标: 2)");
		db.insert("b(t2)", "(X坐标: 3Y坐标: 4)");
		db.close();
		mainActivity a = start(mainActivity.class, null);
		click(a, R.id.about);
		// peek leaves the intent queued, so the next line can consume it to start recordlist.
		assertEquals(recordlist.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		recordlist r = start(recordlist.class, shadowOf(a).getNextStartedActivity());

		ListView lv = (ListView) r.findViewById(R.id.recordlistview);
		assertEquals(2, lv.getAdapter().getCount());
		// The item view is built straight from the adapter: text1 holds the name and text2 the
		// position.
		View item = lv.getAdapter().getView(1, null, lv);
		assertEquals("b(t2)", ((TextView) item.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("(X坐标: 3Y坐标: 4)", ((TextView) item.findViewById(android.R.id.text2)).getText().toString());
		// One click on delete removes both records, so the list empties.
		click(r, R.id.delete);
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void job4_calibration_movesNextFixAndSurvivesRestart() {
		mainActivity a = positioning();
		fix(LAT, 0);
		String t = text(a, R.id.infor);
		// The uncalibrated X and Y form the baseline for the offsets.
		int x = num(t, "X坐标: "), y = num(t, "Y坐标: ");
		click(a, R.id.setbeidou);
		// An empty Y rejects the whole calibration.
		dialogOk(new int[] { R.id.x, R.id.y }, "10", "");
		assertEquals("输入数据为空，校正无效！", ShadowToast.getTextOfLatestToast());
		click(a, R.id.setbeidou);
		// A lone minus sign does not parse, so the calibration is rejected with a different toast.
		dialogOk(new int[] { R.id.x, R.id.y }, "10", "-");
		assertEquals("输入数据有误，校正无效！", ShadowToast.getTextOfLatestToast());
		click(a, R.id.setbeidou);
		// Offsets 10 and -5 are stored and applied to later fixes.
		dialogOk(new int[] { R.id.x, R.id.y }, "10", "-5");
		assertEquals("结果已存储！", ShadowToast.getTextOfLatestToast());
		// Moving away and back gives a fresh fix at LAT, whose X and Y must be baseline plus
		// offsets: x + 10 and y - 5.
		fix(FAR, 0);
		fix(LAT, 0);
		t = text(a, R.id.infor);
		assertEquals(x + 10, num(t, "X坐标: "));
		assertEquals(y - 5, num(t, "Y坐标: "));

		// After exit and a new activity, the offsets still apply and the info text lists them, so
		// they are persisted and not held in the activity.
		click(a, R.id.exit);
		a = positioning();
		fix(LAT, 0);
		t = text(a, R.id.infor);
		assertEquals(x + 10, num(t, "X坐标: "));
		assertEquals(y - 5, num(t, "Y坐标: "));
		assertTrue(t, t.contains("(参数校正:10,-5)"));
	}

	@Test
	public void job5_targetAlarm_showsDistanceTimeSoundsAndClears() {
		mainActivity a = positioning();
		// A speed of 5 m/s lets the alarm text compute a remaining time.
		fix(LAT, 5);
		String t = text(a, R.id.infor);
		// The target is 30 m off in X and 40 m off in Y, so its distance is sqrt(30² + 40²) = 50
		// m.
		int x = num(t, "X坐标: ") + 30, y = num(t, "Y坐标: ") + 40;
		int[] fields = { R.id.editText1, R.id.editText2, R.id.editText3 };
		click(a, R.id.b_set);
		// An empty third field, the alarm radius, rejects the setting.
		dialogOk(fields, "" + x, "" + y, "");
		assertEquals("目标点数据为空，报警设置无效！", ShadowToast.getTextOfLatestToast());
		click(a, R.id.b_set);
		// A lone minus sign in X fails to parse and rejects the setting.
		dialogOk(fields, "-", "" + y, "100");
		assertEquals("目标点数据有误，报警设置无效！", ShadowToast.getTextOfLatestToast());
		click(a, R.id.b_set);
		dialogOk(fields, "" + x, "" + y, "100");
		// Once an alarm is set, the same button offers to clear it.
		assertEquals("清除报警点", text(a, R.id.b_set));

		fix(FAR, 5); // outside 100 m: no alarm
		assertEquals(0, played(R.raw.qq));
		fix(LAT, 5);
		// 50 m at 5 m/s is 10 s, shown as 0 hours 0 minutes 10 seconds.
		assertEquals("离目标(" + x + "," + y + ")还有50米\n以目前的速度还需要0小时0分10秒", text(a, R.id.TargetInfor));
		// Inside the 100 m radius, the alarm sound plays once.
		assertEquals(1, played(R.raw.qq));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(State.END, players.get(players.size() - 1).getState());

		// Pressing the button again clears the target text and restores the button's label.
		click(a, R.id.b_set);
		assertEquals("", text(a, R.id.TargetInfor));
		assertEquals("设置目标报警点", text(a, R.id.b_set));
	}

	@Test
	public void job6_toolbox_opensEachToolAndGoesBack() {
		mainActivity a = start(mainActivity.class, null);
		click(a, R.id.imageViewbox);
		assertEquals(boxlist.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		boxlist b = start(boxlist.class, shadowOf(a).getNextStartedActivity());
		// Items and expected tool classes pair by index.
		int[] items = { R.id.j2h, R.id.linearLayout2, R.id.qubanjingview };
		Class<?>[] tools = { j2hactivity.class, locationtransmit.class, qubanjing.class };
		for (int i = 0; i < items.length; i++) {
			click(b, items[i]);
			assertOpened(b, tools[i]);
		}
		click(b, R.id.imageback);
		// The back image finishes the toolbox with the reverse slide animations.
		assertTrue(b.isFinishing());
		assertEquals(R.anim.in_from_left, shadowOf(b).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.out_to_right, shadowOf(b).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void job7_angleRadian_convertsBothWays() {
		j2hactivity j = start(j2hactivity.class, null);
		// Clicking with both boxes empty gives the incomplete-data toast.
		click(j, R.id.imagedo);
		assertEquals("请完整数据", ShadowToast.getTextOfLatestToast());
		type(j, R.id.editText1, "180");
		click(j, R.id.imagedo);
		// 180 degrees gives π radians, and the degree box is cleared for the reverse direction.
		assertTrue(text(j, R.id.editText2).startsWith("3.14159"));
		assertEquals("", text(j, R.id.editText1));
		// With only the radian box filled, the next click converts back to 180 degrees.
		click(j, R.id.imagedo);
		assertEquals(180, Double.parseDouble(text(j, R.id.editText1)), 1e-9);
		type(j, R.id.editText1, "-");
		// The toast history is reset, so the assertion sees only a toast from this click.
		ShadowToast.reset();
		click(j, R.id.imagedo);
		assertEquals("请完整数据", ShadowToast.getTextOfLatestToast());
		// Bad input also clears the radian box.
		assertEquals("", text(j, R.id.editText2));
	}

	@Test
	public void job8_transform_matchesMainScreenAndInverts() {
		mainActivity a = positioning();
		fix(LAT, 0);
		String t = text(a, R.id.infor);

		locationtransmit s = start(locationtransmit.class, null);
		((RadioButton) s.findViewById(R.id.radio1)).setChecked(true);
		// With radio1 checked, longitude and latitude go in and X and Y come out; truncated to
		// int, they must match the main screen for the same point.
		type(s, R.id.editText5, "" + LON);
		type(s, R.id.editText6, "" + LAT);
		click(s, R.id.imagedo);
		assertEquals(num(t, "X坐标: "), (int) Double.parseDouble(text(s, R.id.editText3)));
		assertEquals(num(t, "Y坐标: "), (int) Double.parseDouble(text(s, R.id.editText4)));

		((RadioButton) s.findViewById(R.id.radio0)).setChecked(true);
		// With radio0 checked and the geographic boxes cleared, the X and Y just computed must
		// invert to within 1e-6 degree.
		type(s, R.id.editText5, "");
		type(s, R.id.editText6, "");
		click(s, R.id.imagedo);
		assertEquals(LON, Double.parseDouble(text(s, R.id.editText5)), 1e-6);
		assertEquals(LAT, Double.parseDouble(text(s, R.id.editText6)), 1e-6);
		// A lone dot in the input box of the chosen direction must give the incomplete-data toast;
		// editText3 pairs with radio0, and editText5 with radio1.
		for (int box : new int[] { R.id.editText3, R.id.editText5 }) {
			type(s, box, ".");
			((RadioButton) s.findViewById(box == R.id.editText3 ? R.id.radio0 : R.id.radio1)).setChecked(true);
			ShadowToast.reset();
			click(s, R.id.imagedo);
			assertEquals("请完整数据！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void job9_radius_azimuth0IsMeridianAnd90IsPrimeVertical() {
		qubanjing q = start(qubanjing.class, null);
		type(q, R.id.editText12, "45");
		type(q, R.id.editText13, "0");
		click(q, R.id.imagedo);
		// Krassovsky ellipsoid at 45 degrees: M = a(1-e2)/W^3, N = a/W
		assertEquals("子午圈曲率半径M：6367491.185米\n卯酉圈曲率半径N：6388944.935米\n平均曲率半径R：6378209.040米"
				+ "\n法截弧曲率半径RA：6367491.185米", text(q, R.id.jg));
		// At azimuth 90 the normal-section radius equals N; at azimuth 0 it equalled M.
		type(q, R.id.editText13, "90");
		click(q, R.id.imagedo);
		assertTrue(text(q, R.id.jg).endsWith("法截弧曲率半径RA：6388944.935米"));
		// A lone minus sign as azimuth gives the incomplete-data toast.
		type(q, R.id.editText13, "-");
		click(q, R.id.imagedo);
		assertEquals("请完整数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void job10_exit_stopsUpdatesAndCloses() {
		mainActivity a = positioning();
		// Starting positioning registers a location listener, and exit must remove it and finish
		// the activity.
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		click(a, R.id.exit);
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		assertTrue(a.isFinishing());

		// A second activity starts positioning and is then destroyed through the lifecycle without
		// exit; its listener must still be removed.
		ActivityController<mainActivity> rotated = Robolectric.buildActivity(mainActivity.class).setup();
		click(rotated.get(), R.id.b_start);
		rotated.pause().stop().destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}
}
