/*
 * Draws one frame of a signal sprite from the signal texture, which is laid out as a grid two
 * cells wide. calcUV turns a frame number into a column and row, trims each cell and stores the
 * texture coordinates. A MyPlane supplies vertices and colours. m_SignalCnt is a counter that
 * callers set and read, and upDateSignal has an empty body.
 */
package com.pridatra.razoom_mss;

import android.content.res.Resources;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MySignal {
	private static final int RESOURCE_ID = R.drawable.signal;
	private float m_posX = 0.0f;
	private float m_posY = 0.0f;
	private int m_type = 0;

	private MyDebug m_debug = null;
	private MyIndex m_MyIndex = null;
	private MyPlane m_Plane = null;

	private FloatBuffer m_TexBuf;
	private int m_TextuerID;

	// GameObject関連///////////////////////
	// ↓シグナルのFPS//////////////////////
	private Handler m_AnimationHandler = new Handler();
	private Runnable m_AnimationRunnable = null;
	private boolean m_isAnimation = false;

	private int m_SignalCnt = 0;

	public MySignal(Resources res) {
		m_debug = MyDebug.getInstance();
		m_MyIndex = MyIndex.getInstance();
		m_Plane = new MyPlane();

		m_posX = 0.0f;
		m_posY = 0.0f;

		m_SignalCnt = 0;
	}

	public void reserParam() {
		m_posX = 0.0f;
		m_posY = 0.0f;

	}

	// ↓シグナルのUpDate////////////////////
	public void upDateSignal(int cnt) {

	}

	public void setTextureID(int id) {
		m_TextuerID = id;
	}

	public int getTextureID() {
		return m_TextuerID;
	}

	public void calcUV(int num) {
		float numW = 0.5f;
		float numH = 0.25f;

		// Integer remainder and division happen before the cast, so num 5 gives column 1 and row
		// 2.
		float spriteNo_x = (float) (num % 2);
		float spriteNo_y = (float) (num / 2);

		float top, left, bottom, right;

		// Example for num 3 (column 1, row 1): the first axis spans 0.5 to 822/1024 and the second
		// axis spans 0.25 to 0.40625.
		top = spriteNo_x * numW;
		left = spriteNo_y * numH;

		// Only 310/1024 of each half-width column is used, leaving the rest of the column out.
		bottom = spriteNo_x * numW + numW - (202.0f / 1024.0f);
		// Only 0.15625 of each 0.25-tall row is used.
		right = spriteNo_y * numH + numH - 0.09375f;

		// Each pair is the column-derived value followed by the row-derived value; the buffer is
		// rewound after filling so readers start at its first element.
		float texCoord[] = { top, left, top, right, bottom, left, bottom, right, };

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(texCoord.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		m_TexBuf = byteBuffer.asFloatBuffer();
		m_TexBuf.put(texCoord);
		m_TexBuf.position(0);

	}

	public void dealloc() {
		m_isAnimation = false;
		m_AnimationHandler.removeCallbacks(m_AnimationRunnable);
	}

	public void setPositionX(float locX) {
		m_posX = locX;
	}

	public void setPositionY(float locY) {
		m_posY = locY;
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

	public int getResID() {
		return RESOURCE_ID;
	}

	public int getSignalCnt() {
		return m_SignalCnt;
	}

	/**
	 * Only this setter changes the count after construction.
	 */
	public void setSignalCnt(int cnt) {
		m_SignalCnt = cnt;
	}

}
