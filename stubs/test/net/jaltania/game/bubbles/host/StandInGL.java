// Stand-in for the OpenGL ES 1 driver (GL10 and GL11), which the test host does not have.
package net.jaltania.game.bubbles.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * A GL10/GL11 that draws nothing: glGenTextures and glGenBuffers hand out names 1, 2, 3...,
 * other calls return zero values. When a call list is given, every call is written to it as
 * "name(arg, arg...)".
 */
public class StandInGL implements InvocationHandler {
	private int mNextName = 1;
	private final List<String> mCalls;

	private StandInGL(List<String> calls) {
		mCalls = calls;
	}

	public static GL10 create(List<String> calls) {
		return (GL10) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, new StandInGL(calls));
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if ((name.equals("glGenTextures") || name.equals("glGenBuffers")) && args[1] instanceof int[]) {
			int[] names = (int[]) args[1];
			int offset = (Integer) args[2];
			for (int i = 0; i < (Integer) args[0]; i++)
				names[offset + i] = mNextName++;
		}
		if (mCalls != null) {
			List<String> parts = new ArrayList<String>();
			for (Object arg : args == null ? new Object[0] : args)
				parts.add(arg instanceof int[] ? Arrays.toString((int[]) arg) : String.valueOf(arg));
			mCalls.add(name + "(" + String.join(", ", parts) + ")");
		}
		// Every getter answers 0, false or null and output arrays stay unfilled, so glGetError
		// always reads as no error, where a real driver reports its actual state.
		Class<?> type = method.getReturnType();
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		if (type == float.class)
			return 0f;
		return null;
	}
}
