/*
 * Walks the app under Robolectric as a user would. It opens the launcher, runs the wallpaper on a
 * 1080x1920 host for 60 frames and a swipe, then opens Settings and each of its three style
 * pickers. open brings each activity to resumed, draws its window into a bitmap and writes a PNG
 * named by the class's simple name, so reopening the same class overwrites its picture. The
 * launcher is built twice because each instance sends one intent, and which intent it sends
 * depends on whether the wallpaper is already set.
 */
package com.brarenex.wintersnowfall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brarenex.wintersnowfall.host.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a user does, logging what the app logs and saving a picture
 * of each screen it opens in target/screens. Not part of the test run: README names its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    /**
     * setup() takes the activity through create, start and resume and lays out its window. The
     * decor view therefore has a real size here: 360dp by 640dp at xhdpi gives 720x1280 pixels,
     * where Bitmap.createBitmap would throw on a zero width or height.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + screen.getSimpleName() + ".png");
        // Creates target/screens on the first run; without it the FileOutputStream below fails
        // with FileNotFoundException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + screen.getSimpleName() + ", picture in " + file);
        return activity;
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output from the app to the console next to the printed lines.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = Robolectric.buildActivity(LivewallpaperSettings.class).setup().get();
        // The first launcher asks for the system's live wallpaper picker, and that intent carries
        // the component the next steps install.
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Launcher opened " + picker);

        // The user picks the wallpaper in the system's picker; the system sets it and brings it up.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        WallpaperHost wallpaper = new WallpaperHost(Robolectric.buildService(LiveWallpaperMain.class).create().get(), 1080, 1920);
        for (int frame = 0; frame < 60; frame++) {
            wallpaper.drawFrame();
        }
        wallpaper.swipe(0.5f, -540);
        wallpaper.drawFrame();

        // A fresh launcher is needed here. With the component now set, it starts Settings instead
        // of the picker, and open hands Settings that same intent.
        launcher = Robolectric.buildActivity(LivewallpaperSettings.class).setup().get();
        Settings settings = open(Settings.class, shadowOf(launcher).getNextStartedActivity());
        // rows and pickers are parallel arrays: index i pairs a Settings row with the picker class
        // its tap starts.
        int[] rows = {R.id.btnMountainStyle, R.id.btnSkyStyle, R.id.btnSnowStyle};
        Class<?>[] pickers = {MountainStyle.class, SkyStyle.class, SnowStyle.class};
        for (int i = 0; i < rows.length; i++) {
            // tap presses and lifts on the row and returns what the lift started, the same way
            // SettingsTest drives these rows.
            Intent opened = SettingsTest.tap(shadowOf(settings), settings.findViewById(rows[i]));
            // asSubclass satisfies open's Activity bound at run time and throws ClassCastException
            // for a class that is not an Activity.
            open(pickers[i].asSubclass(Activity.class), opened);
        }
    }
}
