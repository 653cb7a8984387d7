/*
 * Holds the state of the Twitter button sprite: position, scale, a texture ID set from outside, a
 * MyPlane for the vertex and color buffers, and a UV buffer. The constructor does not build the
 * UVs, so getUV returns null until calcUV has run once. The scale values are only stored and
 * returned here.
 */
package com.pridatra.razoom_mss;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**	Twitterボタンクラス
*/

public class MyTwitterButton {

/*
	定数
*/
	//リソースID
	private	static final int 	RESOURCE_ID = R.drawable.twitter_btn;

/*
	メンバ
*/
	private FloatBuffer 		m_TexBuf; 			//	テクスチャバッファ
	private int 				m_TextuerID;		//	テクスチャID
	private float				m_posX = 0;			//	オブジェクトのX座標
	private float				m_posY = 0;			//	オブジェクトのY座標
	private MyDebug 			m_debug = null;		//	ログクラス
	private MyIndex				m_MyIndex = null;
	private MyPlane				m_Plane = null;		//	スプライトの頂点クラス
	private float				m_ScaleX = 0;		//	スケールX
	private float				m_ScaleY = 0;		//	スケールY
	
/*
	コンストラクタ
*/	
	public MyTwitterButton() {
		m_debug = MyDebug.getInstance();
		m_MyIndex = MyIndex.getInstance();
		m_Plane = new MyPlane();
		m_posX = 0;
		m_posY = 0;
	}
	
//	初期化
	public void reserParam() {
		m_posX = 0;
		m_posY = 0;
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
	
//	UV設定
	public void calcUV (int idx) {
		float num1,num2;
		// The index is not used. Every call maps the same square, from 0 to 0.65625 on both axes,
		// in the order (0,0), (0,max), (max,0), (max,max).
		num1 = 0.65625f;
		num2 = 0.65625f;
		float coodinates[] = {
		0		, 0			,
		0		, num2		,
		num1	, 0			,
		num1	, num2		,
		};
		// Each call allocates a new direct buffer of 8 floats × 4 bytes = 32 bytes, so a buffer
		// fetched earlier through getUV keeps its old contents.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(coodinates.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		m_TexBuf = byteBuf.asFloatBuffer();
		m_TexBuf.put(coodinates);
		m_TexBuf.position(0);
	}
	
//	デストラクタ
	public void dealloc() {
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
	//	スケーリング設定
	public void setScaleX_Y(float x,float y) {
		// Both scale values stay 0 until this is called.
		m_ScaleX = x;
		m_ScaleY = y;
	}
	//	スケール値取得
	public float getScaleX() {
		return m_ScaleX;
	}
	//	スケール値取得
	public float getScaleY() {
		return m_ScaleY;
	}
}
