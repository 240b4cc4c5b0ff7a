/*
 * Routes a settings request. If this app's wallpaper is the current live wallpaper, it opens the
 * Settings screen. Otherwise it opens the system live wallpaper chooser preselected on
 * LiveWallpaperMain. Either way it then finishes itself.
 */
package com.brarenex.wintersnowfall;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Trampoline class to bring up the setting screen
 */
public class LivewallpaperSettings extends Activity {
   @Override
   protected void onCreate (Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      Intent launchIntent = new Intent();
      // getWallpaperInfo returns null while a static wallpaper is set, and the empty package then
      // cannot match this app's package.
      String pkg = WallpaperManager.getInstance(this).getWallpaperInfo() != null ?
          WallpaperManager.getInstance(this).getWallpaperInfo().getPackageName() : "";
      if (pkg.equals(getApplicationContext().getPackageName())) {
         launchIntent = new Intent(getApplicationContext(),Settings.class);
      } else {
         launchIntent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
         launchIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
             new ComponentName(this, LiveWallpaperMain.class));
      }

      startActivity(launchIntent);
      // Finishing right away keeps this routing screen off the back stack.
      finish();
   }
}
