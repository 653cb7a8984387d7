/*
 * Holds the state of one textured sprite drawn from the starter drawable: a position, a texture ID
 * set by the caller, a MyPlane that supplies the vertex and color buffers, and a UV buffer. The
 * constructor calls calcUV(0), so getUV returns a filled buffer from the start. A later calcUV
 * call swaps in a new buffer instead of rewriting the old one.
 */
package com.pridatra.razoom_mss;

import android.content.res.Resources;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MyStarter {

/*
	定数
*/
	//リソースID
	private	static final int 	RESOURCE_ID = R.drawable.starter;

/*
	メンバ
*/
	private FloatBuffer 		m_TexBuf; 			//	テクスチャバッファ
	private int 				m_TextuerID;		//	テクスチャID
	private float				m_posX = 0;			//	オブジェクトのX座標
	private float				m_posY = 0;			//	オブジェクトのY座標
	private MyDebug 			m_debug = null;		//	ログクラス
	private MyIndex				m_MyIndex = null;
	
//	スプライトの頂点クラス
	private MyPlane				m_Plane = null;
	
//	デストラクタ
	public void dealloc() {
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
	
	public MyStarter(Resources res) {
		m_debug = MyDebug.getInstance();
		m_MyIndex = MyIndex.getInstance();
		m_Plane = new MyPlane();
		m_posX = 0;
		m_posY = 0;
		calcUV(0);
	}
	
//	初期化
	public void reserParam() {
		m_posX = 0;
		m_posY = 0;
	}
	
//	UV設定
	public void calcUV (int idx) {
		float x,y;
		x = idx;
		y = 0;
		// Each index step moves the left edge by half the texture width, and each frame is
		// 0.390625 wide and spans the full height. For example, idx 1 gives u from 0.5 to
		// 0.890625.
		x = x * 0.5f;
		float coodinates[] = {
		x		,  y		,
		x		,  y + 1	,
		x + 0.390625f, y		,
		x + 0.390625f, y + 1	,
		};
		// Four bytes per float. Rewinding to 0 after put lets readers start at the first
		// coordinate; otherwise the buffer would sit at position 8 with nothing left to read.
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
