/*
 * Turns an ImageView into a press button that shows its on picture while held and its off picture
 * otherwise. When released inside its bounds, it plays the first sound effect (only when sound is
 * on) and then runs the action chosen by its button number. An action either starts another
 * activity for a result, calls back into GameActivity, or finishes the activity that hosts the
 * button.
 */
package com.pridatra.razoom_mss;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView used as a button: the off picture at rest, the on picture while pressed. On release
 * inside the button it plays the select sound (only while sound is on) and does its number's
 * action.
 */
public class MyButton extends ImageView {
	// ボタン番号
	public static final int BUTTON_START = 0;		// トップ：ゲーム開始
	public static final int BUTTON_CHARACTER = 1;	// トップ：キャラ・サウンド選択
	public static final int BUTTON_RANKING = 2;		// トップ：ランキング
	public static final int BUTTON_RESUME = 3;		// ポーズ：ゲームに戻る
	public static final int BUTTON_PAUSE_TOP = 4;	// ポーズ：トップに戻る
	public static final int BUTTON_RETRY = 5;		// リザルト：もう一度走る
	public static final int BUTTON_RESULT_TOP = 6;	// リザルト：トップに戻る
	public static final int BUTTON_STOP = 7;		// ゲーム中のストップボタン
	public static final int BUTTON_TOP = 8;			// オプション・ランキングのトップボタン

	private Activity m_Activity = null;
	private MyIndex m_Index = MyIndex.getInstance();
	private int m_Number = 0;
	private int m_ResID_ON = 0;
	private int m_ResID_OFF = 0;

	public MyButton(Activity act, int number) {
		super(act);
		m_Activity = act;
		m_Number = number;
	}

	public void setResourceID(int on, int off) {
		m_ResID_ON = on;
		m_ResID_OFF = off;
		// The off picture is shown at once, so the button starts out looking released.
		setImageResource(m_ResID_OFF);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setImageResource(m_ResID_ON);
			break;
		case MotionEvent.ACTION_UP:
			setImageResource(m_ResID_OFF);
			// ボタンの外で離した場合は何もしない
			if (event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
				if (m_Index.isSound()) {
					m_Index.se_play(0);
				}
				action();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture only restores the picture and runs no action.
			setImageResource(m_ResID_OFF);
			break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps the later events of the same
		// gesture coming to this button.
		return true;
	}

	// 番号ごとの処理
	private void action() {
		switch (m_Number) {
		case BUTTON_START:
			m_Activity.startActivityForResult(new Intent(m_Activity, GameActivity.class), MyDefine.TOP_REQUEST_CODE);
			break;
		case BUTTON_CHARACTER:
			m_Activity.startActivityForResult(new Intent(m_Activity, OptionActivity.class), MyDefine.OPTION_REQUEST_CODE);
			break;
		case BUTTON_RANKING:
			m_Activity.startActivityForResult(new Intent(m_Activity, RankingActivity.class), MyDefine.RANKING_REQUEST_CODE);
			break;
		// The resume, retry and stop numbers must only be given to buttons created by
		// GameActivity, because these branches cast the activity to that class.
		case BUTTON_RESUME:
			((GameActivity) m_Activity).setPause(false);
			break;
		case BUTTON_RETRY:
			((GameActivity) m_Activity).retry();
			break;
		case BUTTON_STOP:
			((GameActivity) m_Activity).setPause(true);
			break;
		case BUTTON_PAUSE_TOP:
		case BUTTON_RESULT_TOP:
		case BUTTON_TOP:
			// Finishing returns to the activity that started this one. For the game screen, that
			// is the top screen.
			m_Activity.finish();
			break;
		}
	}
}
