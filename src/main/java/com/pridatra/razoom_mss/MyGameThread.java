/*
 * When started, runs a single gameMove call on the view given by setGLView.
 */
package com.pridatra.razoom_mss;

class MyGameThread extends Thread {

	private MyGLView m_View;
	
	public MyGameThread()
	{	
	}
	
	public void setGLView(MyGLView view)
	{
		m_View = view;
	}
	
	@Override
	public void run() {
		super.run();
		m_View.gameMove();
	}	

}
