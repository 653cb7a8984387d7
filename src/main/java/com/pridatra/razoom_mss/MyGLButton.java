/*
 * Describes one textured quad for a push button or a back board, built from the shared quad shape
 * plus position, scale, texture ID and a UV buffer. calcUV must run before getUV, because until
 * then the UV buffer is null. Both object types use the single drawable RESOURCE_ID and differ
 * only in the area of that texture they show.
 */
package com.pridatra.razoom_mss;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MyGLButton {
	// 頂点とカラーのインスタンス
		private MyPlane m_Plane;		
		private int m_TextuerID;
	    
		// テクスチャ座標を格納するバッファ
		private FloatBuffer m_TexBuf;
		
		private float m_posX = 0.0f;
		private float m_posY = 0.0f;
		private float m_ScaleX = 0.0f;
		private float m_ScaleY = 0.0f;
		
		public static final int LEFT_PUSH_BUTTON = 0;
		public static final int RIGHT_PUSH_BUTTON = 1;
		public static final int TYPE_PUSH_BUTTON = 0;
		public static final int TYPE_BACK_BOARD = 1;
		private int m_ObjectType = TYPE_PUSH_BUTTON;
		
		private MyDebug m_debug = MyDebug.getInstance();
		private MyIndex m_MyIndex = MyIndex.getInstance();
		
		private static final int RESOURCE_ID = R.drawable.game_push_button;
		
	    public MyGLButton(int type)
	    {
	    	m_Plane = new MyPlane();
	    	m_posX = 0;
	    	m_posY = 0;
	    	m_ObjectType = type;
	    }

	    public void reserParam()
	    {
	    	m_posX = 0;
	    	m_posY = 0;
	    }

	    /**
	     * The texture is read as a 2x2 grid of halves: mode picks the column and the object type
	     * picks the row. A push button is 0.4296875 wide and a back board 0.9375 wide. For
	     * example, mode 1 on a push button gives u 0.5–0.9296875 and v 0–0.5. A back board in mode
	     * 0 gives u 0–0.9375 and v 0.5–1.0.
	     */
	    public void calcUV(int mode)
	    {
	    	float left = (float)mode;
	    	
	    	float top = (float)m_ObjectType;
	    	float w = 0.4296875f;	//220 * 0.25 / 128.0
	    	if(m_ObjectType == TYPE_BACK_BOARD)
	    	{
	    		w = 0.9375f;	//(480 * 0.25) / 128.0
	    	}
	    	
	    	float u1 = left * 0.5f;			// 1列目の左
	    	float u2 = (left * 0.5f) + w;			// 1列目の右
	    	float v1 = top * 0.5f;				// 1行目上部
	    	float v2 = (top * 0.5f) + 0.5f;		// 1行目下部
	    	
	    	float uv[] =
	    	{
	   			u1, v1,//0
	   			u1, v2,//1
	   			u2, v1,//2
	   			u2, v2,//3
	    	};

	    	// Four bytes per float in a direct buffer with the platform's byte order, as OpenGL
	    	// reads it. The position is rewound so that reading starts at the first corner.
	    	ByteBuffer bb = ByteBuffer.allocateDirect(uv.length * 4);
		    bb.order(ByteOrder.nativeOrder());
		    
		    m_TexBuf = bb.asFloatBuffer();
		    m_TexBuf.put(uv);
		    m_TexBuf.position(0);
	    }

	    public void setTextureID(int inID)
	    {
	    	m_TextuerID = inID;
	    }
	    
	    public int getTextureID()
	    {
	    	return m_TextuerID;
	    }
	    
	    
	    public void dealloc()
	    {	
	    }
	    
	    
	    public void setPositionX(float inX)
	    {
	    	m_posX = inX;
	    }
	    
	    public void setPositionY(float inY)
	    {
	    	m_posY = inY;
	    }
	    
	    public float getPositionX()
	    {
	    	return m_posX;
	    }
	    
	    public float getPositionY()
	    {
	    	return m_posY;
	    }
	    
	    public void setScaleX_Y(float x, float y)
	    {
	    	m_ScaleX = x;
	    	m_ScaleY = y;
	    }

	    public float getScaleX()
	    {
	    	return m_ScaleX;
	    }
	    
	    public float getScaleY()
	    {
	    	return m_ScaleY;
	    }
	    
	    public FloatBuffer getVertex()
	    {
	    	return m_Plane.getVertex();
	    }
	    
	    public FloatBuffer getColor()
	    {
	    	return m_Plane.getColor();
	    }
	    
	    public FloatBuffer getUV()
	    {
	    	return m_TexBuf;
	    }
	    
	    public int getVertexSize()
	    {
	    	return m_Plane.getVertexSize();
	    }
	    
	    public int getResID()
	    {
	    	return RESOURCE_ID;
	    }
}
