/*
 * Screen for choosing the mountain backdrop from a list built by MoutainAdapter. Tapping an
 * unlocked row saves its tag under the "moutain" preference, moves the selection marker to that
 * row and has the running wallpaper engine reload the mountain texture. Tapping a locked row, or
 * the unlock button, hands off to Settings.instance to purchase.
 */
package com.brarenex.wintersnowfall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MountainStyle extends BaseActivity  {

    SharedPreferences.Editor editor;
    SharedPreferences mPre;
    String mItemsSelected = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.items);

        mPre = getSharedPreferences("preferences", MODE_PRIVATE);
        editor = mPre.edit();
        TextView txtTitleStaticItemsPurchase = findViewById(R.id.txtTitleStaticItemsPurchase);
        txtTitleStaticItemsPurchase.setText("Mountains");

        TextView txtDescriptionStaticItemsPurchase = findViewById(R.id.txtDescriptionStaticItemsPurchase);
        txtDescriptionStaticItemsPurchase.setText("More mountains still coming on next updates!");

        btnUnlock = (Button) findViewById(R.id.btnStaticItemsPurchase);

        // When the pro version is already unlocked, the text replaces the button and no touch
        // listener is attached.
        if (LiveWallpaperMain.instance.isUnLockProVersion() ) {
            btnUnlock.setVisibility(View.GONE);
            TextView txt= (TextView) findViewById(R.id.btnStaticItemsPurchaseText);
            txt.setVisibility(View.VISIBLE);
        } else {
            // purchase

            btnUnlock.setOnTouchListener((v, event) -> {
                int action = event.getAction();
                switch (action) {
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
        listView.setAdapter(new MoutainAdapter(this));
        listView.setOnItemClickListener((parent, v, position, id) -> {
            FrameLayout v1 = (FrameLayout) v;
            FrameLayout LL = (FrameLayout) v1.findViewById(R.id.LinearLayoutLock);
            // A visible lock overlay marks a row that is not yet unlocked, so the tap starts a
            // purchase instead of selecting.
            if (LL.getVisibility() == View.VISIBLE)
            {
                PurchaseUnlock();
                return;
            }


            ImageView imageView = v1.findViewById(R.id.grid_item_image);
            // The tag is the name MoutainAdapter derived from the asset file, e.g. "mountain_02",
            // in the same form stored under "moutain".
            mItemsSelected = imageView.getTag().toString();

            // Re-selecting the saved mountain does nothing. commit() writes synchronously, so the
            // new value is stored before ChangeMountainStyle re-reads the preference.
            if (!LiveWallpaperMain.instance.CheckMountain(mItemsSelected)) {
                editor.putString("moutain", mItemsSelected);
                editor.commit();
                // Clears the marker on every visible row, because the previously chosen row could
                // be any of them.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    FrameLayout v2 = (FrameLayout) parent.getChildAt(i);
                    ImageView imageSelect = v2.findViewById(R.id.imageViewSelect);
                    imageSelect.setVisibility(View.GONE);
                }

                ImageView imageSelect = v1.findViewById(R.id.imageViewSelect);
                imageSelect.setVisibility(View.VISIBLE);

                LiveWallpaperMain.instance.ChangeMountainStyle();
            }
        });

        LinearLayout btnBackToSettings = findViewById(R.id.btnBackToSettings);
        // The back control gives the same pressed feedback and closes the screen when the finger
        // lifts.
        btnBackToSettings.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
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
        });
    }

    /**
     * Dereferences Settings.instance, so that field must be set whenever a purchase can be
     * triggered here.
     */
    private void PurchaseUnlock() {

        Settings.instance.PurchaseUnlock(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void consumeItem() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
