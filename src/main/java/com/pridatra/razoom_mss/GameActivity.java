/*
 * Builds the race screen as a stack of views in a FrameLayout. The MyGLView game surface fills the
 * stack, MyGage runs across the top, and a full-screen pause overlay and a bottom strip of result
 * buttons are added hidden. The buttons call back into setPause, retry and finish. The game view
 * calls showResult and startTwitter from its own threads, so those two methods post their work to
 * the UI thread. The pause flag is kept in the shared MyIndex singleton, which the game view reads
 * every frame, and onDestroy clears it so the next race does not start paused.
 */
package com.pridatra.razoom_mss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

/**
 *********************************************************************
 * ゲーム画面アクティビティ
 * MyGLView の上に MyGage（ストップボタン）、ポーズとリザルトのボタン
 *********************************************************************
 */
public class GameActivity extends Activity {
	private MyIndex m_Index = MyIndex.getInstance();

	private FrameLayout m_BaseLayout = null;
	private MyGLView m_GLView = null;
	private MyGage m_Gage = null;
	private LinearLayout m_PauseLayout = null;
	private LinearLayout m_ResultLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//フルスクリーン指定
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This call has to come before setContentView below, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Sizes on this screen are written for an 800-pixel-high screen and multiplied by this
		// ratio. For example, a height of 1280 gives 1.6, so the 400x300 pause panel becomes
		// 640x480 and each 200x90 button becomes 320x144.
		float ratio = m_Index.getScreenHei() / 800.0f;

		m_BaseLayout = new FrameLayout(getApplicationContext());
		setContentView(m_BaseLayout);

		// The game view is added first, so every later child of the FrameLayout sits on top of it.
		m_GLView = new MyGLView(this);
		m_BaseLayout.addView(m_GLView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// ストップボタンの行
		m_Gage = new MyGage(getApplicationContext(), this);
		m_Gage.initialize(m_Index.getScreenWid(), m_Index.getScreenHei());
		m_BaseLayout.addView(m_Gage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		// ポーズ（続ける・トップへ）
		m_PauseLayout = new LinearLayout(getApplicationContext());
		m_PauseLayout.setBackgroundResource(R.drawable.poze_black_bg);
		m_PauseLayout.setGravity(Gravity.CENTER);
		m_PauseLayout.setClickable(true);	// 下のゲーム画面にタッチを渡さない
		LinearLayout panel = new LinearLayout(getApplicationContext());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setBackgroundResource(R.drawable.poze_btn_bg);
		addButton(panel, MyButton.BUTTON_RESUME, R.drawable.game_btn_on, R.drawable.game_btn_off, ratio);
		addButton(panel, MyButton.BUTTON_PAUSE_TOP, R.drawable.top_button_on, R.drawable.top_button_off, ratio);
		m_PauseLayout.addView(panel, new LinearLayout.LayoutParams((int) (400.0f * ratio), (int) (300.0f * ratio)));
		// The overlay stays hidden until setPause(true) is called.
		m_PauseLayout.setVisibility(View.GONE);
		m_BaseLayout.addView(m_PauseLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// リザルト（もう一度・トップへ）
		m_ResultLayout = new LinearLayout(getApplicationContext());
		m_ResultLayout.setGravity(Gravity.CENTER);
		addButton(m_ResultLayout, MyButton.BUTTON_RETRY, R.drawable.result_start_on, R.drawable.result_start_off, ratio);
		addButton(m_ResultLayout, MyButton.BUTTON_RESULT_TOP, R.drawable.result_top_on, R.drawable.result_top_off, ratio);
		// The result strip stays hidden until MyGLView calls showResult(true) when the race ends.
		m_ResultLayout.setVisibility(View.GONE);
		m_BaseLayout.addView(m_ResultLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (100.0f * ratio), Gravity.BOTTOM));
	}

	private void addButton(LinearLayout parent, int number, int on, int off, float ratio) {
		MyButton button = new MyButton(this, number);
		button.setResourceID(on, off);
		button.setScaleType(ScaleType.CENTER_INSIDE);
		parent.addView(button, new LinearLayout.LayoutParams((int) (200.0f * ratio), (int) (90.0f * ratio)));
	}

	// ストップボタン（ポーズ）と続けるボタン
	public void setPause(boolean flag) {
		// The pause itself is the shared flag, which makes the next onDrawFrame skip advancing the
		// game. The visible overlay only blocks touches and shows the two buttons.
		m_Index.setPauseFlag(flag);
		m_PauseLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	// GLスレッドから呼ばれる
	public void showResult(final boolean show) {
		// Views may only be changed on the UI thread, so the visibility change is posted there.
		runOnUiThread(new Runnable() {
			public void run() {
				m_ResultLayout.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void retry() {
		m_ResultLayout.setVisibility(View.GONE);
		// MyGLView.reset holds the view's lock, so the reset cannot interleave with a frame being
		// advanced or drawn.
		m_GLView.reset();
	}

	public void startTwitter() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The start is posted to the UI thread because MyGLView calls this method from its
				// game-step thread.
				startActivityForResult(new Intent(GameActivity.this, MyTwitterActivity.class), MyDefine.MYTWITTER_CODE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// GLSurfaceView has to be told about the activity's pause and resume so that its render
		// thread stops and restarts with it.
		m_GLView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_GLView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		m_Index.setPauseFlag(false);
		m_BaseLayout.removeAllViews();
	}

	public MyGLView getGLView() {
		return m_GLView;
	}
}
