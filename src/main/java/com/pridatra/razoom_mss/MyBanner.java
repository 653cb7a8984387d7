package com.pridatra.razoom_mss;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The banner row of the help, character and ranking screens. No ad network is named anywhere in
 * the program, so this is a plain placeholder row, MyDefine.BUNNER_HEIGHT pixels high, in place of
 * the ad view.
 */
public class MyBanner extends FrameLayout {
	private TextView m_Text = null;

	public MyBanner(Context context, Activity act) {
		super(context);
	}

	// バナー初期化
	public void initialize(int type) {
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MyDefine.BUNNER_HEIGHT));
		setBackgroundColor(Color.DKGRAY);
		m_Text = new TextView(getContext());
		m_Text.setText("AD");
		m_Text.setTextColor(Color.WHITE);
		m_Text.setGravity(Gravity.CENTER);
		addView(m_Text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	// 開放
	public void dealloc() {
		removeAllViews();
		m_Text = null;
	}
}
