/*
 * Live wallpaper service that runs a MyGdxGame subclass as its renderer and feeds it values from
 * the "preferences" shared preferences file. create() opens the preferences, publishes the engine
 * through the static instance and pushes the mountain, snow and sky settings into inherited
 * fields. The picker screens later call the Check methods to compare a choice with the saved one
 * and the Change methods to re-apply it. Launcher scroll offsets are passed on through
 * setPixelOffset.
 */
package com.brarenex.wintersnowfall;

import android.content.SharedPreferences;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

public class LiveWallpaperMain extends AndroidLiveWallpaperService {

	/**
	 * Assigned in create(). The pickers assume an engine has already been created; Settings only
	 * saves while there is none. A later engine replaces the earlier one.
	 */
	public static MyLiveWallpaperListener instance;
	@Override
	public void onCreateApplication () {
		super.onCreateApplication();
		final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The configuration is passed with its defaults; nothing is changed before initialize.
		initialize(new MyLiveWallpaperListener(), config);
	}



	public class MyLiveWallpaperListener extends MyGdxGame implements AndroidWallpaperListener,SharedPreferences.OnSharedPreferenceChangeListener {
		SharedPreferences.Editor editor;
		SharedPreferences mPre;
		String TAG = "TEST_MyLiveWallpaperListener";
		@Override
		public void previewStateChange(boolean isPreview) {

		}

		@Override
		public void create() {
			super.create();
			instance =this;

			// Every Check, Change and Config method reads mPre, so each needs create() to have run
			// first.
			mPre = getSharedPreferences("preferences",0);
			editor = mPre.edit();

			ChangeMountainStyle();
			ChangeSnowStyle();
			ChangeSkyStyle();

		}

		@Override
		public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
								 int yPixelOffset) {
			Log.e(TAG, "offsetChange: " + xPixelOffset);

			setPixelOffset(xPixelOffset);
		}

		@Override
		public void iconDropped(int x, int y) {

		}


		public void ChangeMountainStyle() {
			// Builds the path from the saved "moutain" value, e.g. "mountain_01" gives
			// "Resources/Mountain/bg_mountain_01.png".
			pathTextureMountainNew =  "Resources/Mountain/bg_"+mPre.getString("moutain","mountain_01")+".png";

		}

		public  boolean CheckMountain(String moutainType) {
			return mPre.getString("moutain","mountain_01").equals(moutainType);
		}

		public boolean isUnLockProVersion() {
			return mPre.getBoolean("unlockProVersion",false);
		}

		public  boolean CheckSky(String SkyType) {
			return mPre.getString("sky","sky_01").equals(SkyType);
		}

		/**
		 * Re-reads the sky and every general setting, so saving any of them and calling this one
		 * method applies them all together.
		 */
		public void ChangeSkyStyle() {
			pathTextureSkyNew =  "Resources/Sky/bg_"+mPre.getString("sky","sky_01")+".jpg";
			ChangeColorTree();
			ConfigCloud();
			ConfigSnowDirection();
			ConfigSnowEnable();

			ConfigTreeSpeed();
			ConfigSnowQuantity();
			ConfigLights();
			ConfigBlink();

		}


		public void ChangeColorTree() {
			String skyType = mPre.getString("sky", "01");
			// Parses the last two characters of the saved sky value: "sky_03" gives 3 and colour
			// "e8f7ff". The default here is "01", not "sky_01", but both parse to 1. A non-numeric
			// suffix throws NumberFormatException, a value shorter than two characters throws
			// StringIndexOutOfBoundsException, and numbers outside 1 to 7 fall back to white.
			switch (Integer.parseInt(skyType.substring(skyType.length() -2)))
			{
				case 1:
					colorTree ="eef8ff";
					break;
				case 2:
					colorTree ="fff8ef";
					break;
				case 3:
					colorTree ="e8f7ff";
					break;
				case 4:
					colorTree ="d6d8e5";
					break;
				case 5:
					colorTree ="e8effa";
					break;
				case 6:
					colorTree ="bbc3cd";
					break;
				case 7:
					colorTree ="e7f4ff";
					break;
				default:
					colorTree ="FFFFFF";
			}

		}

		public  boolean CheckSnow(String SnowType) {
			return mPre.getString("snow","snow_01").equals(SnowType);
		}

		public void ChangeSnowStyle() {
			pathTextureSnowNew =  "Resources/Snow/"+mPre.getString("snow","snow_01")+".png";
		}

		public void ConfigCloud() {
			// The stored value is centred on 3.0, so 3 means still: 5.0 gives speed 2.0 and
			// direction 1, and 1.0 gives speed -2.0 and direction -1.
			cloudSpeed = mPre.getFloat("cloud",3.0f)-3.0f;
			cloudDirection = cloudSpeed==0?0:(cloudSpeed<0?-1:1);
		}

		public void ConfigSnowDirection() {
			// Uses the same 3.0-centred scale as the cloud speed, but with no separate direction
			// value.
			snowDirectionUpdate =  mPre.getFloat("snow_direction",3.0f)-3.0f;
		}


		public void ConfigTreeSpeed() {
			treeSpeed =  mPre.getInt("tree_speed",0);
		}

		public void ConfigSnowEnable() {
			snowEnable =  mPre.getBoolean("snow_enable",true);
		}

		public void ConfigSnowQuantity() {
			snowQuantityUpdate =  mPre.getInt("snow_quantity",0);
		}

		public void ConfigLights() {
			isLights =  mPre.getBoolean("lights_enable",true);
		}

		public void ConfigBlink() {
			isBlink =  mPre.getBoolean("blink_enable",true);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		}
	}

}
