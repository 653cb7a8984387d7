/*
 * Builds the title screen and loads the sound effects into the shared MyIndex. It then stacks the
 * title image, a character picture and three MyButtons in a centred vertical column over the
 * background. Every height and margin is given for an 800-pixel-high screen and scaled by the real
 * height, so the layout keeps its proportions on any device. The buttons themselves start the
 * game, character and ranking screens.
 */
package com.pridatra.razoom_mss;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

/**
 *********************************************************************
 * トップ画面アクティビティ
 * スタート・キャラクター・ランキングの各画面へ
 *********************************************************************
 */
public class GameTopActivity extends Activity {
	private MyIndex m_Index = MyIndex.getInstance();

	private FrameLayout m_BaseLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//フルスクリーン指定
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This call has to run before setContentView further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//効果音の読み込み（一度だけ）
		m_Index.loadSound(getApplicationContext());

		// 800の高さを基準にした比率
		float ratio = m_Index.getScreenHei() / 800.0f;

		m_BaseLayout = new FrameLayout(getApplicationContext());
		m_BaseLayout.setBackgroundResource(R.drawable.top_back);
		setContentView(m_BaseLayout);

		LinearLayout content = new LinearLayout(getApplicationContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		m_BaseLayout.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Each image spans the full width and is centred inside its row. For example, a
		// 1600-pixel-high screen gives a ratio of 2.0, so the title row is 300 pixels high and the
		// character row 500.
		addImage(content, R.drawable.top_title, (int) (150.0f * ratio));
		addImage(content, R.drawable.start_chara, (int) (250.0f * ratio));

		addButton(content, MyButton.BUTTON_START, R.drawable.start_on, R.drawable.start_off, ratio);
		addButton(content, MyButton.BUTTON_CHARACTER, R.drawable.character_on, R.drawable.character_off, ratio);
		addButton(content, MyButton.BUTTON_RANKING, R.drawable.ranking_on, R.drawable.ranking_off, ratio);
	}

	private void addImage(LinearLayout parent, int resID, int hei) {
		ImageView image = new ImageView(getApplicationContext());
		image.setImageResource(resID);
		image.setScaleType(ScaleType.CENTER_INSIDE);
		parent.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, hei));
	}

	/**
	 * Each button spans the width with its picture centred inside it. A button is 100 base units
	 * high with a 10-unit gap above, so the three buttons take 330 of the 800 units.
	 */
	private void addButton(LinearLayout parent, int number, int on, int off, float ratio) {
		MyButton button = new MyButton(this, number);
		button.setResourceID(on, off);
		button.setScaleType(ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (100.0f * ratio));
		param.topMargin = (int) (10.0f * ratio);
		parent.addView(button, param);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Emptying the layout releases its views along with the activity. The step is skipped when
		// the layout was never built.
		if (m_BaseLayout != null) {
			m_BaseLayout.removeAllViews();
		}
	}
}
