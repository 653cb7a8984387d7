/*
 * Runs one two-runner sprint on an OpenGL ES 1.x surface. Each onDrawFrame advances the game once
 * on a short-lived MyGameThread, waits for it, then draws while holding the same lock, so a game
 * step and drawing never overlap; reset, called from the UI thread, takes that lock too. Touches
 * arrive on the UI thread, are copied into the MyIndex event queue and are consumed by touchEvent
 * during the game step. A race moves from READY (signal beeps, then the starting gun) to RUN
 * (pushes counted into MyIndex drive the player) and then to RESULT, where the time is saved to
 * the ranking preferences and GameActivity is told to show its buttons. Positions are kept in a
 * 480-wide base space and multiplied by m_ratio to get pixels.
 */
package com.pridatra.razoom_mss;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.view.MotionEvent;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Queue;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 *********************************************************************
 * ゲーム画面（100m走）
 * 1フレームに1回 MyGameThread で gameMove() を進めてから描画する
 * 座標は幅480の画面を基準にした値で、描画とタッチ判定で比率をかける
 *********************************************************************
 */
public class MyGLView extends GLSurfaceView implements GLSurfaceView.Renderer {
	// ゲームの状態
	public static final int STATE_READY = 0;	// シグナル〜号砲
	public static final int STATE_RUN = 1;		// レース中
	public static final int STATE_RESULT = 2;	// 結果

	/**
	 * The distance is in track units. At UNIT_PIXEL of 160 per unit, the whole course is 4800 base
	 * pixels long.
	 */
	public static final float GOAL_LENGTH = 30.0f;		// 100mの距離
	public static final int FRAME_PER_SECOND = 60;		// ストップウォッチの1秒
	public static final int SIGNAL_INTERVAL = 60;		// シグナルの間隔（フレーム）
	public static final int SIGNAL_COUNT = 3;			// 信号音の回数（その次が号砲）
	public static final float AIR_VALUE = 0.004f;		// 風の強さ

	private static final float UNIT_PIXEL = 160.0f;		// 距離1.0の画面上の幅
	/**
	 * The player is always drawn at this X, and the world scrolls past it through screenX.
	 */
	private static final float RUNNER_X = 60.0f;		// プレイヤーの表示位置
	private static final float RUNNER_SIZE = 128.0f;
	private static final float PLAYER_LANE = 420.0f;
	private static final float ENEMY_LANE = 300.0f;
	/**
	 * Both tables are indexed by character type, and onSurfaceCreated passes each index as the
	 * type to setTextureID and setResult_TexID.
	 */
	private static final int[] RUN_RES = {
		MyCharacter.HYORO_RES_ID, MyCharacter.PUNI_RES_ID, MyCharacter.MUN_RES_ID, MyCharacter.POYON_RES_ID,
	};
	private static final int[] RESULT_RES = {
		MyCharacter.HYORO_WIN_LOSE_RES_ID, MyCharacter.PUNI_WIN_LOSE_RES_ID,
		MyCharacter.MUN_WIN_LOSE_RES_ID, MyCharacter.POYON_WIN_LOSE_RES_ID,
	};

	private GameActivity m_Activity = null;
	private MyIndex m_Index = MyIndex.getInstance();
	private MyDebug m_debug = MyDebug.getInstance();
	private Random m_Random = new Random();
	/**
	 * Maps a resource ID to its GL texture name, so a picture used by several sprites is uploaded
	 * only once per GL context.
	 */
	private HashMap<Integer, Integer> m_TextureTable = new HashMap<Integer, Integer>();

	private MyCharacter m_Player;
	private MyCharacter m_Enemy;
	private MyGLButton m_PushButton[] = new MyGLButton[2];
	private MyGLButton m_BackBoard;
	private MySignal m_Signal;
	private MyStarter m_Starter;
	private MyWindIcon m_WindIcon;
	private MyPowerGage m_GageBase;
	private MyPowerGage m_GageCharge;
	private MyNumber m_Time[] = new MyNumber[5];
	private MyNumber m_NewRecord;
	private MyObject m_MeterPost[] = new MyObject[10];
	private MyObject m_Logo;
	private MyScoreBorad m_ScoreBoard;
	private MyWinLoseObject m_WinLose;
	private MyTwitterButton m_TwitterButton;

	private int m_State = STATE_READY;
	private int m_FrameCount = 0;		// 状態内のフレーム数
	/**
	 * This counter only runs while the player has no win or lose flag, so it measures the player's
	 * own time even when the enemy is still running.
	 */
	private int m_RunFrame = 0;			// プレイヤーのタイム（フレーム）
	private boolean m_isNewRecord = false;
	/**
	 * Pixels per base unit. It stays 1.0 until layout runs.
	 */
	private float m_ratio = 1.0f;
	private float m_Height = 800.0f;	// 基準座標での画面の高さ

	// スプライトはHandlerを持つのでUIスレッドで生成する
	public MyGLView(GameActivity act) {
		super(act);
		m_Activity = act;

		// All sprites and the first race state are set up here, before setRenderer starts the GL
		// thread. Textures are attached later in onSurfaceCreated, because GL calls have to run on
		// that thread.
		m_Player = new MyCharacter(getResources(), m_Index.getCharacterNumber());
		m_Enemy = new MyCharacter(getResources(), MyCharacter.CHARA_TYPE_HYORO);
		for (int i = 0; i < m_PushButton.length; i++) {
			m_PushButton[i] = new MyGLButton(MyGLButton.TYPE_PUSH_BUTTON);
			m_PushButton[i].setScaleX_Y(210.0f, 200.0f);
			// The two push buttons sit side by side at X 20 and 250. Each is 210 wide, which
			// leaves a 20-unit gap between them.
			m_PushButton[i].setPositionX(20.0f + 230.0f * i);
		}
		m_BackBoard = new MyGLButton(MyGLButton.TYPE_BACK_BOARD);
		m_BackBoard.setScaleX_Y(480.0f, 240.0f);
		m_BackBoard.calcUV(0);
		m_Signal = new MySignal(getResources());
		m_Signal.setPositionX(140.0f);
		m_Signal.setPositionY(100.0f);
		m_Starter = new MyStarter(getResources());
		m_Starter.setPositionY(170.0f);
		m_WindIcon = new MyWindIcon();
		m_WindIcon.setScaleX_Y(64.0f, 64.0f);
		m_WindIcon.setPositionX(10.0f);
		m_WindIcon.setPositionY(110.0f);
		m_GageBase = new MyPowerGage();
		m_GageBase.setScaleX_Y(380.0f, 32.0f);
		m_GageBase.setPositionX(50.0f);
		m_GageBase.calcUV(MyPowerGage.TYPE_BASE);
		m_GageCharge = new MyPowerGage();
		m_GageCharge.setScaleX_Y(512.0f, 32.0f);
		m_GageCharge.setPositionX(50.0f);
		for (int i = 0; i < m_Time.length; i++) {
			m_Time[i] = new MyNumber();
			m_Time[i].setScaleX_Y(36.0f, 72.0f);
		}
		m_NewRecord = new MyNumber();
		m_NewRecord.setScaleX_Y(240.0f, 85.0f);
		m_NewRecord.setPositionX(60.0f);
		m_NewRecord.setPositionY(500.0f);
		m_NewRecord.calcUV(0, MyNumber.TYPE_NEWRECORD);
		// 10mごとのポスト
		for (int i = 0; i < m_MeterPost.length; i++) {
			// The posts stand at distances 3.0, 6.0 and so on up to 30.0, so the tenth one is on
			// the finish line.
			m_MeterPost[i] = new MyObject(GOAL_LENGTH * (i + 1) / m_MeterPost.length);
			m_MeterPost[i].setScaleX_Y(48.0f, 96.0f);
			m_MeterPost[i].setPositionY(250.0f);
			m_MeterPost[i].calcUV(i, MyObject.OBJECT_TYPE_METERPOST);
		}
		m_Logo = new MyObject(GOAL_LENGTH * 0.5f);
		m_Logo.setScaleX_Y(170.0f, 96.0f);
		m_Logo.setPositionY(150.0f);
		m_Logo.calcUV(0, MyObject.OBJECT_TYPE_LOGO);
		m_ScoreBoard = new MyScoreBorad();
		m_ScoreBoard.setPositionX(40.0f);
		m_ScoreBoard.setPositionY(130.0f);
		m_ScoreBoard.calcUV();
		m_WinLose = new MyWinLoseObject(getResources());
		m_WinLose.setPositionX(140.0f);
		m_WinLose.setPositionY(150.0f);
		m_TwitterButton = new MyTwitterButton();
		m_TwitterButton.setScaleX_Y(96.0f, 96.0f);
		m_TwitterButton.setPositionX(330.0f);
		m_TwitterButton.setPositionY(495.0f);
		m_TwitterButton.calcUV(0);

		// Lays out with the saved screen size so positions are usable before onSurfaceChanged
		// repeats the layout with the surface's real size.
		if (m_Index.getRatio() > 0.0f) {
			layout(m_Index.getScreenWid(), m_Index.getScreenHei());
		}
		reset();
		// setRenderer comes last because it starts the GL thread, which calls back into this fully
		// built object.
		setRenderer(this);
	}

	/**
	 * 1レースぶんの初期化（スタート前に戻す）
	 */
	public synchronized void reset() {
		// reset is called from the constructor and from GameActivity.retry. Clearing the shared
		// push state, the gauge value and the queued touches keeps input from the last race out of
		// the next one.
		m_Index.pushParamReset();
		// 号砲まではPUSHを数えない
		m_Index.setPushPermissionFlag(false);
		m_Index.setGageValue(0.0f);
		// The queue is shared with the UI thread, so it is cleared under its own lock, the same
		// lock that onTouchEvent and touchEvent use.
		Queue<MotionEvent> queue = m_Index.getEvent();
		synchronized (queue) {
			queue.clear();
		}

		m_Player.setType(m_Index.getCharacterNumber());
		m_Player.initialize();
		m_Player.reserParam(PLAYER_LANE);
		m_Player.setPlayerFlag(m_debug.isAutoRun());
		// 相手はプレイヤー以外の3人から
		m_Enemy.setType((m_Index.getCharacterNumber() + 1 + m_Random.nextInt(3)) % 4);
		m_Enemy.initialize();
		m_Enemy.reserParam(ENEMY_LANE);

		// 風（なし・追い風・向かい風）
		int wind = m_Random.nextInt(3);
		if (wind == MyWindIcon.WIND_FAVOURABLE) {
			m_Index.setAirValue(AIR_VALUE);
		} else if (wind == MyWindIcon.WIND_HEAD) {
			m_Index.setAirValue(-AIR_VALUE);
		} else {
			m_Index.setAirValue(0.0f);
		}
		m_WindIcon.calcUV(wind);

		m_Signal.setSignalCnt(0);
		m_Signal.calcUV(0);
		m_Starter.calcUV(0);
		for (int i = 0; i < m_PushButton.length; i++) {
			m_PushButton[i].calcUV(0);
		}
		m_GageCharge.calcUV(MyPowerGage.TYPE_CHARGE);
		m_State = STATE_READY;
		m_FrameCount = 0;
		m_RunFrame = 0;
		m_isNewRecord = false;
		// At time 0, the stopwatch shows 00.00.
		setTimeNumber(MyNumber.TYPE_STOPWATCH, 10.0f, 20.0f);
	}

	/**
	 * ゲームを1フレーム進める（MyGameThreadから）
	 */
	public synchronized void gameMove() {
		// The frame counter runs in every state and is reset to 0 when the race starts. Touches
		// are handled before the state step, so a push made since the last frame counts in this
		// frame.
		m_FrameCount++;
		touchEvent();
		if (m_State == STATE_READY) {
			startSignal();
		} else if (m_State == STATE_RUN) {
			run();
		}
	}

	// シグナルと号砲
	private void startSignal() {
		// With SIGNAL_INTERVAL at 60, this method acts only on frames 60, 120, 180 and 240. The
		// first three frames show signals 1 to 3 with a beep, and the fourth fires the gun, so the
		// race starts 240 frames after reset.
		if (m_FrameCount % SIGNAL_INTERVAL != 0) {
			return;
		}
		int cnt = m_Signal.getSignalCnt() + 1;
		m_Signal.setSignalCnt(cnt);
		m_Signal.calcUV(cnt);
		if (cnt <= SIGNAL_COUNT) {
			if (m_Index.isSound()) {
				m_Index.se_play(1);
			}
			return;
		}
		// 号砲：ここからPUSHを数える
		if (m_Index.isSound()) {
			m_Index.se_play(2);
		}
		m_Starter.calcUV(1);
		// From here on, touchEvent counts pushes, and the counter restarts so that it counts race
		// frames.
		m_Index.setPushPermissionFlag(true);
		m_State = STATE_RUN;
		m_FrameCount = 0;
	}

	// レース中
	private void run() {
		if (m_debug.isAutoRun()) {
			// In the debug auto-run mode, the player moves with the same routine as the computer
			// runner.
			m_Player.enemyRunX();
		} else {
			m_Player.runX();
		}
		// PUSHフラグはそのフレームだけ
		m_Index.setPushFlag(false);
		m_Enemy.enemyRunX();
		m_Player.animation();
		m_Enemy.animation();
		if (m_Player.getWinState() == MyCharacter.FLAG_NONE) {
			// At 60 frames per second, 605 frames here become a time of 1008, shown as 10.08.
			m_RunFrame++;
		}
		m_GageCharge.calcUV(MyPowerGage.TYPE_CHARGE);
		setTimeNumber(MyNumber.TYPE_STOPWATCH, 10.0f, 20.0f);
		checkGoal();
	}

	// 先にゴールした方が勝ち（同じフレームなら前にいる方）。負けた方もゴールまで走る
	private void checkGoal() {
		// The first block decides the winner only while neither runner has a flag. A tie in
		// position goes to the player because of the >=. Whoever crosses later gets FLAG_LOSE on
		// its crossing frame, and result runs once both runners have a flag.
		boolean playerIn = m_Player.getPositionX() >= GOAL_LENGTH;
		boolean enemyIn = m_Enemy.getPositionX() >= GOAL_LENGTH;
		if (m_Player.getWinState() == MyCharacter.FLAG_NONE && m_Enemy.getWinState() == MyCharacter.FLAG_NONE) {
			if (playerIn && (!enemyIn || m_Player.getPositionX() >= m_Enemy.getPositionX())) {
				m_Player.setWinState(MyCharacter.FLAG_WIN);
			} else if (enemyIn) {
				m_Enemy.setWinState(MyCharacter.FLAG_WIN);
			}
		}
		if (playerIn && m_Player.getWinState() == MyCharacter.FLAG_NONE) {
			m_Player.setWinState(MyCharacter.FLAG_LOSE);
		}
		if (enemyIn && m_Enemy.getWinState() == MyCharacter.FLAG_NONE) {
			m_Enemy.setWinState(MyCharacter.FLAG_LOSE);
		}
		if (m_Player.getWinState() != MyCharacter.FLAG_NONE && m_Enemy.getWinState() != MyCharacter.FLAG_NONE) {
			result();
		}
	}

	// 結果：タイムを記録してリザルトを出す
	private void result() {
		// Setting RESULT first stops gameMove from calling run, so checkGoal reaches this method
		// only once per race.
		m_State = STATE_RESULT;
		int time = getTime();
		// A time of 1008 is saved as 10 seconds and 8 hundredths.
		m_isNewRecord = saveRecord(getContext(), time / 100, time % 100, m_Player.getType());
		setTimeNumber(MyNumber.TYPE_ORANGE, 150.0f, 420.0f);
		m_WinLose.calcUV(m_Player.getWinState());
		// GameActivity posts the visibility change to the UI thread.
		m_Activity.showResult(true);
	}

	// プレイヤーのタイム（1/100秒、最大99.99）
	public int getTime() {
		// Integer division drops partial hundredths; for example, 61 frames give 101, which is
		// 1.01 seconds. The cap of 9999 keeps the value within the four digits that setTimeNumber
		// shows.
		return Math.min(m_RunFrame * 100 / FRAME_PER_SECOND, 9999);
	}

	private void setTimeNumber(int type, float x, float y) {
		int time = getTime();
		// For 1008, this gives {1, 0, 10, 0, 8}, drawn as 10.08. Each digit is placed one digit
		// width to the right of the previous one, starting at x.
		int num[] = { time / 1000, time / 100 % 10, 10, time / 10 % 10, time % 10 };	// 10は「.」
		for (int i = 0; i < m_Time.length; i++) {
			m_Time[i].calcUV(num[i], type);
			m_Time[i].setPositionX(x + i * m_Time[i].getScaleX());
			m_Time[i].setPositionY(y);
		}
	}

	/**
	 * 記録をランキングに入れる（速い順、最大 RUNKING_LENGTH 件）
	 * @return 一番速い記録ならtrue
	 */
	public static boolean saveRecord(Context context, int sec, int mili, int type) {
		// The ranking is stored under numbered keys, with rank 0 the fastest. The scan stops at
		// the first slot that is empty (seconds read as -1) or holds a slower time, so an equal
		// time goes after the existing one. For example, with 10.50 and 11.00 stored, a new 10.75
		// gets rank 1: later entries shift down one place, the last one falls off, and the method
		// returns false.
		SharedPreferences pref = context.getSharedPreferences(MyDefine.MEMORY_RECORD, Context.MODE_PRIVATE);
		int time = sec * 100 + mili;
		int rank = 0;
		while (rank < MyDefine.RUNKING_LENGTH) {
			int oldSec = pref.getInt(MyDefine.MEMORY_RUN_SECOND + rank, -1);
			if (oldSec < 0 || time < oldSec * 100 + pref.getInt(MyDefine.MEMORY_RUN_MILISECOND + rank, 0)) {
				break;
			}
			rank++;
		}
		// The new time is not faster than any of the RUNKING_LENGTH stored times, so nothing is
		// written.
		if (rank >= MyDefine.RUNKING_LENGTH) {
			return false;
		}
		Editor editor = pref.edit();
		// 下の記録を1つずつずらす
		for (int i = MyDefine.RUNKING_LENGTH - 1; i > rank; i--) {
			if (pref.contains(MyDefine.MEMORY_RUN_SECOND + (i - 1))) {
				editor.putInt(MyDefine.MEMORY_RUN_SECOND + i, pref.getInt(MyDefine.MEMORY_RUN_SECOND + (i - 1), -1));
				editor.putInt(MyDefine.MEMORY_RUN_MILISECOND + i, pref.getInt(MyDefine.MEMORY_RUN_MILISECOND + (i - 1), -1));
				editor.putInt(MyDefine.MEMORY_TYPE + i, pref.getInt(MyDefine.MEMORY_TYPE + (i - 1), -1));
			}
		}
		editor.putInt(MyDefine.MEMORY_RUN_SECOND + rank, sec);
		editor.putInt(MyDefine.MEMORY_RUN_MILISECOND + rank, mili);
		editor.putInt(MyDefine.MEMORY_TYPE + rank, type);
		editor.commit();
		// The result is true only when the new time took the top place.
		return rank == 0;
	}

	// UIスレッドから届いたタッチを処理する
	private void touchEvent() {
		// Drains every event queued since the last step. Each poll holds the lock, but the event
		// is handled outside it so the UI thread is not kept waiting.
		Queue<MotionEvent> queue = m_Index.getEvent();
		while (true) {
			MotionEvent ev;
			synchronized (queue) {
				ev = queue.poll();
			}
			if (ev == null) {
				break;
			}
			int action = ev.getActionMasked();
			// Dividing by m_ratio turns pixels into base units, the reverse of the multiply in
			// draw, so hit tests use the same positions as the sprites.
			float x = ev.getX(ev.getActionIndex()) / m_ratio;
			float y = ev.getY(ev.getActionIndex()) / m_ratio;
			// Counting POINTER_DOWN lets a second finger press the other button while the first
			// finger is still down.
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
				if (m_State == STATE_RESULT) {
					if (isHit(x, y, m_TwitterButton.getPositionX(), m_TwitterButton.getPositionY(),
							m_TwitterButton.getScaleX(), m_TwitterButton.getScaleY())) {
						m_Activity.startTwitter();
					}
				} else {
					for (int i = 0; i < m_PushButton.length; i++) {
						if (isHit(x, y, m_PushButton[i].getPositionX(), m_PushButton[i].getPositionY(),
								m_PushButton[i].getScaleX(), m_PushButton[i].getScaleY())) {
							m_PushButton[i].calcUV(1);
							// 号砲の前のPUSHは数えない
							if (m_Index.getPushPermissionFlag()) {
								m_Index.addPushCount();
								m_Index.setPushFlag(true);
							}
						}
					}
				}
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				// Lifting any finger returns both buttons to their released picture.
				for (int i = 0; i < m_PushButton.length; i++) {
					m_PushButton[i].calcUV(0);
				}
			}
			// Releases the copy made by MotionEvent.obtain in onTouchEvent.
			ev.recycle();
		}
	}

	private static boolean isHit(float x, float y, float posX, float posY, float wid, float hei) {
		// The box is half-open: a touch on the left or top edge hits, but one on the right or
		// bottom edge does not.
		return x >= posX && x < posX + wid && y >= posY && y < posY + hei;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Queue<MotionEvent> queue = m_Index.getEvent();
		synchronized (queue) {
			// MotionEvent.obtain makes a copy, because the framework reuses the original event
			// after this handler returns.
			m_Index.setEvent(MotionEvent.obtain(event));
		}
		return true;
	}

	// 画面の下にそろえる物の位置
	private void layout(int w, int h) {
		// For example, w 720 and h 1280 give a ratio of 1.5 and an m_Height of about 853.3. The
		// push buttons then start at Y 633.3 and end 20 units above the bottom.
		m_ratio = w / 480.0f;
		m_Height = h / m_ratio;
		m_BackBoard.setPositionY(m_Height - 240.0f);
		for (int i = 0; i < m_PushButton.length; i++) {
			m_PushButton[i].setPositionY(m_Height - 220.0f);
		}
		m_GageBase.setPositionY(m_Height - 290.0f);
		m_GageCharge.setPositionY(m_Height - 290.0f);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Source-alpha blending lets transparent parts of a sprite show what is drawn behind it.
		// The three client arrays match the pointers that draw sets.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glClearColor(0.27f, 0.67f, 0.27f, 1.0f);

		// テクスチャの読み込み（同じ画像は1回）
		m_TextureTable.clear();
		for (int type = 0; type < RUN_RES.length; type++) {
			// Both runners get the textures of all four characters, so setType in reset can switch
			// characters without reloading.
			m_Player.setTextureID(loadTexture(gl, RUN_RES[type]), type);
			m_Player.setResult_TexID(loadTexture(gl, RESULT_RES[type]), type);
			m_Enemy.setTextureID(loadTexture(gl, RUN_RES[type]), type);
			m_Enemy.setResult_TexID(loadTexture(gl, RESULT_RES[type]), type);
		}
		for (int i = 0; i < m_PushButton.length; i++) {
			m_PushButton[i].setTextureID(loadTexture(gl, m_PushButton[i].getResID()));
		}
		m_BackBoard.setTextureID(loadTexture(gl, m_BackBoard.getResID()));
		m_Signal.setTextureID(loadTexture(gl, m_Signal.getResID()));
		m_Starter.setTextureID(loadTexture(gl, m_Starter.getResID()));
		m_WindIcon.setTextureID(loadTexture(gl, m_WindIcon.getResID()));
		m_GageBase.setTextureID(loadTexture(gl, m_GageBase.getResID()));
		m_GageCharge.setTextureID(loadTexture(gl, m_GageCharge.getResID()));
		for (int i = 0; i < m_Time.length; i++) {
			m_Time[i].setTextureID(loadTexture(gl, m_Time[i].getResID()));
		}
		m_NewRecord.setTextureID(loadTexture(gl, m_NewRecord.getResID()));
		for (int i = 0; i < m_MeterPost.length; i++) {
			m_MeterPost[i].setTextureID(loadTexture(gl, m_MeterPost[i].getResID()));
		}
		m_Logo.setTextureID(loadTexture(gl, m_Logo.getResID()));
		m_ScoreBoard.setTextureID(loadTexture(gl, m_ScoreBoard.getResID()));
		m_WinLose.setTextureID(loadTexture(gl, m_WinLose.getResID()));
		m_TwitterButton.setTextureID(loadTexture(gl, m_TwitterButton.getResID()));
	}

	private int loadTexture(GL10 gl, int resID) {
		Integer id = m_TextureTable.get(resID);
		if (id != null) {
			return id;
		}
		int tex[] = new int[1];
		gl.glGenTextures(1, tex, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, tex[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Keeps the bitmap at its stored pixel size instead of scaling it for the screen density.
		opt.inScaled = false;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), resID, opt);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		// texImage2D has already uploaded the pixels, so the bitmap can be freed here.
		bmp.recycle();
		m_TextureTable.put(resID, tex[0]);
		return tex[0];
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Recomputes m_ratio and the positions aligned to the bottom of the screen for the
		// surface's real size.
		layout(width, height);
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// 左上が原点、下向きがY
		gl.glOrthof(0.0f, width, height, 0.0f, -1.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// ポーズ中は止める。1フレームに1回ゲームを進め、描画の前に終わらせる
		if (!m_Index.getPauseFlag()) {
			// A new MyGameThread each frame calls gameMove, and join waits for it, so the step
			// always finishes before drawing. If the wait is interrupted, only the interrupt
			// status is restored and the frame is still drawn.
			MyGameThread thread = new MyGameThread();
			thread.setGLView(this);
			thread.start();
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Holding the view's lock while drawing keeps reset on the UI thread from changing sprites
		// in the middle of a frame.
		synchronized (this) {
			drawGame(gl);
		}
	}

	// 距離を画面のX座標に（プレイヤーを追いかける）
	private float screenX(float posX) {
		// For example, with the player at 10.0, an object at 12.0 is drawn at 60 + 2 × 160 = 380.
		return RUNNER_X + (posX - m_Player.getPositionX()) * UNIT_PIXEL;
	}

	private void drawGame(GL10 gl) {
		for (int i = 0; i < m_MeterPost.length; i++) {
			MyObject o = m_MeterPost[i];
			// Posts are drawn one runner width further right than their distance alone would place
			// them.
			draw(gl, o.getTextureID(), o.getVertex(), o.getColor(), o.getUV(), o.getVertexSize(),
					screenX(o.getPositionX()) + RUNNER_SIZE, o.getPositionY(), o.getScaleX(), o.getScaleY());
		}
		draw(gl, m_Logo.getTextureID(), m_Logo.getVertex(), m_Logo.getColor(), m_Logo.getUV(), m_Logo.getVertexSize(),
				screenX(m_Logo.getPositionX()), m_Logo.getPositionY(), m_Logo.getScaleX(), m_Logo.getScaleY());
		// The starter is pinned to distance 0, 160 units ahead of the player's start position, and
		// scrolls away as the player runs.
		draw(gl, m_Starter.getTextureID(), m_Starter.getVertex(), m_Starter.getColor(), m_Starter.getUV(), m_Starter.getVertexSize(),
				screenX(0.0f) + 160.0f, m_Starter.getPositionY(), 100.0f, 128.0f);
		draw(gl, m_Enemy.getTextureID(), m_Enemy.getVertex(), m_Enemy.getColor(), m_Enemy.getUV(), m_Enemy.getVertexSize(),
				screenX(m_Enemy.getPositionX()), m_Enemy.getPositionY(), RUNNER_SIZE, RUNNER_SIZE);
		// Only the enemy and the scenery move with screenX; the player stays at RUNNER_X.
		draw(gl, m_Player.getTextureID(), m_Player.getVertex(), m_Player.getColor(), m_Player.getUV(), m_Player.getVertexSize(),
				RUNNER_X, m_Player.getPositionY(), RUNNER_SIZE, RUNNER_SIZE);
		if (m_State == STATE_READY) {
			draw(gl, m_Signal.getTextureID(), m_Signal.getVertex(), m_Signal.getColor(), m_Signal.getUV(), m_Signal.getVertexSize(),
					m_Signal.getPositionX(), m_Signal.getPositionY(), 200.0f, 103.0f);
		}
		draw(gl, m_WindIcon.getTextureID(), m_WindIcon.getVertex(), m_WindIcon.getColor(), m_WindIcon.getUV(), m_WindIcon.getVertexSize(),
				m_WindIcon.getPositionX(), m_WindIcon.getPositionY(), m_WindIcon.getScaleX(), m_WindIcon.getScaleY());
		for (MyPowerGage g : new MyPowerGage[] { m_GageBase, m_GageCharge }) {
			draw(gl, g.getTextureID(), g.getVertex(), g.getColor(), g.getUV(), g.getVertexSize(),
					g.getPositionX(), g.getPositionY(), g.getScaleX(), g.getScaleY());
		}
		// The back board is drawn first so the two push buttons appear over it.
		for (MyGLButton b : new MyGLButton[] { m_BackBoard, m_PushButton[0], m_PushButton[1] }) {
			draw(gl, b.getTextureID(), b.getVertex(), b.getColor(), b.getUV(), b.getVertexSize(),
					b.getPositionX(), b.getPositionY(), b.getScaleX(), b.getScaleY());
		}
		// The result panel is drawn before the digits, which result moved to (150, 420), so the
		// time sits on top of the score board.
		if (m_State == STATE_RESULT) {
			drawResult(gl);
		}
		for (int i = 0; i < m_Time.length; i++) {
			MyNumber n = m_Time[i];
			draw(gl, n.getTextureID(), n.getVertex(), n.getColor(), n.getUV(), n.getVertexSize(),
					n.getPositionX(), n.getPositionY(), n.getScaleX(), n.getScaleY());
		}
	}

	private void drawResult(GL10 gl) {
		draw(gl, m_ScoreBoard.getTextureID(), m_ScoreBoard.getVertex(), m_ScoreBoard.getColor(), m_ScoreBoard.getUV(),
				m_ScoreBoard.getVertexSize(), m_ScoreBoard.getPositionX(), m_ScoreBoard.getPositionY(), 400.0f, 347.0f);
		draw(gl, m_WinLose.getTextureID(), m_WinLose.getVertex(), m_WinLose.getColor(), m_WinLose.getUV(),
				m_WinLose.getVertexSize(), m_WinLose.getPositionX(), m_WinLose.getPositionY(), 200.0f, 100.0f);
		// それぞれの結果の絵（上半分が勝ち、下半分が負け）
		MyCharacter chara[] = { m_Player, m_Enemy };
		for (int i = 0; i < chara.length; i++) {
			// The player is drawn at X 70 and the enemy at X 250. Each picks its win or lose half
			// of the result texture from its own flag.
			draw(gl, chara[i].getResult_TexID(), chara[i].getVertex(), chara[i].getColor(),
					chara[i].get_ResultUV(chara[i].getWinState()), chara[i].getVertexSize(), 70.0f + 180.0f * i, 250.0f, 160.0f, 160.0f);
		}
		if (m_isNewRecord) {
			draw(gl, m_NewRecord.getTextureID(), m_NewRecord.getVertex(), m_NewRecord.getColor(), m_NewRecord.getUV(),
					m_NewRecord.getVertexSize(), m_NewRecord.getPositionX(), m_NewRecord.getPositionY(),
					m_NewRecord.getScaleX(), m_NewRecord.getScaleY());
		}
		draw(gl, m_TwitterButton.getTextureID(), m_TwitterButton.getVertex(), m_TwitterButton.getColor(), m_TwitterButton.getUV(),
				m_TwitterButton.getVertexSize(), m_TwitterButton.getPositionX(), m_TwitterButton.getPositionY(),
				m_TwitterButton.getScaleX(), m_TwitterButton.getScaleY());
	}

	// 単位四角形を位置と大きさに合わせて描く
	private void draw(GL10 gl, int texID, FloatBuffer vertex, FloatBuffer color, FloatBuffer uv, int size,
			float x, float y, float wid, float hei) {
		gl.glPushMatrix();
		// Translating and then scaling stretches the unit quad to wid by hei and places it at (x,
		// y), with every value multiplied by m_ratio to get pixels.
		gl.glTranslatef(x * m_ratio, y * m_ratio, 0.0f);
		gl.glScalef(wid * m_ratio, hei * m_ratio, 1.0f);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texID);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertex);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, color);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uv);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, size);
		gl.glPopMatrix();
	}

	public int getState() {
		return m_State;
	}

	public boolean isNewRecord() {
		return m_isNewRecord;
	}

	public MyCharacter getPlayer() {
		return m_Player;
	}

	public MyCharacter getEnemy() {
		return m_Enemy;
	}
}
