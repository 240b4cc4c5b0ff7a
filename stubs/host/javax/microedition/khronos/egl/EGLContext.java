/*
 * Stand-in for android-all's EGLContext (test class path only; there is no GPU here, and the real
 * one dies loading EGL's natives). getEGL() hands out an EGL10 that does nothing: it reports one
 * config, so libGDX accepts OpenGL ES 2.0, and initialises no display, so GLSurfaceView's own thread
 * stops ("eglInitialize failed") and WallpaperHost plays the GL thread instead.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig") && args[4] != null) {
                    ((int[]) args[4])[0] = 1;
                }
                Class<?> returns = method.getReturnType();
                return returns == boolean.class ? false : returns == int.class ? 0 : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
