/*
 * STAND-IN for the device's GL driver and for the GL thread of a GLSurfaceView, which Robolectric does not have.
 * gl : a GL10 that hands out texture ids for glGenTextures, keeps the live and the last bound texture ids,
 *      counts the draw calls and answers every other call with a default
 * surfaceCreated(), frame() : what the GL thread calls on the renderer
 */
package com.bravatro.standin;

import android.opengl.GLSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class GLStandIn implements InvocationHandler {
    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, this);
    public final Set<Integer> liveTextures = new HashSet<Integer>();
    public int boundTexture;
    public int drawCalls;
    private int nextTextureId = 1;
    private final GLSurfaceView.Renderer renderer;

    public GLStandIn(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    public void surfaceCreated(int width, int height) {
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, width, height);
    }

    public void frame() {
        renderer.onDrawFrame(gl);
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glGenTextures") || name.equals("glDeleteTextures")) {
            int[] ids = (int[]) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) {
                int index = (Integer) args[2] + i;
                if (name.equals("glGenTextures")) {
                    ids[index] = nextTextureId++;
                    liveTextures.add(ids[index]);
                } else {
                    liveTextures.remove(ids[index]);
                }
            }
        } else if (name.equals("glBindTexture")) {
            boundTexture = (Integer) args[1];
        } else if (name.equals("glDrawArrays") || name.equals("glDrawElements")) {
            drawCalls++;
        } else if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
        } else if (name.equals("equals")) {
            return proxy == args[0];
        } else if (name.equals("toString")) {
            return "GLStandIn";
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return 0;
        }
        return type == boolean.class ? Boolean.FALSE : null;
    }
}
