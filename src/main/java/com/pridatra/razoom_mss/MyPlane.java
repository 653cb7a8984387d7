package com.pridatra.razoom_mss;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The unit quad every sprite draws: (0,0) to (1,1), three floats a vertex, as a triangle strip in
 * the corner order of the UV builders (top-left, bottom-left, top-right, bottom-right), with a
 * white colour for each corner.
 */
public class MyPlane {
	private static final int VERTEX_SIZE = 4;	// 頂点数

	private FloatBuffer m_VertexBuffer;
	private FloatBuffer m_ColorBuffer;

	public MyPlane() {
		float vertices[] = {
			0.0f, 0.0f, 0.0f,
			0.0f, 1.0f, 0.0f,
			1.0f, 0.0f, 0.0f,
			1.0f, 1.0f, 0.0f,
		};
		float colors[] = {
			1.0f, 1.0f, 1.0f, 1.0f,
			1.0f, 1.0f, 1.0f, 1.0f,
			1.0f, 1.0f, 1.0f, 1.0f,
			1.0f, 1.0f, 1.0f, 1.0f,
		};
		m_VertexBuffer = makeBuffer(vertices);
		m_ColorBuffer = makeBuffer(colors);
	}

	// OpenGL ES は native order の direct buffer しか読まない
	private static FloatBuffer makeBuffer(float[] values) {
		ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer buf = bb.asFloatBuffer();
		buf.put(values);
		buf.position(0);
		return buf;
	}

	public FloatBuffer getVertex() {
		return m_VertexBuffer;
	}

	public FloatBuffer getColor() {
		return m_ColorBuffer;
	}

	public int getVertexSize() {
		return VERTEX_SIZE;
	}
}
