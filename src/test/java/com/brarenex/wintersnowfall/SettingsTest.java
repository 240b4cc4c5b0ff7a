/*
 * Tests the Settings screen. Its seek bars and check boxes write to the "preferences" file and,
 * when LiveWallpaperMain.instance is set, into the running scene. Saved values come back on
 * opening, boxes enable their dependent controls, the store and share buttons send their intents,
 * and saving works with no scene running. The last test checks how CustomSeekBar fills from the
 * centre. move and tap are shared with StylePickersTest and AppRunner.
 */
package com.brarenex.wintersnowfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.brarenex.wintersnowfall.host.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * setProgress alone reports a change that is not from the user. The stop-tracking callback is
     * then called by hand, as the end of a drag would call it, and the test expects the value
     * saved after that.
     */
    static void move(Settings settings, int bar, int progress) {
        SeekBar seekBar = settings.findViewById(bar);
        seekBar.setProgress(progress);
        // getOnSeekBarChangeListener gives the listener Settings installed; a bar with none would
        // fail here with NullPointerException.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    /** A finger down then up on the view; returns the activity started by the lift. */
    static Intent tap(ShadowActivity activity, View view) {
        // The event is a press at (1,1). The assertNull proves nothing starts on the press alone.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(activity.getNextStartedActivity());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once.
        return activity.getNextStartedActivity();
    }

    @Test
    public void controlsSaveAndChangeTheRunningWallpaperAndButtonsSendTheirIntents() throws Exception {
        WallpaperHost host = LiveWallpaperMainTest.startWallpaper();
        LiveWallpaperMain.MyLiveWallpaperListener scene = LiveWallpaperMain.instance;
        // The controller is kept so the activity can be paused, stopped and destroyed at the end
        // while the scene is still running.
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();

        move(settings, R.id.sbCloud, 1);
        move(settings, R.id.sbSnow, 5);
        move(settings, R.id.sbQuantityOfSnow, 4);
        move(settings, R.id.sbSpeedOfTree, 2);
        // Each box starts checked here, so one click each turns snow, blink and lights off, as the
        // false reads below confirm.
        settings.findViewById(R.id.cbSnow).performClick();
        settings.findViewById(R.id.cbBlink).performClick();
        settings.findViewById(R.id.cbLight).performClick();
        SharedPreferences saved = LiveWallpaperMainTest.preferences();
        assertEquals(1, saved.getFloat("cloud", 0), 0);
        assertEquals(5, saved.getFloat("snow_direction", 0), 0);
        assertEquals(4, saved.getInt("snow_quantity", 0));
        assertEquals(2, saved.getInt("tree_speed", 0));
        assertFalse(saved.getBoolean("snow_enable", true) || saved.getBoolean("blink_enable", true)
                || saved.getBoolean("lights_enable", true));
        assertEquals(-2, scene.cloudSpeed, 0);
        assertEquals(2, scene.treeSpeed);
        assertFalse(scene.snowEnable || scene.isBlink || scene.isLights);
        // Emitter values change only on a frame: direction 5 gives wind 10 and quantity 4 gives
        // emission 80.
        host.drawFrame();
        assertEquals(10, scene.snowEffect.getEmitters().first().getWind().getHighMin(), 0);
        assertEquals(80, scene.snowEffect.getEmitters().first().getEmission().getHighMax(), 0);

        ShadowActivity screen = shadowOf(settings);
        settings.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=com.brarenex.wintersnowfall", screen.getNextStartedActivity().getDataString());
        settings.findViewById(R.id.btnAllApps).performClick();
        assertEquals("market://search?q=pub:Example Studio", screen.getNextStartedActivity().getDataString());
        settings.findViewById(R.id.btnShare).performClick();
        // The started intent is a chooser-style wrapper, and the send intent sits in its
        // EXTRA_INTENT.
        Intent share = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.brarenex.wintersnowfall",
                share.getStringExtra(Intent.EXTRA_TEXT));

        int[] rows = {R.id.btnMountainStyle, R.id.btnSkyStyle, R.id.btnSnowStyle};
        Class<?>[] pickers = {MountainStyle.class, SkyStyle.class, SnowStyle.class};
        for (int i = 0; i < rows.length; i++) {
            // The style rows are driven with tap rather than performClick, and each must start its
            // own picker class.
            assertEquals(pickers[i].getName(), tap(screen, settings.findViewById(rows[i])).getComponent().getClassName());
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void openingRestoresSavedValuesAndBoxesEnableTheirDependants() throws Exception {
        LiveWallpaperMainTest.preferences().edit().putFloat("cloud", 2).putFloat("snow_direction", 6)
                .putInt("snow_quantity", 3).putInt("tree_speed", 5).putBoolean("snow_enable", false)
                .putBoolean("lights_enable", false).putBoolean("blink_enable", false).commit();
        LiveWallpaperMainTest.startWallpaper();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        SeekBar snowDirection = settings.findViewById(R.id.sbSnow);
        SeekBar snowQuantity = settings.findViewById(R.id.sbQuantityOfSnow);
        CheckBox snow = settings.findViewById(R.id.cbSnow);
        CheckBox lights = settings.findViewById(R.id.cbLight);
        CheckBox blink = settings.findViewById(R.id.cbBlink);
        assertEquals(2, ((SeekBar) settings.findViewById(R.id.sbCloud)).getProgress());
        assertEquals(6, snowDirection.getProgress());
        assertEquals(3, snowQuantity.getProgress());
        assertEquals(5, ((SeekBar) settings.findViewById(R.id.sbSpeedOfTree)).getProgress());
        // With snow off, both snow bars are disabled; with lights off, the blink box is unchecked
        // and disabled.
        assertFalse(snow.isChecked() || snowDirection.isEnabled() || snowQuantity.isEnabled());
        assertFalse(lights.isChecked() || blink.isChecked() || blink.isEnabled());

        snow.performClick();
        lights.performClick();
        assertTrue(snowDirection.isEnabled() && snowQuantity.isEnabled() && blink.isEnabled());
        // The clicks re-enable the dependent controls and also reach the running scene through
        // LiveWallpaperMain.instance.
        assertTrue(LiveWallpaperMain.instance.snowEnable && LiveWallpaperMain.instance.isLights);
    }

    @Test
    public void controlsSaveWhileTheWallpaperHasNotStarted() {
        // A null instance stands for the wallpaper not running; the controls must still save
        // without a scene to update.
        LiveWallpaperMain.instance = null;
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        move(settings, R.id.sbCloud, 1);
        settings.findViewById(R.id.cbLight).performClick();
        assertEquals(1, LiveWallpaperMainTest.preferences().getFloat("cloud", 0), 0);
        assertFalse(LiveWallpaperMainTest.preferences().getBoolean("lights_enable", true));
    }

    @Test
    public void customSeekBarFillsFromTheCentreTowardTheThumb() {
        // With max 6 on a 1000-pixel bar, each step is 166 pixels (1000 / 6 rounded down), and
        // progress 3 is the centre at 500.
        CustomSeekBar bar = new CustomSeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(6);
        bar.layout(0, 0, 1000, 40);
        int thumb = bar.getThumbOffset();
        List<Rect> drawn = new ArrayList<>();
        // Records a copy of every Rect drawn, since the bar may reuse one Rect object; other draw
        // calls go to the plain Canvas.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                drawn.add(new Rect(rect));
            }
        };
        int[] progress = {5, 3, 1};
        // Progress 5 is two steps right of centre, so it fills 500 to 832 minus the thumb offset.
        // Progress 3 draws only the track, and progress 1 mirrors 5 to the left.
        Rect[] fills = {new Rect(500, 15, 500 + 166 * 2 - thumb, 25), null, new Rect(500 - 166 * 2 + thumb, 15, 500, 25)};
        for (int i = 0; i < progress.length; i++) {
            drawn.clear();
            bar.setProgress(progress[i]);
            bar.draw(canvas);
            // The track is always drawn first and is inset by twice the thumb offset at each end,
            // 15 to 25 in a 40-pixel height.
            assertEquals(new Rect(thumb * 2, 15, 1000 - thumb * 2, 25), drawn.get(0));
            assertEquals(fills[i], drawn.size() > 1 ? drawn.get(1) : null);
        }
    }
}
