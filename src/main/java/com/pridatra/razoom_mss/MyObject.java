/*
 * Provides a field sprite, either a meter post or a logo, cut from the field_object atlas. The
 * constructor places it at a given x with y at 0 and builds a MyPlane for its vertices and
 * colours. calcUV selects the cell, and upDateSignal and dealloc have empty bodies.
 */
package com.pridatra.razoom_mss;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MyObject {
	private static final int RESOURCE_ID = R.drawable.field_object;

	private float m_posX = 0.0f;
	private float m_posY = 0.0f;

	private MyDebug m_debug = null;
	private MyIndex m_MyIndex = null;
	private MyPlane m_Plane = null;

	private FloatBuffer m_TexBuf;
	private int m_TextuerID;

	public static final int OBJECT_TYPE_METERPOST = 0;
	public static final int OBJECT_TYPE_LOGO = 1;

	private float m_ScaleX = 0.0f;
	private float m_ScaleY = 0.0f;

	/**
	 * Only x comes from the caller; y always starts at 0.
	 */
	public MyObject(float locX) {
		m_debug = MyDebug.getInstance();
		m_MyIndex = MyIndex.getInstance();
		m_Plane = new MyPlane();

		m_posX = locX;
		m_posY = 0.0f;
	}

	/**
	 * Resets x to 0 as well, not to the value given to the constructor.
	 */
	public void reserParam() {
		m_posX = 0.0f;
		m_posY = 0.0f;

	}

	public void upDateSignal(int cnt) {

	}

	public void setTextureID(int id) {
		m_TextuerID = id;
	}

	public int getTextureID() {
		return m_TextuerID;
	}

	/**
	 * Example: type 0 with num 2 spans 0.1875 to 0.28125 on the first axis and 0 to 0.1875 on the
	 * second. Type 1 with num 1 spans 170/512 to 340/512 on the first axis and 0.1875 to 0.375 on
	 * the second.
	 */
	public void calcUV(int num, int type) {
		float numW = 0.09375f;
		float numH = 0.1875f;
		// 1 equals OBJECT_TYPE_LOGO, whose cells are wider than the default 48/512.
		if (type == 1) {
			numW = 170.0f / 512.0f;
		}

		float calc_number = (float) num;
		float calc_type = (float) type;

		float top, left, bottom, right;

		top = calc_number * numW;
		left = calc_type * numH;

		bottom = calc_number * numW + numW;
		right = calc_type * numH + numH;

		// Each pair is the num-derived value followed by the type-derived value; the buffer is
		// rewound after filling so readers start at its first element.
		float texCoord[] = { top, left, top, right, bottom, left, bottom, right, };

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(texCoord.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		m_TexBuf = byteBuffer.asFloatBuffer();
		m_TexBuf.put(texCoord);
		m_TexBuf.position(0);

	}

	public void dealloc() {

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
		// Null until calcUV has been called.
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
