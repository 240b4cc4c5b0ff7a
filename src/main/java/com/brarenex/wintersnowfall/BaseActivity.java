/*
 * Hides the purchase button, shows the static purchase text and hides the lock overlay on every
 * list row currently laid out, for subclasses that own those views. The try/catch logs and
 * swallows any failure, so a missing view stops the work part-way without reaching the caller.
 */
package com.brarenex.wintersnowfall;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Base for the item picker screens. Subclasses assign btnUnlock and listView before UnlockNow is
 * called.
 */
public class BaseActivity extends Activity {
    Button btnUnlock;
    ListView listView;
    public void UnlockNow() {
        Log.e("MountainStyle", "UnlockNow =1= "+ btnUnlock);
        try {
            btnUnlock.setVisibility(View.GONE);
            Log.e("MountainStyle", "UnlockNow =2= ");
            TextView txt= (TextView) findViewById(R.id.btnStaticItemsPurchaseText);

            Log.e("MountainStyle", "UnlockNow =3= ");
            txt.setVisibility(View.VISIBLE);
            Log.e("MountainStyle", "UnlockNow =4= ");
            // Only rows laid out right now are children, so rows that scroll in later get their
            // lock state from whatever the adapter sets.
            for (int i = 0; i < listView.getChildCount(); i++) {
                Log.e("MountainStyle", "UnlockNow =5= "+ i);
                FrameLayout v = (FrameLayout) listView.getChildAt(i);
                FrameLayout LL = (FrameLayout) v.findViewById(R.id.LinearLayoutLock);
                LL.setVisibility(View.GONE);
            }
        }
        catch (Exception ex){
            Log.e("MountainStyle", "UnlockNow =Exception= "+ex.getMessage());
        }
        Log.e("MountainStyle", "UnlockNow =6= ");

    }
}
