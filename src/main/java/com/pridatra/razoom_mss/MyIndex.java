/*
 * Holds the game-wide shared state in a single lazily created instance: screen size and its scale
 * ratio, the push counter and flags, gauge and air values, player state, a queue of touch events
 * and the sound-effect pool. Other classes, such as the sprite classes below, reach it through
 * getInstance and then read or write fields through plain getters and setters. getInstance must
 * run before setEvent, because that is where the event queue is created. loadSound must run before
 * se_play, which uses the pool and ID map that loadSound builds.
 */
package com.pridatra.razoom_mss;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class MyIndex {
	private static final int CHARA_TYPE_01 = 0x0000;
	private static final int CHARA_TYPE_02 = 0x0000;
	private static final int CHARA_TYPE_03 = 0x0000;
	private static final int CHARA_TYPE_04 = 0x0000;

	private int m_ScreenHei = 0;
	private int m_ScreenWid = 0;
	private float m_ratio = 0.0f;

	private int m_SelectCharacter = CHARA_TYPE_01;

	private int m_PushCount = 0;
	private boolean m_PushFlag = false;
	private boolean m_PushPermissionFlag = true;
	private boolean m_PauseFlag = false;
	private boolean m_ResumeFlag = false;
	private float m_AirValue = 0.0f;
	private float m_gageValue = 0.0f;
	private boolean m_isLoad = false;
	private boolean m_isTwitter = false;

	/**
	 * Shared by every caller; getInstance creates it on first use and returns the same object
	 * afterwards.
	 */
	static MyIndex instance = null;

	// サウンドプール
	public static final int SE_MAX = 3;//効果音の数
	/**
	 * The index in this table is the key later passed to se_play, so reordering entries changes
	 * which sound each index plays; loadSound reads entries 0 to SE_MAX - 1, so SE_MAX must not
	 * exceed the table length.
	 */
	static private final int se_res_tbl[] = {
		R.raw.run_button_se,//セレクト
		R.raw.run_signal_se,//信号音
		R.raw.run_gunshot,//発射音
	};
	private SoundPool soundPool = null;
	/**
	 * Maps each table index to the sound ID that SoundPool.load returned for it.
	 */
	private HashMap<Integer, Integer> soundPoolMap;
	private boolean m_SoundEnable = true;
	private int m_ButtonID = 0;

	public static final int PLAYER_STOP = 0;
	public static final int PLAYER_PLAY = 1;
	public static final int PLAYER_RESET = 2;
	/**
	 * Holds one of the PLAYER_ constants; setPlayerState stores any int without checking it.
	 */
	private int m_isPlay = PLAYER_STOP;

	public int isPlayerState() {
		return m_isPlay;
	}

	public void setPlayerState(int state) {
		this.m_isPlay = state;
	}

	// MotionEvent
	private Queue<MotionEvent> events = null;

	public Queue<MotionEvent> getEvent() {
		return events;
	}

	/**
	 * Appends to the queue created in getInstance; getEvent hands out that same live queue, so
	 * whoever drains it sees every event added here.
	 */
	public void setEvent(MotionEvent addEv) {
		events.add(addEv);
	}

	int m_TouchingFlag = 0;

	public int getTouchingFlag() {
		return m_TouchingFlag;
	}

	public void setTouchingFlag(int flag) {
		m_TouchingFlag = flag;
	}

	/**
	 * Only the first call builds the object and sets up the event queue and flags; later calls
	 * skip the block and return the existing instance.
	 */
	static MyIndex getInstance() {

		if (instance == null) {
			instance = new MyIndex();

			instance.m_PushPermissionFlag = true;
			instance.m_isLoad = false;
			instance.events = new LinkedList<MotionEvent>();
			instance.m_TouchingFlag = 0;
		}
		return instance;
	}

	public void loadSound(Context context) {
		// 音声のセットアップ ///////////////////////////
		if (soundPool == null) {
			// Limits playback to three simultaneous streams on the music stream.
			soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);
			soundPoolMap = new HashMap<Integer, Integer>();

			for (int i = 0; i < SE_MAX; i++) {
				soundPoolMap.put(i, soundPool
						.load(context, se_res_tbl[i], 1));
			}
			// メモリ開放用
			System.gc();
		}
	}

	/**
	 * no must be a key placed by loadSound (0 to SE_MAX - 1); for any other key the map returns
	 * null, and unboxing that to int throws a NullPointerException.
	 */
	public void se_play(int no) {
		float volume = 1.0f;
		// 音を鳴らす(poolのID, 左音量, 右音量, 優先度, loop回数, 再生速度)
		soundPool.play(soundPoolMap.get(no), volume, volume, 1, 0, 1);

	}

	/**
	 * Restores the push counter and the push, permission and pause flags to their starting values;
	 * other state such as the resume flag is left as is.
	 */
	public void pushParamReset() {
		m_PushCount = 0;
		m_PushFlag = false;
		m_PushPermissionFlag = true;
		m_PauseFlag = false;
	}

	public void setScreenSize(int w, int h) {
		this.m_ScreenWid = w;
		this.m_ScreenHei = h;

		// The ratio depends on width only, e.g. a width of 960 gives 2.0 and a width of 720 gives
		// 1.5.
		m_ratio = m_ScreenWid / 480.0f;
	}

	public void addPushCount() {
		m_PushCount++;
	}

	/**
	 * Clamps at zero, so decrementing from 0 briefly yields -1 and is then reset to 0.
	 */
	public void subPushCount() {
		m_PushCount--;
		if (m_PushCount <= 0) {
			m_PushCount = 0;
		}
	}

	public int getPushCount() {
		return m_PushCount;
	}

	public void clearPushCount() {
		m_PushCount = 0;
	}

	public void setCharacterNumber(int num) {
		m_SelectCharacter = num;
	}

	public int getCharacterNumber() {
		return m_SelectCharacter;
	}

	public int getScreenWid() {
		return m_ScreenWid;
	}

	public int getScreenHei() {
		return m_ScreenHei;
	}

	public float getRatio() {
		return m_ratio;
	}

	public void setPushPermissionFlag(boolean flag) {
		this.m_PushPermissionFlag = flag;
	}

	public boolean getPushPermissionFlag() {
		return this.m_PushPermissionFlag;
	}

	public void setPushFlag(boolean flag) {
		this.m_PushFlag = flag;
	}

	public boolean getPushFlag() {
		return this.m_PushFlag;
	}

	public void setGageValue(float val) {
		this.m_gageValue = val;
	}

	public float getGageValue() {
		return this.m_gageValue;
	}

	public void setAirValue(float val) {
		this.m_AirValue = val;
	}

	public float getAirValue() {
		return this.m_AirValue;
	}

	public void setPauseFlag(boolean flag) {
		this.m_PauseFlag = flag;
	}

	public boolean getPauseFlag() {
		return this.m_PauseFlag;
	}

	public void setLoadFlag(boolean flag) {
		this.m_isLoad = flag;
	}

	public boolean getLoadFlag() {
		return this.m_isLoad;
	}

	public void setResumeFlag(boolean flag) {
		this.m_ResumeFlag = flag;
	}

	public boolean getResumeFlag() {
		return this.m_ResumeFlag;
	}

	public void setTwitterFlag(boolean flag) {
		this.m_isTwitter = flag;
	}

	public boolean getTwitterFlag() {
		return this.m_isTwitter;
	}

	public void soundEnable(boolean enable) {
		m_SoundEnable = enable;
	}

	public boolean isSound() {
		return m_SoundEnable;
	}

	public void setButtonID(int ID) {
		this.m_ButtonID = ID;
	}

	public int getButtonID() {
		return this.m_ButtonID;
	}
}
