/*
 * Tests the three style pickers opened from Settings rows. An unpaid list marks the saved row,
 * badges the first two rows as free and locks the rest. Tapping row 1 saves that style, moves the
 * mark, and the scene takes it on the next frame. A purchase through BillingClient unlocks rows in
 * the open picker and in pickers opened later, and a lost saved flag is restored from the owned
 * purchase. The 1400dp height lets every row, up to seven for skies, be laid out, because ListView
 * creates child views only for visible rows.
 */
package com.brarenex.wintersnowfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.brarenex.wintersnowfall.host.WallpaperHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StylePickersTest {
    WallpaperHost host;
    Settings settings;

    @Before
    public void startWallpaperAndSettings() throws Exception {
        // BillingClient keeps owned purchases and the waiting flow in static fields, so each test
        // starts with none.
        BillingClient.reset();
        host = LiveWallpaperMainTest.startWallpaper();
        settings = Robolectric.buildActivity(Settings.class).setup().get();
    }

    /**
     * The picker is built with the intent the row's tap started, so it starts exactly as when
     * opened from Settings.
     */
    BaseActivity open(int row, Class<? extends BaseActivity> picker) {
        return Robolectric.buildActivity(picker, SettingsTest.tap(shadowOf(settings), settings.findViewById(row))).setup().get();
    }

    static boolean shown(BaseActivity picker, int row, int view) {
        // getChildAt counts from the first visible row, which matches the list position here only
        // because every row fits on screen.
        return picker.listView.getChildAt(row).findViewById(view).getVisibility() == View.VISIBLE;
    }

    static void tapRow(BaseActivity picker, int row) {
        ListView list = picker.listView;
        list.performItemClick(list.getChildAt(row), row, 0);
    }

    /** Rows, marks, badges and locks of an unpaid picker; then row 1 is chosen and saved under key. */
    void chooseSecondStyle(BaseActivity picker, int rows, String key, String id) {
        assertEquals(rows, picker.listView.getChildCount());
        for (int row = 0; row < rows; row++) {
            assertEquals(row == 0, shown(picker, row, R.id.imageViewSelect));
            assertEquals(row < 2, shown(picker, row, R.id.imageViewFree));
            assertEquals(row >= 2, shown(picker, row, R.id.LinearLayoutLock));
        }
        tapRow(picker, 1);
        assertEquals(id, LiveWallpaperMainTest.preferences().getString(key, null));
        assertFalse(shown(picker, 0, R.id.imageViewSelect));
        assertTrue(shown(picker, 1, R.id.imageViewSelect));
        // The frame lets the scene take the saved style before the caller checks its textures.
        host.drawFrame();
    }

    @Test
    public void mountainPickerChangesTheMountainAndBackCloses() {
        BaseActivity picker = open(R.id.btnMountainStyle, MountainStyle.class);
        chooseSecondStyle(picker, 3, "moutain", "mountain_02");
        assertEquals("Resources/Mountain/bg_mountain_02.png", LiveWallpaperMain.instance.pathTextureMountain);
        assertEquals(LiveWallpaperMain.instance.textureMountain, LiveWallpaperMain.instance.spriteMountain.getTexture());

        // Tapping the row already chosen leaves it marked.
        tapRow(picker, 1);
        assertTrue(shown(picker, 1, R.id.imageViewSelect));
        SettingsTest.tap(shadowOf(picker), picker.findViewById(R.id.btnBackToSettings));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void skyPickerChangesTheSkyAndTheTreeColour() {
        chooseSecondStyle(open(R.id.btnSkyStyle, SkyStyle.class), 7, "sky", "sky_02");
        assertEquals("Resources/Sky/bg_sky_02.jpg", LiveWallpaperMain.instance.pathTextureSky);
        assertEquals("fff8ef", LiveWallpaperMain.instance.colorTree);
    }

    @Test
    public void snowPickerChangesTheSnowflakes() {
        chooseSecondStyle(open(R.id.btnSnowStyle, SnowStyle.class), 3, "snow", "snow_02");
        LiveWallpaperMain.MyLiveWallpaperListener scene = LiveWallpaperMain.instance;
        assertEquals("Resources/Snow/snow_02.png", scene.pathTextureSnow);
        assertEquals(scene.textureSnow, scene.snowEffect2.getEmitters().first().getSprites().first().getTexture());
    }

    @Test
    public void purchaseUnlocksTheOpenPickerAndLaterOnes() {
        BaseActivity mountains = open(R.id.btnMountainStyle, MountainStyle.class);
        // Row 2 is locked, and the unlock button launches the purchase. The row stays locked until
        // the flow is completed below.
        tapRow(mountains, 2);
        SettingsTest.tap(shadowOf(mountains), mountains.btnUnlock);
        assertTrue(shown(mountains, 2, R.id.LinearLayoutLock));
        assertEquals(View.VISIBLE, mountains.btnUnlock.getVisibility());

        // True means a flow was waiting; finishing it saves the unlockProVersion flag, hides the
        // unlock button and lifts the locks in the open picker.
        assertTrue(BillingClient.completeLaunchedPurchase());
        assertTrue(LiveWallpaperMainTest.preferences().getBoolean("unlockProVersion", false));
        assertEquals(View.GONE, mountains.btnUnlock.getVisibility());
        assertEquals(View.VISIBLE, mountains.findViewById(R.id.btnStaticItemsPurchaseText).getVisibility());
        assertFalse(shown(mountains, 2, R.id.LinearLayoutLock));
        tapRow(mountains, 2);
        assertEquals("mountain_03", LiveWallpaperMainTest.preferences().getString("moutain", null));

        BaseActivity skies = open(R.id.btnSkyStyle, SkyStyle.class);
        // A picker opened after the purchase starts unlocked, with no unlock button.
        assertFalse(shown(skies, 6, R.id.LinearLayoutLock));
        assertEquals(View.GONE, skies.btnUnlock.getVisibility());

        // The saved flag lost, a request finds the owned purchase instead of launching the flow.
        LiveWallpaperMainTest.preferences().edit().remove("unlockProVersion").commit();
        BaseActivity snows = open(R.id.btnSnowStyle, SnowStyle.class);
        assertTrue(shown(snows, 2, R.id.LinearLayoutLock));
        tapRow(snows, 2);
        // False here means no flow was launched, because the owned purchase was found instead. The
        // lock still lifts and the flag is saved again.
        assertFalse(BillingClient.completeLaunchedPurchase());
        assertFalse(shown(snows, 2, R.id.LinearLayoutLock));
        assertTrue(LiveWallpaperMainTest.preferences().getBoolean("unlockProVersion", false));
    }
}
