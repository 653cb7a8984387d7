/*
 * Builds a horizontal row made of a stretching blank ImageView followed by a stop button. Because
 * the blank view takes the spare width, the button sits at the right end. initialize sizes the
 * button from the screen height stored in MyIndex. Separately, a position and scale define a hit
 * square for checkHit, and two texture IDs are kept for callers.
 */
package com.pridatra.razoom_mss;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MyGage extends LinearLayout{
	private float m_posX = 0.0f;
	private float m_posY = 0.0f;
	private float m_accele = 0.0f;
	private float m_scale = 0.0f;
	private MyDebug m_debug = MyDebug.getInstance();
	private MyIndex m_MyIndex = MyIndex.getInstance();
	
	private ImageView m_Dammy = null;
	private MyButton m_stopButton = null;
	
	private int m_TextuerID_ON = 0;
	private int m_TextuerID_OFF = 0;
	
	public MyGage(Context context, Activity act) {
		super(context);
		m_posX = 0;
		m_posY = 0;
		m_TextuerID_ON = 0;
		m_TextuerID_OFF = 0;
		setOrientation(LinearLayout.HORIZONTAL);
		m_Dammy = new ImageView(context);
		addView(m_Dammy);
		m_stopButton = new MyButton(act, 7);
		addView(m_stopButton);
	}

	public void initialize(int inWid, int inHei) {

		// Sizes are given for an 800-pixel-high screen. A 1600-pixel screen gives a ratio of 2.0,
		// so the button becomes 192 pixels high.
		float ratio = m_MyIndex.getScreenHei() / 800.0f;
		
		LinearLayout.LayoutParams DammyParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the blank view absorb all leftover width in the row.
		DammyParam.weight = 1.0f;
		m_Dammy.setLayoutParams(DammyParam);
		int hei = (int) (96.0f * ratio);

		m_stopButton.setResourceID(R.drawable.stop_btn_on, R.drawable.stop_btn_off);
		
		LinearLayout.LayoutParams ImageParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, hei);
		
		m_stopButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		m_stopButton.setLayoutParams(ImageParam);
	}
	
	public void setScale(float scale)
	{
		m_scale = scale;
	}
	
	/**
	 * Tests whether a point lies in the unit square at the stored position, with everything scaled
	 * by m_scale. Left and top edges count as inside; right and bottom edges do not. For example,
	 * posX 2 and scale 100 accept x from 200 up to, but not including, 300. With scale 0 the
	 * square is empty, so every point fails.
	 */
	public boolean checkHit(float x, float y)
	{
		boolean flag = false;
		if(x >= (m_posX * m_scale))
		{
			if(x < ((m_posX + 1.0f) * m_scale))
			{
				if(y >= (m_posY * m_scale))
				{
					if(y < ((m_posY + 1.0f) * m_scale))
					{
						flag = true;
					}
				}
			}
		}
		return flag;
	}
	
	public void setTextureID_ON(int inID)
	{
		m_TextuerID_ON = inID;
	}
	
	public int getTextureID_ON()
	{
		return m_TextuerID_ON;
	}
	
	public void setTextureID_OFF(int inID)
	{
		m_TextuerID_OFF = inID;
	}
	
	public int getTextureID_OFF()
	{
		return m_TextuerID_OFF;
	}
	
	
	
	
	public void setPositionX(float inX) {
		m_posX = inX;
	}

	public void setPositionY(float inY) {
		m_posY = inY;
	}

	public float getPositionX() {
		return m_posX;
	}

	public float getPositionY() {
		return m_posY;
	}

	public float getAccele() {
		return m_accele;
	}
}
