package com.pridatra.razoom_mss.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the host's OpenGL (GL10, the GPU): nothing is drawn. Every call is recorded by name
 * with its arguments, glGenTextures hands out real, increasing texture numbers, and the bound
 * texture at each glDrawArrays is kept, so tests and runs can drive a Renderer without a device.
 */
public class RecordingGL10 implements InvocationHandler {
	public final List<String> calls = new ArrayList<String>();
	/** The texture bound at each glDrawArrays, in order. */
	public final List<Integer> drawnTextures = new ArrayList<Integer>();
	private int m_NextTexture = 1;
	private int m_Bound = 0;

	public GL10 gl() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		calls.add(name);
		if (name.equals("glGenTextures") && args[1] instanceof int[]) {
			int[] ids = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				ids[(Integer) args[2] + i] = m_NextTexture++;
			}
		} else if (name.equals("glBindTexture")) {
			m_Bound = (Integer) args[1];
		} else if (name.equals("glDrawArrays")) {
			drawnTextures.add(m_Bound);
		}
		if (method.getReturnType() == boolean.class) {
			return false;
		}
		return method.getReturnType().isPrimitive() && method.getReturnType() != void.class ? 0 : null;
	}

	public int count(String name) {
		int n = 0;
		for (String call : calls) {
			if (call.equals(name)) {
				n++;
			}
		}
		return n;
	}
}
