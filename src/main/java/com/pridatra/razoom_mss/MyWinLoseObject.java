/*
 * Holds the state of the win/lose text sprite, whose texture is split into two halves side by
 * side; calcUV picks a half from the parity of its index. The object also owns a Handler created
 * on the constructing thread. dealloc clears the animation flag and removes pending posts from
 * that Handler. Position, texture ID and the MyPlane vertex and color buffers are kept as in the
 * other sprite classes, and getUV returns null until calcUV runs.
 */
package com.pridatra.razoom_mss;

import android.content.res.Resources;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MyWinLoseObject {
	
/*
	定数
*/
	//リソースID
	private	static final int 	RESOURCE_ID = R.drawable.text_win_lose;
/*
	メンバ
*/
	private FloatBuffer 		m_TexBuf; 			//	テクスチャバッファ
	private int 				m_TextuerID;		//	テクスチャID
	private float				m_posX = 0;			//	オブジェクトのX座標
	private float				m_posY = 0;			//	オブジェクトのY座標
	private MyDebug 			m_debug = null;		//	ログクラス
	private MyIndex				m_MyIndex = null;	//	IDXクラス
	private Handler				m_AnimationHandler = null;		//	アニメーション
	private Runnable			m_AnimationRunnable = null;
	private boolean				m_isAnimation = false;

	
//	スプライトの頂点クラス
	private MyPlane				m_Plane = null;
	
//	デストラクタ
	public void dealloc() {
		// Removes any pending posts of m_AnimationRunnable so none run after the object is
		// released.
		m_isAnimation = false;
		m_AnimationHandler.removeCallbacks(m_AnimationRunnable);
	}
	
	public void upDateSignal(int cnt) {
	}
	
//	テクスチャIDをを設定
	public void setTextureID(int idx) {
		m_TextuerID = idx;
	}

//	テクスチャIDを取得
	public int getTextureID() {
		return m_TextuerID;
	}
	
	public MyWinLoseObject(Resources res) {
		m_debug = MyDebug.getInstance();
		m_MyIndex = MyIndex.getInstance();
		m_Plane = new MyPlane();
		m_posX = 0;
		m_posY = 0;
		
		// A Handler built without arguments binds to the Looper of the thread running the
		// constructor, so that thread must have one, such as the UI thread.
		m_AnimationHandler = new Handler();
	}
	 
//	初期化
	public void reserParam() {
		m_posX = 0;
		m_posY = 0;
	}
	
//	UV設定
	public void calcUV (int idx) {
		// Only parity matters: idx 3 gives column 1 and u from 0.5 to 1.0, and idx 4 gives column
		// 0 and u from 0 to 0.5. A negative odd idx yields -1 and u from -0.5 to 0, because Java's
		// % keeps the sign.
		float column = (idx % 2);
		float coodinates[] = { 
			column * 0.5f, 0			,
			column * 0.5f, 1.0f	,			
			column * 0.5f + 0.5f, 0			,
			column * 0.5f + 0.5f, 1.0f		,
		};
		// A new buffer is made on every call, so a buffer obtained earlier from getUV still holds
		// the previous half.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(coodinates.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		m_TexBuf = byteBuf.asFloatBuffer();
		m_TexBuf.put(coodinates);
		m_TexBuf.position(0);
	}
	
/*
	setter	getter メソッド郡
*/
	public void  setPositionX(float pos) {
		m_posX = pos;
	}

	public void  setPositionY(float pos) {
		m_posY = pos;
	}
	
	public float getPositionX() {
		return m_posX;
	}

	public float getPositionY() {
		return m_posY;
	}
	
	public FloatBuffer getVertex() {
		return m_Plane.getVertex();
	}
	
	public FloatBuffer getColor() {
		return m_Plane.getColor();
	}
	
	public FloatBuffer getUV() {
		return m_TexBuf;
	}
	
	public int getVertexSize() {
		return m_Plane.getVertexSize();
	}
	
	public int getResID () {
		return RESOURCE_ID;
	}

}
