/*
 * Holds one lazily created shared instance that prints Log.d messages only while its debug flag is
 * on and stores an auto-run flag.
 */
package com.pridatra.razoom_mss;

import android.util.Log;

public class MyDebug {

	// 唯一のインスタンス
	static MyDebug instance = null;
	
	//フラグ
	private boolean m_debugType = true; // ログ表示のタイプ（true : 表示　false : 非表示）
	private boolean m_AutoRun = false;	// 自動走スタートのフラグ
	
	
	// インスタンス取得メソッド
	static MyDebug getInstance() {
		
		if ( instance == null ){
			instance = new MyDebug();
			// デバッグ時ON リリース時OFF
			instance.DebugType(true);
		}
		
		return instance;
	}
	
	public void DebugType(boolean type){
		m_debugType = type;
	}
	
	/**
	 * Messages are written only while m_debugType is true, and getInstance sets it to true.
	 */
	public void DebugLog(String tag, String str){
		if(m_debugType){	// false = リリース true = デバッグ
			Log.d(tag, str);
		}
	}
	
	public boolean isDebug()
	{
		return m_debugType;
	}
	
	public int getBoundsColor()
	{
		return 0;
	}
	
	public boolean isAutoRun()
	{
		return m_AutoRun;
	}
	
	public void setAutoRun(boolean flag)
	{
		m_AutoRun = flag;
	}
}
