/*
 * Stand-in for Android 16's WallpaperDescription, which Robolectric's wallpaper shadow names and
 * android-all 15 lacks (test class path only). It carries nothing.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
