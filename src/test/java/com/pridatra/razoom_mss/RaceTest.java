/*
 * Drives GameActivity's MyGLView by hand: startRace hands the view a RecordingGL10 proxy as its
 * surface, frames calls onDrawFrame and then runs the main looper, and tap touches the left push
 * button. The tests go through the countdown, run by tapping once a frame, and check pause, the
 * result, the rematch and tweet buttons, and the records kept in SharedPreferences. setUp reuses
 * MenuTest's, so the singletons and sounds start fresh and the screen size matches the 480x800
 * surface. Positions are compared to the exact float, which works because each step runs only when
 * a frame is drawn.
 */
package com.pridatra.razoom_mss;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridatra.razoom_mss.stubs.RecordingGL10;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import static com.pridatra.razoom_mss.MenuTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The race: MyGLView driven frame by frame with the GL10 stand-in, pause, result and records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class RaceTest {
	private GameActivity m_Activity;
	private MyGLView m_View;
	/**
	 * The recorder logs every GL call the view makes, so tests can count glGenTextures and see
	 * which texture was bound at each draw.
	 */
	private RecordingGL10 m_Recorder = new RecordingGL10();
	private GL10 m_GL = m_Recorder.gl();

	@Before
	public void setUp() {
		new MenuTest().setUp();
	}

	private void startRace(int chara) {
		// The character is stored before the activity is built, and the surface callbacks are
		// called directly with 480x800, the size the tap coordinates are worked out for.
		MyIndex.getInstance().setCharacterNumber(chara);
		m_Activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		m_View = m_Activity.getGLView();
		m_View.onSurfaceCreated(m_GL, null);
		m_View.onSurfaceChanged(m_GL, 480, 800);
	}

	/**
	 * All n frames are drawn first and the looper is idled once afterwards, so UI work posted
	 * during those frames runs before the test checks it.
	 */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			m_View.onDrawFrame(m_GL);
		}
		ShadowLooper.idleMainLooper();
	}

	// a tap on the left push button (x 20..230, y 580..780 on 480x800)
	private void tap() {
		touch(m_View, MotionEvent.ACTION_DOWN, 100, 680);
		touch(m_View, MotionEvent.ACTION_UP, 100, 680);
	}

	private void countDown() {
		// One interval of frames for each signal and one more for the gun: with an interval of 30
		// frames and 3 signals, that is 120 frames.
		frames(MyGLView.SIGNAL_INTERVAL * (MyGLView.SIGNAL_COUNT + 1));
		assertEquals(MyGLView.STATE_RUN, m_View.getState());
	}

	// taps every frame until the player is at the line, or the race is over
	private void runTo(float x) {
		// Stops at the line, when the state leaves STATE_RUN, or after 3000 frames as a bound, so
		// runTo(Float.MAX_VALUE) runs until the result shows.
		for (int i = 0; i < 3000 && m_View.getPlayer().getPositionX() < x && m_View.getState() == MyGLView.STATE_RUN; i++) {
			tap();
			frames(1);
		}
	}

	private View resultButtons() {
		// The fifth MyButton sits in the layout holding the result buttons; that layout is
		// returned, or null if the button's parent is not a LinearLayout.
		return find(content(m_Activity), MyButton.class).get(4).getParent() instanceof LinearLayout
				? (View) find(content(m_Activity), MyButton.class).get(4).getParent() : null;
	}

	@Test
	public void raceRunsToResultAndNewRecordShowsInRanking() {
		startRace(MyCharacter.CHARA_TYPE_POYON);
		assertEquals(MyCharacter.CHARA_TYPE_POYON, m_View.getPlayer().getType());
		// The computer runner is always a different character from the player.
		assertNotEquals(MyCharacter.CHARA_TYPE_POYON, m_View.getEnemy().getType());
		countDown();
		ShadowSoundPool pool = shadowOf(MenuTest.shadowPool());
		assertTrue(pool.wasResourcePlayed(R.raw.run_signal_se));
		assertTrue(pool.wasResourcePlayed(R.raw.run_gunshot));

		runTo(Float.MAX_VALUE);
		assertEquals(MyGLView.STATE_RESULT, m_View.getState());
		assertEquals(MyCharacter.FLAG_WIN, m_View.getPlayer().getWinState());
		assertEquals(MyCharacter.FLAG_LOSE, m_View.getEnemy().getWinState());
		assertTrue(m_View.isNewRecord());
		assertEquals(View.VISIBLE, resultButtons().getVisibility());
		// every sprite was drawn with a texture loaded for it
		assertTrue(m_Recorder.count("glGenTextures") > 10);
		assertFalse(m_Recorder.drawnTextures.contains(0));

		int time = m_View.getTime();
		// The time is in hundredths of a second, so 600 to 1500 means 6 to 15 seconds.
		assertTrue("a realistic 100 m time: " + time, time > 600 && time < 1500);
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		for (ImageView v : find(content(ranking), ImageView.class)) {
			if (resId(v) == R.drawable.poyon_icon) {
				LinearLayout row = (LinearLayout) v.getParent();
				// Relies on the digit drawables having consecutive ids: time / 1000 is the tens
				// digit of the seconds and time % 10 the last hundredths digit, so 985 gives 0 and
				// 5.
				assertEquals(R.drawable.ranking_num_tex_00 + time / 1000, resId((ImageView) row.getChildAt(3)));
				assertEquals(R.drawable.ranking_num_tex_00 + time % 10, resId((ImageView) row.getChildAt(7)));
				return;
			}
		}
		fail("the new record is not in the ranking");
	}

	@Test
	public void pauseHoldsTheRaceUntilGoOnAndTopLeaves() {
		startRace(MyCharacter.CHARA_TYPE_HYORO);
		countDown();
		// Stops just past 1.0, so both runners are moving when the pause comes.
		runTo(1.0f);
		List<MyButton> buttons = find(content(m_Activity), MyButton.class);
		MyButton stop = buttons.get(0);
		press(stop);
		assertTrue(MyIndex.getInstance().getPauseFlag());
		// The pause menu is the grandparent of the go-on button and shows while paused.
		assertEquals(View.VISIBLE, ((View) buttons.get(1).getParent().getParent()).getVisibility());
		float x = m_View.getPlayer().getPositionX();
		float enemy = m_View.getEnemy().getPositionX();
		frames(100);
		assertEquals(x, m_View.getPlayer().getPositionX(), 0.0f);
		assertEquals(enemy, m_View.getEnemy().getPositionX(), 0.0f);

		press(buttons.get(1));	// go on
		assertFalse(MyIndex.getInstance().getPauseFlag());
		frames(10);
		// After going on, the computer moves again without any taps.
		assertTrue(m_View.getEnemy().getPositionX() > enemy);

		press(stop);
		press(buttons.get(2));	// back to the top screen
		assertTrue(m_Activity.isFinishing());
	}

	@Test
	public void tapsBeforeTheGunDoNotCount() {
		startRace(MyCharacter.CHARA_TYPE_HYORO);
		// These frames reach the last signal but not the gun, so a tap then neither counts nor
		// moves the player; one more interval fires the gun and the next tap counts.
		frames(MyGLView.SIGNAL_INTERVAL * MyGLView.SIGNAL_COUNT);
		tap();
		frames(1);
		assertEquals(0, MyIndex.getInstance().getPushCount());
		assertEquals(0.0f, m_View.getPlayer().getPositionX(), 0.0f);
		frames(MyGLView.SIGNAL_INTERVAL);
		tap();
		frames(1);
		assertEquals(1, MyIndex.getInstance().getPushCount());
		assertTrue(m_View.getPlayer().getPositionX() > 0.0f);
	}

	@Test
	public void firstInWinsAndTheLoserIsTimedAtTheLine() {
		startRace(MyCharacter.CHARA_TYPE_HYORO);
		countDown();
		// Stops three units short of the line, and frames without taps then let the computer
		// finish first.
		runTo(MyGLView.GOAL_LENGTH - 3.0f);
		// the player waits short of the line until the computer is in
		while (m_View.getEnemy().getWinState() == MyCharacter.FLAG_NONE) {
			frames(1);
		}
		assertEquals(MyCharacter.FLAG_WIN, m_View.getEnemy().getWinState());
		// The race goes on after the computer wins until the player crosses the line, where the
		// player's time is taken and saved.
		assertEquals(MyGLView.STATE_RUN, m_View.getState());
		runTo(Float.MAX_VALUE);
		assertEquals(MyCharacter.FLAG_LOSE, m_View.getPlayer().getWinState());
		assertEquals(MyGLView.STATE_RESULT, m_View.getState());
		SharedPreferences pref = m_Activity.getSharedPreferences(MyDefine.MEMORY_RECORD, Context.MODE_PRIVATE);
		// The time is in hundredths, so its seconds are time / 100, stored under index 0 as the
		// only and therefore best record.
		assertEquals(m_View.getTime() / 100, pref.getInt(MyDefine.MEMORY_RUN_SECOND + 0, -1));

		// run again from the result
		press(find(content(m_Activity), MyButton.class).get(3));
		assertEquals(MyGLView.STATE_READY, m_View.getState());
		assertEquals(0.0f, m_View.getPlayer().getPositionX(), 0.0f);
		assertEquals(View.GONE, resultButtons().getVisibility());
	}

	@Test
	public void tweetButtonOnTheResultOpensTwitter() {
		startRace(MyCharacter.CHARA_TYPE_POYON);
		countDown();
		runTo(Float.MAX_VALUE);
		// A down at (370, 540) on the result screen goes to the tweet button drawn by the view,
		// and one frame lets the view act on it.
		touch(m_View, MotionEvent.ACTION_DOWN, 370, 540);
		frames(1);
		ShadowActivity.IntentForResult started = shadowOf(m_Activity).getNextStartedActivityForResult();
		assertEquals(MyTwitterActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(MyDefine.MYTWITTER_CODE, started.requestCode);
	}

	@Test
	public void blackElevenStaysOnTheNumberSheet() {
		MyNumber number = new MyNumber();
		// The UV buffer holds 4 corners of u and v each, and for 11 in black all 8 values must
		// stay within the 0 to 1 texture range.
		number.calcUV(11, MyNumber.TYPE_BLACK);
		for (int i = 0; i < 8; i++) {
			float uv = number.getUV().get(i);
			assertTrue("uv " + uv, uv >= 0.0f && uv <= 1.0f);
		}
	}

	@Test
	public void recordsKeepBestFirstAndOnlyABetterTimeIsNew() {
		Context context = RuntimeEnvironment.getApplication();
		// A save is new only when it is faster than the current best: the first has nothing to
		// beat, 10.50 beats 12.34, an equal 10.50 does not, and neither does 11.00.
		assertTrue(MyGLView.saveRecord(context, 12, 34, 0));
		assertTrue(MyGLView.saveRecord(context, 10, 50, 1));
		assertFalse(MyGLView.saveRecord(context, 10, 50, 2));	// equal to the best is not new
		assertFalse(MyGLView.saveRecord(context, 11, 0, 3));
		SharedPreferences pref = context.getSharedPreferences(MyDefine.MEMORY_RECORD, Context.MODE_PRIVATE);
		// Records are stored sorted by time under the key name plus index, and equal times keep
		// the order they were saved in, so type 1 comes before type 2.
		int[][] expected = { { 10, 50, 1 }, { 10, 50, 2 }, { 11, 0, 3 }, { 12, 34, 0 } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], pref.getInt(MyDefine.MEMORY_RUN_SECOND + i, -1));
			assertEquals(expected[i][1], pref.getInt(MyDefine.MEMORY_RUN_MILISECOND + i, -1));
			assertEquals(expected[i][2], pref.getInt(MyDefine.MEMORY_TYPE + i, -1));
		}
		// the list holds RUNKING_LENGTH times; a slower one then stays out
		for (int i = expected.length; i < MyDefine.RUNKING_LENGTH; i++) {
			MyGLView.saveRecord(context, 20, 0, 0);
		}
		assertFalse(MyGLView.saveRecord(context, 30, 0, 0));
		assertEquals(20, pref.getInt(MyDefine.MEMORY_RUN_SECOND + (MyDefine.RUNKING_LENGTH - 1), -1));
		assertFalse(pref.contains(MyDefine.MEMORY_RUN_SECOND + MyDefine.RUNKING_LENGTH));
	}
}
