/*
 * Screen for choosing the wallpaper's sky from a list of asset thumbnails supplied by SkyAdapter.
 * A tap on a locked row, or on the unlock button, starts the purchase through Settings.instance. A
 * tap on an unlocked row that is not the current sky stores its tag under the "sky" key of the
 * "preferences" file, moves the selection marker and calls
 * LiveWallpaperMain.instance.ChangeSkyStyle. With the pro version unlocked, the unlock button is
 * hidden and a text view shows instead.
 */
package com.brarenex.wintersnowfall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SkyStyle extends BaseActivity {
	SharedPreferences mPre;
	SharedPreferences.Editor editor;
	String mItemsSelected = "";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items);
		mPre = getSharedPreferences("preferences", MODE_PRIVATE);
		editor = mPre.edit();
		TextView txtTitleStaticItemsPurchase = findViewById(R.id.txtTitleStaticItemsPurchase);
		txtTitleStaticItemsPurchase.setText("Sky");
		TextView txtDescriptionStaticItemsPurchase = findViewById(R.id.txtDescriptionStaticItemsPurchase);
		txtDescriptionStaticItemsPurchase.setText("More skies still coming on next updates!");
		
		btnUnlock = (Button) findViewById(R.id.btnStaticItemsPurchase);
		if(LiveWallpaperMain.instance.isUnLockProVersion()){
			btnUnlock.setVisibility(View.GONE);
			TextView conntBtnBack = (TextView) findViewById(R.id.btnStaticItemsPurchaseText);
			conntBtnBack.setVisibility(View.VISIBLE);
		} else {
			// Returning true for every event consumes the whole gesture. The button is gray while
			// pressed, and the purchase starts on ACTION_UP.
			btnUnlock.setOnTouchListener((v, event) -> {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnUnlock.setBackgroundColor(Color.GRAY);
					break;
				case MotionEvent.ACTION_UP:
					PurchaseUnlock();
					btnUnlock.setBackgroundColor(Color.DKGRAY);
					break;
				default:
					btnUnlock.setBackgroundColor(Color.DKGRAY);
					break;
				}
				return true;
			});
		}
		
		
		listView = findViewById(R.id.listview);
		listView.setAdapter(new SkyAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				FrameLayout ll = (FrameLayout) v;
				FrameLayout llLock = (FrameLayout) ll.findViewById(R.id.LinearLayoutLock);
				// SkyAdapter shows this overlay from position 2 on while the pro version is
				// locked, so such rows open the purchase instead of being selected.
				if (llLock.getVisibility() == View.VISIBLE) {
					PurchaseUnlock();
					return;
				}
				
				ImageView imageView = ll.findViewById(R.id.grid_item_image);
				mItemsSelected = imageView.getTag().toString();
				// Tapping the row that is already the current sky changes nothing.
				if (!LiveWallpaperMain.instance.CheckSky(mItemsSelected)) {
					editor.putString("sky", mItemsSelected);
					// commit writes synchronously, so the new value is stored before
					// ChangeSkyStyle runs.
					editor.commit();
					// Only rows currently on screen are children here; rows scrolled away get
					// their marker from CheckSky when SkyAdapter.getView binds them again.
					for (int i = 0; i < parent.getChildCount(); i++) {
						FrameLayout llView = (FrameLayout) parent.getChildAt(i);
						ImageView imageViewSelect = llView.findViewById(R.id.imageViewSelect);
						imageViewSelect.setVisibility(View.GONE);
					}
					ImageView imageViewSelect = ll.findViewById(R.id.imageViewSelect);
					imageViewSelect.setVisibility(View.VISIBLE);
					LiveWallpaperMain.instance.ChangeSkyStyle();
				}
			}
		});

		final LinearLayout btnBackToSettings = findViewById(R.id.btnBackToSettings);
		// Uses the same pressed-colour pattern as the unlock button; releasing it closes this
		// screen.
		btnBackToSettings.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnBackToSettings.setBackgroundColor(Color.GRAY);
					break;
				case MotionEvent.ACTION_UP:
					btnBackToSettings.setBackgroundColor(Color.TRANSPARENT);
					finish();
					break;
				default:
					btnBackToSettings.setBackgroundColor(Color.TRANSPARENT);
					break;
				}
				return true;
			}
		});
	}
	
	private boolean PurchaseUnlock(){
		Settings.instance.PurchaseUnlock(this);
		return false;
	}
	
	protected void onStop() {
		super.onStop();
	}
	
	public void onDestroy() {
		super.onDestroy();
	}


	public void consumeItem() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
