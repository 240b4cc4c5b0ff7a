/*
 * Tests how the launcher activity routes. While this wallpaper is not the chosen one, it starts
 * the system's live wallpaper change screen naming LiveWallpaperMain and then finishes. Once that
 * component is set through WallpaperManager, a new launcher starts Settings instead and finishes
 * too.
 */
package com.brarenex.wintersnowfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivewallpaperSettingsTest {
    @Test
    public void opensThePickerUntilTheWallpaperIsSetThenSettings() {
        Activity first = Robolectric.buildActivity(LivewallpaperSettings.class).setup().get();
        Intent picker = shadowOf(first).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName wallpaper = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // The expected component is built from the launcher's own package, so the picker must name
        // this app's LiveWallpaperMain.
        assertEquals(new ComponentName(first, LiveWallpaperMain.class), wallpaper);
        assertTrue(first.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before setWallpaperComponent, as in AppRunner, and stands for
        // the system setting the chosen wallpaper.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(wallpaper);
        // The first launcher has finished, so routing is checked again on a newly built one.
        Activity second = Robolectric.buildActivity(LivewallpaperSettings.class).setup().get();
        assertEquals(Settings.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
