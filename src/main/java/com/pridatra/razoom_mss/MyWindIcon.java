/*
 * Holds the state of a wind icon sprite whose texture is split into four equal columns, one of
 * which calcUV selects by index. Position, scale, a texture ID set from outside and the MyPlane
 * vertex and color buffers are kept alongside. The WIND_ constants give the wind states the values
 * 0, 1 and 2. getUV returns null until calcUV has run once.
 */
package com.pridatra.razoom_mss;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MyWindIcon {
	
//	定数
	public static final int WIND_NONE = 0;
	public static final int WIND_FAVOURABLE = 1;
	public static final int WIND_HEAD = 2;
	
//	リソースID
	private	static final int 	RESOURCE_ID = R.drawable.wind;
	
//	メンバ
	private FloatBuffer 		m_TexBuf; 			//	テクスチャバッファ
	private int 				m_TextuerID;		//	テクスチャID
	private float				m_posX = 0;			//	オブジェクトのX座標
	private float				m_posY = 0;			//	オブジェクトのY座標
	private MyDebug 			m_debug = null;		//	ログクラス
	private MyIndex				m_MyIndex = null;
	private MyPlane				m_Plane = null;		//	スプライトの頂点クラス
	private float				m_ScaleX = 0;		//	スケールX
	private float				m_ScaleY = 0;		//	スケールY
	
	
//	コンストラクタ
	public MyWindIcon() {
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
	
//	UV設定
	public void calcUV (int idx) {
		float div;
		// Each column is a quarter of the width and the full height; for example, idx 2 gives u
		// from 0.5 to 0.75. Indexes 0 to 3 stay inside the texture, while idx 4 reaches 1.0 to
		// 1.25.
		div = 0.25f;
		float coodinates[] = {
		idx * div		, 0			,
		idx * div		, 1			,
		idx * div + div	, 0			,
		idx * div + div	, 1			,
		};
		// Eight floats × 4 bytes. Rewinding after put makes the buffer readable from its first
		// coordinate, and each call replaces the buffer that getUV returns.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(coodinates.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		m_TexBuf = byteBuf.asFloatBuffer();
		m_TexBuf.put(coodinates);
		m_TexBuf.position(0);
	}
	
//	デストラクタ
	public void dealloc() {
	}
	
//	テクスチャIDをを設定
	public void setTextureID(int idx) {
		m_TextuerID = idx;
	}

//	テクスチャIDを取得
	public int getTextureID() {
		return m_TextuerID;
	}

//	setter	getter メソッド郡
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
		// Both scale values start at 0 and are only stored and returned here.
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
