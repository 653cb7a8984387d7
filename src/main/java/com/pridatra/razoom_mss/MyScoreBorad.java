/*
 * Draws the result-screen background as one fixed region of the result_bg texture. calcUV builds
 * its texture coordinates, and a MyPlane made in the constructor supplies vertices and colours.
 * Position and the count flag are stored for the caller. dealloc clears the animation flag and
 * removes any pending runnable from the Handler.
 */
package com.pridatra.razoom_mss;

import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MyScoreBorad {
	private static final int RESOURCE_ID = R.drawable.result_bg;

	private float m_posX = 0.0f;
	private float m_posY = 0.0f;

	private MyDebug m_debug = null;
	private MyIndex m_MyIndex = null;
	private MyPlane m_Plane = null;

	private FloatBuffer m_TexBuf;
	private int m_TextuerID;

	// GameObject関連///////////////////////
	private Handler m_AnimationHandler = new Handler();
	private Runnable m_AnimationRunnable = null;
	private boolean m_isAnimation = false;

	/**
	 * Only stored and read through setCountFlag and isCount; the constructor and reserParam set it
	 * back to false.
	 */
	private boolean m_isCount = false;

	public MyScoreBorad() {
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

	/**
	 * Takes no arguments and always builds the same region, so every call produces identical
	 * coordinates.
	 */
	public void calcUV() {
		float top, left, bottom, right;

		top = 0;
		left = 0;

		// Uses 988/1024 of the width and 858/1024 of the height, starting at the texture origin.
		right = 988.0f / 1024.0f;
		bottom = 858.0f / 1024.0f;

		// Each pair is horizontal first and vertical second; the buffer is rewound after filling
		// so readers start at its first element.
		float texCoord[] = { left, top, left, bottom, right, top, right, bottom, };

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
		// Null until calcUV has been called.
		return m_TexBuf;
	}

	public int getVertexSize() {
		return m_Plane.getVertexSize();
	}

	public int getResID() {
		return RESOURCE_ID;
	}
}
