/*
 * Drives the menu activities under Robolectric on a 480x800 portrait screen and checks what they
 * show, which activity and request code they start, and whether they finish. setUp clears the
 * MyIndex and MyDebug singletons and loads the sounds before each test, and RaceTest reuses that
 * setUp along with the static helpers here. find walks the view tree, touch and press feed
 * MotionEvents and then run the main looper, and resId reads back which drawable resource an
 * ImageView shows. Records for the ranking are written through MyGLView.saveRecord before the
 * activity is built, because it reads them when it is created.
 */
package com.pridatra.razoom_mss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The menu jobs: splash and help, the top screen, character and sound, ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MenuTest {
	@Before
	public void setUp() {
		// The shared instances are cleared so that the getInstance calls below and in the tests
		// work on new state rather than on what an earlier test left, such as the sound flag, the
		// chosen character or the pause flag.
		MyIndex.instance = null;
		MyDebug.instance = null;
		// as the splash and the top screen leave them
		MyIndex.getInstance().setScreenSize(480, 800);
		// The sounds are loaded here because the button tests look in the sound pool for the
		// resources that were played.
		MyIndex.getInstance().loadSound(RuntimeEnvironment.getApplication());
	}

	/**
	 * Walks depth-first and pre-order: the root comes first, then each child's matches in child
	 * order, so index 0 is the first match in layout order and tests pick buttons by that index.
	 * If nothing matches, the list is empty.
	 */
	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	static void touch(View v, int action, float x, float y) {
		// The event has down time and event time 0 and no meta state; dispatchTouchEvent sends it
		// through the view's own touch handling, and idling the main looper afterwards runs any
		// posted work, such as clicks and activity starts, before the test checks the result.
		MotionEvent ev = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A down and an up at (2, 2) fall inside any view larger than two pixels, so this counts as a
	 * release inside.
	 */
	static void press(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 2, 2);
		touch(v, MotionEvent.ACTION_UP, 2, 2);
	}

	static int resId(ImageView v) {
		// Yields 0 when the view has no drawable, which is how an empty icon slot in a ranking row
		// compares; otherwise it yields the resource id Robolectric recorded when the drawable was
		// created.
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static View content(Activity a) {
		// android.R.id.content is the frame that holds the activity's own layout, so find searches
		// only the app's views and not the window decor.
		return a.findViewById(android.R.id.content);
	}

	@Test
	public void splashFadesToHelpWithBannerAndTapOpensTop() {
		// setup runs create, start, resume and visible in that order, so the layout is measured
		// before the checks.
		Splash_HelpActivity splash = Robolectric.buildActivity(Splash_HelpActivity.class).setup().get();
		MyBanner banner = find(content(splash), MyBanner.class).get(0);
		ImageView back = find(content(splash), ImageView.class).get(0);
		assertEquals(R.drawable.splash, resId(back));
		assertEquals(View.GONE, ((View) banner.getParent()).getVisibility());

		// a tap and Back before the fade has ended do nothing
		back.performClick();
		// True means Back was consumed; with no started activity and no finish, neither the tap
		// nor Back had any effect.
		assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// Advancing the main looper's clock by 4100 ms runs the timed steps past the end of the
		// fade, after which the help picture and the banner show.
		ShadowLooper.idleMainLooper(4100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
		assertEquals(R.drawable.help_back, resId(back));
		// getHeight is the laid-out height, and at mdpi one dp is one pixel, so the banner is
		// exactly MyDefine.BUNNER_HEIGHT pixels tall.
		assertEquals(MyDefine.BUNNER_HEIGHT, banner.getHeight());
		assertEquals(480, MyIndex.getInstance().getScreenWid());

		back.performClick();
		// getNextStartedActivity takes the oldest started intent off the list, so this sees the
		// start caused by the tap.
		assertEquals(GameTopActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void topScreenOpensRaceCharacterAndRanking() {
		GameTopActivity top = Robolectric.buildActivity(GameTopActivity.class).setup().get();
		List<MyButton> buttons = find(content(top), MyButton.class);
		assertEquals(3, buttons.size());
		// The three buttons in layout order open the race, the option screen and the ranking, each
		// started for a result with its own request code.
		Class<?>[] opens = { GameActivity.class, OptionActivity.class, RankingActivity.class };
		int[] codes = { MyDefine.TOP_REQUEST_CODE, MyDefine.OPTION_REQUEST_CODE, MyDefine.RANKING_REQUEST_CODE };
		ShadowActivity shadow = shadowOf(top);
		for (int i = 0; i < 3; i++) {
			press(buttons.get(i));
			// Taking the entry consumes it, so each loop pass sees only the start caused by its
			// own press.
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			assertEquals(opens[i].getName(), started.intent.getComponent().getClassName());
			assertEquals(codes[i], started.requestCode);
		}
		assertFalse(top.isFinishing());
	}

	@Test
	public void buttonShowsPressedPictureAndActsOnlyOnReleaseInside() {
		GameTopActivity top = Robolectric.buildActivity(GameTopActivity.class).setup().get();
		MyButton start = find(content(top), MyButton.class).get(0);
		touch(start, MotionEvent.ACTION_DOWN, 2, 2);
		assertEquals(R.drawable.start_on, resId(start));
		// x = -5 is left of the button, so the up is a release outside: the picture goes back to
		// the off state, nothing starts and no sound plays.
		touch(start, MotionEvent.ACTION_UP, -5, 2);
		assertEquals(R.drawable.start_off, resId(start));
		assertNull(shadowOf(top).getNextStartedActivity());
		ShadowSoundPool pool = shadowOf(shadowPool());
		assertFalse(pool.wasResourcePlayed(R.raw.run_button_se));

		// the select sound plays only while sound is on
		MyIndex.getInstance().soundEnable(false);
		press(start);
		// wasResourcePlayed counts every play since the pool was made, so the false result after
		// the muted press shows that neither press played it, and the true result after sound is
		// turned back on comes from the last press alone.
		assertFalse(pool.wasResourcePlayed(R.raw.run_button_se));
		MyIndex.getInstance().soundEnable(true);
		press(start);
		assertTrue(pool.wasResourcePlayed(R.raw.run_button_se));
	}

	/**
	 * Returns the real SoundPool held in the private soundPool field of the MyIndex singleton,
	 * which callers then wrap with shadowOf; a failed lookup becomes an AssertionError, so the
	 * test fails instead of throwing a checked exception.
	 */
	static android.media.SoundPool shadowPool() {
		try {
			java.lang.reflect.Field f = MyIndex.class.getDeclaredField("soundPool");
			f.setAccessible(true);
			return (android.media.SoundPool) f.get(MyIndex.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void optionPicksRunnerAndSoundAndReturns() {
		OptionActivity option = Robolectric.buildActivity(OptionActivity.class).setup().get();
		assertFalse(find(content(option), MyBanner.class).isEmpty());
		Gallery gallery = find(content(option), Gallery.class).get(0);
		// Selecting gallery position 2 and running the looper fires the selection listener, which
		// stores CHARA_TYPE_MUN in MyIndex.
		gallery.setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals(MyCharacter.CHARA_TYPE_MUN, MyIndex.getInstance().getCharacterNumber());
		ImageView status = null;
		// The status picture is found by its drawable and not by its position in the layout.
		for (ImageView v : find(content(option), ImageView.class)) {
			if (resId(v) == R.drawable.a35_zc_00) {
				status = v;
			}
		}
		assertNotNull("status picture follows the runner", status);
		// A race built after the choice reads it from MyIndex, so the player runs as MUN.
		GameActivity race = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertEquals(MyCharacter.CHARA_TYPE_MUN, race.getGLView().getPlayer().getType());

		ImageView soundOn = null, soundOff = null;
		for (ImageView v : find(content(option), ImageView.class)) {
			// The two sound buttons are told apart by their tags, 0 for on and 1 for off.
			if (Integer.valueOf(0).equals(v.getTag())) soundOn = v;
			if (Integer.valueOf(1).equals(v.getTag())) soundOff = v;
		}
		// A down alone switches the sound, and the button that was touched changes its picture.
		touch(soundOff, MotionEvent.ACTION_DOWN, 2, 2);
		assertFalse(MyIndex.getInstance().isSound());
		assertEquals(R.drawable.btn_right, resId(soundOff));
		touch(soundOn, MotionEvent.ACTION_DOWN, 2, 2);
		assertTrue(MyIndex.getInstance().isSound());
		assertEquals(R.drawable.btn_left, resId(soundOn));

		// The first MyButton on this screen closes it.
		press(find(content(option), MyButton.class).get(0));
		assertTrue(option.isFinishing());
	}

	@Test
	public void rankingShowsSavedTimesBestFirstAndEmptyRows() {
		Context context = RuntimeEnvironment.getApplication();
		// Each call saves seconds, hundredths and a character type, so these are 12.34 s for PUNI
		// and 9.08 s for POYON.
		MyGLView.saveRecord(context, 12, 34, MyCharacter.CHARA_TYPE_PUNI);
		MyGLView.saveRecord(context, 9, 8, MyCharacter.CHARA_TYPE_POYON);
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		List<LinearLayout> rows = new ArrayList<LinearLayout>();
		for (LinearLayout l : find(content(ranking), LinearLayout.class)) {
			// A ranking row is the horizontal layout with exactly nine children described above
			// assertRow; five such rows are shown even though only two records exist.
			if (l.getOrientation() == LinearLayout.HORIZONTAL && l.getChildCount() == 9) {
				rows.add(l);
			}
		}
		assertEquals(5, rows.size());
		// The faster record comes first: 9.08 shows as the digits 0 9 . 0 8 with the POYON icon.
		assertRow(rows.get(0), R.drawable.poyon_icon, 0, 9, 0, 8);
		assertRow(rows.get(1), R.drawable.puni_icon, 1, 2, 3, 4);
		// A row with no record has no icon drawable, which resId reports as 0, and shows zeros in
		// every digit slot.
		assertRow(rows.get(2), 0, 0, 0, 0, 0);

		press(find(content(ranking), MyButton.class).get(0));
		assertTrue(ranking.isFinishing());
	}

	/**
	 * DIGIT[d] is the drawable for the digit d, so a digit value indexes it directly.
	 */
	private static final int[] DIGIT = {
		R.drawable.ranking_num_tex_00, R.drawable.ranking_num_tex_01, R.drawable.ranking_num_tex_02,
		R.drawable.ranking_num_tex_03, R.drawable.ranking_num_tex_04, R.drawable.ranking_num_tex_05,
		R.drawable.ranking_num_tex_06, R.drawable.ranking_num_tex_07, R.drawable.ranking_num_tex_08,
		R.drawable.ranking_num_tex_09,
	};

	// row: spacer, rank, icon, s s . h h, "s"
	private static void assertRow(LinearLayout row, int icon, int s1, int s2, int h1, int h2) {
		// Child 2 is the icon, children 3 and 4 the seconds digits, child 5 the separator drawable
		// and children 6 and 7 the hundredths digits; the spacer, the rank and the trailing
		// picture go unchecked.
		assertEquals(icon, resId((ImageView) row.getChildAt(2)));
		assertEquals(DIGIT[s1], resId((ImageView) row.getChildAt(3)));
		assertEquals(DIGIT[s2], resId((ImageView) row.getChildAt(4)));
		assertEquals(R.drawable.ranking_num_tex_10, resId((ImageView) row.getChildAt(5)));
		assertEquals(DIGIT[h1], resId((ImageView) row.getChildAt(6)));
		assertEquals(DIGIT[h2], resId((ImageView) row.getChildAt(7)));
	}
}
