/*
 * Draws one number or text cell taken from a single atlas texture. calcUV selects the cell: num
 * sets the position along the first texture axis and type sets the position along the second axis
 * and the cell size. The result is stored as a coordinate buffer that getUV returns. Vertices and
 * colours come from a MyPlane made in the constructor. Position, scale and the count flag are only
 * stored, for the caller to apply. dealloc clears the animation flag and removes any pending
 * runnable from the Handler.
 */
package com.pridatra.razoom_mss;

import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MyNumber {
	private static final int RESOURCE_ID = R.drawable.all_game_num;

	private float m_posX = 0.0f;
	private float m_posY = 0.0f;

	private MyDebug m_debug = null;
	private MyIndex m_MyIndex = null;
	private MyPlane m_Plane = null;

	private FloatBuffer m_TexBuf;
	private int m_TextuerID;

	// GameObject関連///////////////////////
	private Handler m_AnimationHandler = new Handler();
	/**
	 * Stays null in the shown code.
	 */
	private Runnable m_AnimationRunnable = null;
	private boolean m_isAnimation = false;

	private boolean m_isCount = false;

	private float m_ScaleX = 0.0f;
	private float m_ScaleY = 0.0f;

	public static final int TYPE_STOPWATCH = 0; // ストップウィッチ
	public static final int TYPE_ORANGE = 1; // オレンジの数字
	public static final int TYPE_BLACK = 2; // 黒い英字数字
	public static final int TYPE_WHITE = 3; // 白い英字数字
	public static final int TYPE_TEXT = 4; // テキスト
	// ↓ニューレコード用
	public static final int TYPE_NEWRECORD = 5;

	public MyNumber() {
		m_debug = MyDebug.getInstance();
		m_MyIndex = MyIndex.getInstance();
		m_Plane = new MyPlane();

		m_posX = 0.0f;
		m_posY = 0.0f;

		m_isCount = false;
	}

	public void reserParam() {
		m_posX = 0.0f;
		m_posY = 0.0f;

		m_isCount = false;
	}

	public void setTextureID(int id) {
		m_TextuerID = id;
	}

	public int getTextureID() {
		return m_TextuerID;
	}

	public void calcUV(int num, int type) {
		// Default cell of 1/16 by 1/8 of the texture, kept for TYPE_ORANGE, TYPE_BLACK and any
		// type without its own branch.
		float numW = 0.0625f;
		float numH = 0.125f;

		float calc_number = (float) num;
		float calc_type = (float) type;

		if (type == TYPE_WHITE) {
			numW = 32.0f / 1024.0f;
			numH = 128.0f / 1024.0f;
		} else if (type == TYPE_TEXT) {
			numW = 288.0f / 1024.0f;
			numH = 128.0f / 1024.0f;
		} else if (type == TYPE_STOPWATCH) {
			numW = 64.0f / 1024.0f;
			numH = 128.0f / 1024.0f;
		} else if (type == TYPE_NEWRECORD) {
			numW = 362.0f / 1024.0f;
			numH = 128.0f / 1024.0f;
		}

		float top, left, bottom, right;

		// Example for TYPE_STOPWATCH with num 3: numW is 0.0625, so the first axis spans 0.1875 to
		// 0.25 and the second axis spans 0 to 0.125.
		top = calc_number * numW;
		left = calc_type * numH;

		bottom = calc_number * numW + numW;
		right = calc_type * numH + numH;

		// Black num 11 uses a fixed cell 204/1024 wide starting at 704/1024 instead of its grid position.
		if (type == TYPE_BLACK) {
			if (num == 11) {
				top = 704.0f / 1024.0f;
				bottom = top + (204.0f / 1024.0f);

				// The second axis keeps its grid row, so for type 2 it spans 0.25 to 0.375.
				left = calc_type * numH;
				right = calc_type * numH + numH;
			}
		} else if (type == TYPE_TEXT) {
			if (num == 1) {
				float calc_num = 288.0f / 1024.0f;

				// For num 1 this spans 288/1024 to 576/1024 on the first axis.
				top = calc_number * calc_num;
				left = calc_type * numH;

				bottom = calc_number * calc_num + numW;
				right = calc_type * numH + numH;
			}
		}

		// Each pair puts the num-derived value first and the type-derived value second, giving the
		// four corners in the order the plane's vertices expect.
		float texCoord[] = { top, left, top, right, bottom, left, bottom, right, };

		// Eight floats at 4 bytes each is 32 bytes, allocated directly in native byte order; a new
		// buffer replaces the old one on every call.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(texCoord.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		m_TexBuf = byteBuffer.asFloatBuffer();
		m_TexBuf.put(texCoord);
		// Rewinds after put so readers start from the first coordinate.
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

	public void setCountFlag(boolean flag) {
		m_isCount = flag;
	}

	public boolean isCount() {
		return m_isCount;
	}

	public FloatBuffer getVertex() {
		return m_Plane.getVertex();
	}

	public FloatBuffer getColor() {
		return m_Plane.getColor();
	}

	public FloatBuffer getUV() {
		// Returns null until calcUV has run once.
		return m_TexBuf;
	}

	public int getVertexSize() {
		return m_Plane.getVertexSize();
	}

	public int getResID() {
		return RESOURCE_ID;
	}

	public void setScaleX_Y(float valX, float valY) {
		this.m_ScaleX = valX;
		this.m_ScaleY = valY;
	}

	public float getScaleX() {
		return this.m_ScaleX;
	}

	public float getScaleY() {
		return this.m_ScaleY;
	}
}
