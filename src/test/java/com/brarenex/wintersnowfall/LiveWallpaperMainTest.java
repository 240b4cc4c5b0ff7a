/*
 * Tests the wallpaper scene through WallpaperHost. It checks what the scene loads from the saved
 * preferences at start, changes taken on the frame after ChangeSkyStyle, texture release on
 * dispose, the animation of a copied Pine, and camera parallax on a swipe. The scene is read from
 * the static LiveWallpaperMain.instance after startWallpaper. Private fields are read by name
 * through ReflectionHelpers, so renaming them breaks these tests only at run time. The preferences
 * and startWallpaper helpers are shared with the Settings and picker tests.
 */
package com.brarenex.wintersnowfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.brarenex.wintersnowfall.host.WallpaperHost;
import com.esotericsoftware.spine.AnimationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperMainTest {
    /**
     * The tests write and read the file named "preferences" (mode 0, private). They pass only if
     * the scene and Settings use this same file.
     */
    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0);
    }

    /** The wallpaper as the system brings it up on a 1080x1920 screen, with its first frame drawn. */
    static WallpaperHost startWallpaper() throws Exception {
        // One frame is drawn so the scene's fields below are filled in before any test reads them.
        WallpaperHost host = new WallpaperHost(Robolectric.buildService(LiveWallpaperMain.class).create().get(), 1080, 1920);
        host.drawFrame();
        return host;
    }

    static String lights(Pine pine) {
        // Reads the private LED animation state of a pine; ReflectionHelpers throws if the field
        // is renamed.
        AnimationState state = ReflectionHelpers.getField(pine, "animationStateLed");
        return state.getCurrent(0).getAnimation().getName();
    }

    @Test
    public void sceneLoadsTheSavedSettingsAndTakesChangesOnTheNextFrame() throws Exception {
        // "moutain" is kept as spelled, since the scene must find the mountain under that same
        // key.
        preferences().edit().putString("sky", "sky_02").putString("moutain", "mountain_02").putString("snow", "snow_02")
                .putFloat("cloud", 5).putFloat("snow_direction", 1).putInt("snow_quantity", 2)
                .putBoolean("snow_enable", false).putBoolean("blink_enable", false).commit();
        WallpaperHost host = startWallpaper();
        LiveWallpaperMain.MyLiveWallpaperListener scene = LiveWallpaperMain.instance;

        assertEquals("Resources/Sky/bg_sky_02.jpg", scene.pathTextureSky);
        assertEquals("Resources/Mountain/bg_mountain_02.png", scene.pathTextureMountain);
        assertEquals("Resources/Snow/snow_02.png", scene.pathTextureSnow);
        assertEquals("fff8ef", scene.colorTree);
        assertFalse(scene.snowEnable);
        ParticleEmitter front = scene.snowEffect.getEmitters().first();
        // Wind follows snow_direction as 10 * direction - 40 across these tests: 1 gives -30 (max
        // -10), 4 gives 0, 5 gives 10. Front emission is 20 per snow_quantity step, so 2 gives 40
        // and 4 gives 80.
        assertEquals(-30, front.getWind().getHighMin(), 0);
        assertEquals(-10, front.getWind().getHighMax(), 0);
        assertEquals(40, front.getEmission().getHighMax(), 0);
        assertEquals(20, scene.snowEffect2.getEmitters().first().getEmission().getHighMax(), 0);
        assertEquals("Lights_on", lights(scene.pine1));
        assertEquals("Lights_on", lights(scene.pine14));

        float skyX = scene.spriteSky.getX();
        // The pause gives the next frame a nonzero time step, so the sky has moved by the time it
        // is measured.
        Thread.sleep(20);
        host.drawFrame();
        assertTrue(scene.spriteSky.getX() > skyX);
        // spriteSky2 stays one sprite width left of spriteSky, so the two tile the sky as it
        // scrolls.
        assertEquals(scene.spriteSky.getX() - scene.spriteSky.getWidth(), scene.spriteSky2.getX(), 0.01f);

        preferences().edit().putString("sky", "sky_05").putFloat("cloud", 3).putFloat("snow_direction", 4)
                .putBoolean("blink_enable", true).commit();
        // Saved values take effect only after ChangeSkyStyle and the following frame, so the
        // asserts come after drawFrame.
        scene.ChangeSkyStyle();
        host.drawFrame();
        assertEquals("Resources/Sky/bg_sky_05.jpg", scene.pathTextureSky);
        assertEquals(scene.textureSky, scene.spriteSky.getTexture());
        assertEquals("e8effa", scene.colorTree);
        assertEquals(0, front.getWind().getHighMin(), 0);
        assertEquals("Lights_nhapnhay", lights(scene.pine1));
        skyX = scene.spriteSky.getX();
        Thread.sleep(20);
        host.drawFrame();
        // cloudSpeed works out to cloud - 3: cloud 5 moves the sky right, cloud 3 holds it still,
        // and SettingsTest shows cloud 1 giving -2.
        assertEquals(skyX, scene.spriteSky.getX(), 0);

        scene.dispose();
        // libGDX's Texture.dispose deletes the GL texture and resets its handle to 0.
        assertEquals(0, scene.textureSky.getTextureObjectHandle());
    }

    @Test
    public void aPineCopiedFromACopyAnimatesLikeItsSource() throws Exception {
        startWallpaper();
        // Copies a copy so the constructor is exercised with a source that was itself made by
        // copying.
        Pine copy = new Pine(new Pine(LiveWallpaperMain.instance.pine1, 1, 0, 0), 1, 0, 0);
        AnimationState state = ReflectionHelpers.getField(copy, "animationState");
        assertEquals("dungdua", state.getCurrent(0).getAnimation().getName());
    }

    @Test
    public void homeScreenSwipeMovesTheFourCamerasByTheirShareOfTheOffset() throws Exception {
        WallpaperHost host = startWallpaper();
        host.swipe(0.5f, -700);
        host.drawFrame();
        // Base x on a 1080x1920 screen is 540 * 1080 / 1920 = 303.75; the offsets move 1/7, 3/7, 5/7, 7/7.
        String[] cameras = {"cameraBg", "camera1", "camera2", "camera3"};
        for (int i = 0; i < cameras.length; i++) {
            Camera camera = ReflectionHelpers.getField(LiveWallpaperMain.instance, cameras[i]);
            // For i from 0 to 3, the expected x runs 403.75, 603.75, 803.75 and 1003.75; the
            // camera name is the failure message.
            assertEquals(cameras[i], 303.75f + 100 * (2 * i + 1), camera.position.x, 0.01f);
        }
    }
}
