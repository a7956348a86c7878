/*
 * Stand-in for the device's OpenGL ES driver: a GL20 that draws nothing. Shaders and programs count as
 * compiled and linked, frame buffers as complete, and every glGen and glCreate call hands out a new
 * non-zero id.
 */
package com.telteren.bubble.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class NoGL {
	private static int lastId;

	public static GL20 gl20() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			String name = method.getName();
			// Every glGetIntegerv query reads 4096 here, whatever its pname, unlike real GL.
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv") || name.equals("glGetIntegerv")) {
				((IntBuffer) args[args.length - 1]).put(0, name.equals("glGetIntegerv") ? 4096 : 1);
			}
			Class<?> type = method.getReturnType();
			if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
			if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? ++lastId : 0;
			if (type == boolean.class) return false;
			if (type == float.class) return 0f;
			if (type == String.class) return "";
			return null;
		});
	}

	public static GL10 gl10() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
	}
}
