/*
 * Draws a power gauge in two layers from one texture: a fixed base bar and a charge bar. For
 * TYPE_CHARGE, calcUV reads the shared gauge value from MyIndex and narrows both the texture span
 * and the vertex width to match it. For other types it keeps the MyPlane's vertices. getVertex
 * returns whatever calcUV last set, so calcUV has to run before drawing, and it has to run again
 * whenever the gauge value changes. getPositionX adds an extra offset only for the charge type.
 */
package com.pridatra.razoom_mss;

import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MyPowerGage {
	private static final int RESOURCE_ID = R.drawable.power_gage;
	private float m_posX = 0.0f;
	private float m_posY = 0.0f;

	private FloatBuffer m_VerBuf;
	private MyDebug m_debug = null;
	private MyIndex m_MyIndex = null;
	private MyPlane m_Plane = null;

	private FloatBuffer m_TexBuf;
	private int m_TextuerID;

	// GameObject関連///////////////////////
	private Handler m_AnimationHandler = new Handler();
	private Runnable m_AnimationRunnable = null;
	private int m_Type = 0;

	private boolean m_isCount = false;

	private float m_ScaleX = 0.0f;
	private float m_ScaleY = 0.0f;

	public static final int TYPE_BASE = 0;
	public static final int TYPE_CHARGE = 1;

	private float m_old_right = 0.0f;

	/**
	 * Offset added to x for TYPE_CHARGE; the constructor and reserParam set it to 0.
	 */
	private float m_addPosX = 0.0f;

	public MyPowerGage() {
		m_debug = MyDebug.getInstance();
		m_MyIndex = MyIndex.getInstance();
		m_Plane = new MyPlane();

		m_posX = 0.0f;
		m_posY = 0.0f;

		m_isCount = false;
		m_old_right = 0.0f;
		m_addPosX = 0.0f;
	}

	public void reserParam() {
		m_posX = 0.0f;
		m_posY = 0.0f;

		m_isCount = false;
		m_old_right = 0.0f;
		m_addPosX = 0.0f;
	}

	public void setTextureID(int id) {
		m_TextuerID = id;
	}

	public int getTextureID() {
		return m_TextuerID;
	}

	public void calcUV(int type) {
		m_Type = type;

		// Each type uses one row 32/512 tall, so type 1 covers 32/512 to 64/512.
		float numW = 32.0f / 512.0f;

		float ver_value = (float) type;

		float top, left, bottom, right;

		top = ver_value * numW;
		left = 0;

		// The base bar always uses the horizontal span from 0 to 380/512.
		right = 380.0f / 512.0f;
		bottom = ver_value * numW + numW;

		m_VerBuf = m_Plane.getVertex();

		if (type == TYPE_CHARGE) {
			float gageVal = m_MyIndex.getGageValue();
			left = 0;
			// Example: a gauge value of 0.5 gives 120/512 and 1.0 gives 240/512, so even a full
			// charge is narrower than the base span.
			right = 240.0f * gageVal / 512.0f;

			top = ver_value * numW;
			bottom = ver_value * numW + numW;

			// ゲージ値に合わせて頂点の幅も縮める
			m_VerBuf = calcVertex(right);
			m_old_right = right;
		}

		// Unlike the other sprite classes, each pair here is horizontal first (left or right) and
		// vertical second (top or bottom).
		float texCoord[] = { left, top, left, bottom, right, top, right, bottom, };

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(texCoord.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		m_TexBuf = byteBuffer.asFloatBuffer();
		m_TexBuf.put(texCoord);
		m_TexBuf.position(0);

	}

	/**
	 * Builds four x,y,z points (0,0,0), (0,1,0), (right,0,0) and (right,1,0): a quad of height 1
	 * whose width equals right, in the same corner order as the coordinates built in calcUV.
	 */
	public FloatBuffer calcVertex(float right) {
		float[] vertices = { 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, right, 0.0f,
				0.0f, right, 1.0f, 0.0f, };

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer;
		vertexBuffer = byteBuffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		return vertexBuffer;

	}

	public void dealloc() {
		m_AnimationHandler.removeCallbacks(m_AnimationRunnable);
	}

	public void setPositionX(float locX) {
		m_posX = locX;
	}

	public void setPositionY(float locY) {
		m_posY = locY;
	}

	public float getPositionX() {
		if (m_Type == TYPE_CHARGE) {
			return m_posX + m_addPosX;
		} else {
			return m_posX;
		}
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
		// Null until calcUV has run.
		return m_VerBuf;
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
