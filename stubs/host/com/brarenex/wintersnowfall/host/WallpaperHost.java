/*
 * Stand-in for Android's wallpaper system and for the GPU (test class path only): Robolectric has
 * neither. Given the wallpaper service that Robolectric created, it does the system's part: creates
 * an engine, gives it a surface of the size it is told, makes it visible and passes on home-screen
 * offsets. It also plays GLSurfaceView's GL thread, with a GL that draws nothing and reports every
 * shader compiled, so that the real libGDX backend runs the app's listener.
 */
package com.brarenex.wintersnowfall.host;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.function.BiFunction;

import javax.microedition.khronos.opengles.GL10;

import sun.misc.Unsafe;

public final class WallpaperHost {
    private final WallpaperService.Engine engine;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = stub(GL10.class, (method, args) -> "OpenGL ES 2.0");

    public WallpaperHost(AndroidLiveWallpaperService service, int width, int height) throws Exception {
        engine = service.onCreateEngine();
        // The system's binding gives every engine its wrapper; a fresh one here is not a preview.
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", ((Unsafe) unsafe.get(null)).allocateInstance(
                Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper")));
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);

        graphics = (AndroidGraphics) service.getLiveWallpaper().getGraphics();
        graphics.setGL20(stub(GL20.class, (method, args) -> {
            for (Object arg : args) {
                if (arg instanceof IntBuffer) {
                    ((IntBuffer) arg).put(((IntBuffer) arg).position(), 1);
                }
            }
            return method.getName().equals("glGetError") ? 0 : method.getReturnType() == int.class ? 1 : "";
        }));
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, width, height);
    }

    /** One frame of the GL thread: queued events, then render(). */
    public void drawFrame() {
        graphics.onDrawFrame(gl10);
    }

    /** The launcher scrolled to xOffset (0 to 1), the wallpaper moved by xPixelOffset. */
    public void swipe(float xOffset, int xPixelOffset) {
        engine.onOffsetsChanged(xOffset, 0, 0.25f, 0, xPixelOffset, 0);
    }

    /**
     * An implementation of type whose methods do nothing but what answer says; answers of the wrong
     * type give the method's zero value (false, 0 or null).
     */
    private static <T> T stub(Class<T> type, BiFunction<Method, Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Object value = method.getDeclaringClass() == Object.class ? null
                    : answer.apply(method, args == null ? new Object[0] : args);
            Class<?> returns = method.getReturnType();
            if (value != null && (returns.isInstance(value) || returns == int.class && value instanceof Integer)) {
                return value;
            }
            return returns == boolean.class ? (Object) false : returns == int.class ? (Object) 0 : null;
        }));
    }
}
