/*
 * Settings screen for the live wallpaper, plus the in-app unlock purchase. onCreate reads each
 * stored value from the private "preferences" store into its control. Each listener writes the new
 * value back, commits it and, when LiveWallpaperMain.instance exists, calls that wallpaper's
 * matching Config method so a running wallpaper picks up the change. Three style rows open their
 * own activities, and the share, rate and more-apps buttons send intents to the store. For the
 * unlock, initIAP connects a BillingClient and fetches the product details in the background;
 * PurchaseUnlock then checks owned purchases and either activates the feature or starts the
 * purchase flow.
 */
package com.brarenex.wintersnowfall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

public class Settings extends Activity {
    
    /**
     * Built in initIAP at the end of onCreate; PurchaseUnlock uses it, so it must not be called
     * before onCreate has run.
     */
    private BillingClient billingClient;
    /**
     * Stays null until the product details query returns the unlock product; launchPurchaseFlow
     * does nothing but log while it is null.
     */
    ProductDetails selectedProductDetails;
    SharedPreferences mPre;
    SharedPreferences.Editor mEditPre;
    /**
     * Set by PurchaseUnlock; both the billing flow and the unlock callback go to this activity.
     */
    BaseActivity activityCallback;
    /**
     * Assigned in onCreate and never cleared here, so it refers to the most recently created
     * settings screen.
     */
    public static Settings instance;

    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        
        // Every key below shares this store and the single editor mEditPre, which each listener
        // commits right after writing.
        mPre = getSharedPreferences("preferences", MODE_PRIVATE);
        mEditPre = mPre.edit();
        
        setContentView(R.layout.holder);
       
        
        Button btnRate = findViewById(R.id.btnRate);
		 btnRate.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	 startActivity(new Intent(Intent.ACTION_VIEW, Uri
		                         .parse("market://details?id=" + getPackageName())));
		               
		            }
		        });
		 Button btnAllApps = findViewById(R.id.btnAllApps);
		 btnAllApps.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	 startActivity(new Intent(
	                         Intent.ACTION_VIEW,
	                         Uri.parse("market://search?q=pub:Example Studio")));
	               
	            }
	        });
		 Button btnShare = findViewById(R.id.btnShare);
		 btnShare.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	 Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	                 intent.setType("text/plain");
	                 // The same store link goes in the subject, the text and the chooser title.
	                 intent.putExtra(
	                         android.content.Intent.EXTRA_SUBJECT,
	                         "http://play.google.com/store/apps/details?id=" + getPackageName());
	                 intent.putExtra(
	                		 android.content.Intent.EXTRA_TEXT,
	                         "http://play.google.com/store/apps/details?id=" + getPackageName());
	                 startActivity(Intent.createChooser(intent,
	                         "http://play.google.com/store/apps/details?id=" + getPackageName()));
	               
	            }
	        });
		 //=========================MountainStyle=============================
		 
		 final LinearLayout btnMountainStyle = findViewById(R.id.btnMountainStyle);
		 // The row paints itself grey while pressed and opens the style screen on release; other
		 // actions such as move or cancel only clear the grey.
		 btnMountainStyle.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {

		            switch (event.getAction()) {
		               case MotionEvent.ACTION_DOWN:
		                	btnMountainStyle.setBackgroundColor(Color.GRAY);
		                    break;

		                case MotionEvent.ACTION_UP:
		                	btnMountainStyle.setBackgroundColor(Color.TRANSPARENT);
		                	Intent i = new Intent(getApplicationContext(), MountainStyle.class);
		                	startActivity(i);
		                    break;

		                default:
		                	btnMountainStyle.setBackgroundColor(Color.TRANSPARENT);
		            }

		            // Returning true claims the gesture from ACTION_DOWN on, which is what lets
		            // this listener receive the later ACTION_UP.
		            return true;
		        }
		    });
		 //=========================SkyStyle=============================
		 
		 final LinearLayout btnSkyStyle = findViewById(R.id.btnSkyStyle);
		 // Same press-and-release handling as the mountain row, opening SkyStyle.
		 btnSkyStyle.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {

		            switch (event.getAction()) {
		               case MotionEvent.ACTION_DOWN:
		                	btnSkyStyle.setBackgroundColor(Color.GRAY);
		                    break;

		                case MotionEvent.ACTION_UP:
		                	btnSkyStyle.setBackgroundColor(Color.TRANSPARENT);
		                	Intent i = new Intent(getApplicationContext(), SkyStyle.class);
		                	startActivity(i);
		                    break;

		                default:
		                	btnSkyStyle.setBackgroundColor(Color.TRANSPARENT);
		            }

		            return true;
		        }
		    });
		 //=========================SnowStyle=============================
		 
		 final LinearLayout btnSnowStyle = findViewById(R.id.btnSnowStyle);
		 // Same press-and-release handling as the mountain row, opening SnowStyle.
		 btnSnowStyle.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {

		            switch (event.getAction()) {
		               case MotionEvent.ACTION_DOWN:
		            	   btnSnowStyle.setBackgroundColor(Color.GRAY);
		                    break;

		                case MotionEvent.ACTION_UP:
		                	btnSnowStyle.setBackgroundColor(Color.TRANSPARENT);
		                	Intent i = new Intent(getApplicationContext(), SnowStyle.class);
		                	startActivity(i);
		                    break;

		                default:
		                	btnSnowStyle.setBackgroundColor(Color.TRANSPARENT);
		            }

		           
		            return true;
		        }
		    });
		 //=========================Cloud Direction=============================
		 CustomSeekBar sbCloud = findViewById(R.id.sbCloud);
		 
		 // Stored with putFloat, so it must be read with getFloat; the default of 3 puts the thumb
		 // at position 3 before the first save, and the cast drops any fraction.
		 float Cloud = mPre.getFloat("cloud", 3);
		 sbCloud.setProgress((int)Cloud);
			
			sbCloud.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Saved only when the finger lifts, so a drag writes once rather than on every
					// step; the int progress is widened to a float.
					mEditPre.putFloat("cloud", seekBar.getProgress());
					mEditPre.commit();
					
					// commit writes synchronously, so the value is already stored when the
					// wallpaper's Config method runs; with no wallpaper instance the value just
					// stays in the store.
					if (LiveWallpaperMain.instance != null) LiveWallpaperMain.instance.ConfigCloud();
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}
		    });
		 //=========================Snow Direction=============================
		 CustomSeekBar sbSnow = findViewById(R.id.sbSnow);
		 
		 // Same float storage and default as the cloud bar.
		 float SnowDirection = mPre.getFloat("snow_direction", 3);
		 sbSnow.setProgress((int)SnowDirection);
			
			sbSnow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					mEditPre.putFloat("snow_direction", seekBar.getProgress());
					mEditPre.commit();
					
					if (LiveWallpaperMain.instance != null) LiveWallpaperMain.instance.ConfigSnowDirection();
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}
		    });
		 //=========================Quantity Of Snow=============================
		 final SeekBar sbSnowQuantity = findViewById(R.id.sbQuantityOfSnow);
		 // Stored as an int with default 0, unlike the two direction bars.
		 sbSnowQuantity.setProgress(mPre.getInt("snow_quantity", 0));
			
			sbSnowQuantity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					mEditPre.putInt("snow_quantity", sbSnowQuantity.getProgress());
					mEditPre.commit();
					if (LiveWallpaperMain.instance != null) LiveWallpaperMain.instance.ConfigSnowQuantity();
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				}
		    });
		 //=========================Speed Of Tree=============================
		 final SeekBar sbTreeSpeed = findViewById(R.id.sbSpeedOfTree);
		 sbTreeSpeed.setProgress(mPre.getInt("tree_speed", 0));
			
			sbTreeSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					mEditPre.putInt("tree_speed", sbTreeSpeed.getProgress());
					mEditPre.commit();
					if (LiveWallpaperMain.instance != null) LiveWallpaperMain.instance.ConfigTreeSpeed();
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				}
		    });
		 //=========================Snow=============================
		 final CheckBox cbSnow = findViewById(R.id.cbSnow);
		 // Snow defaults to on; the direction and quantity bars are enabled only while snow is on,
		 // both here and in the click handler.
		 if(mPre.getBoolean("snow_enable",true)){
			 cbSnow.setChecked(true);
			 sbSnow.setEnabled(true);
			 sbSnowQuantity.setEnabled(true);
				
		 }else{
			 cbSnow.setChecked(false);
			 sbSnow.setEnabled(false);
			 sbSnowQuantity.setEnabled(false);
			
		 }
		 
		 // The click handler sees the box after it has toggled, so isChecked is the new state.
		 cbSnow.setOnClickListener(v ->{
			 if(((CheckBox)v).isChecked()){
				 	mEditPre.putBoolean("snow_enable",true);
				 	sbSnow.setEnabled(true);
					 sbSnowQuantity.setEnabled(true);
			 }else{
				 mEditPre.putBoolean("snow_enable",false);
				 sbSnow.setEnabled(false);
				 sbSnowQuantity.setEnabled(false);
			 }
			 
			 mEditPre.commit();
			 if (LiveWallpaperMain.instance != null) LiveWallpaperMain.instance.ConfigSnowEnable();
		});
		 //=========================Blink=============================
		 final CheckBox cbBlink = findViewById(R.id.cbBlink);
		 if(mPre.getBoolean("blink_enable",true)){
			 cbBlink.setChecked(true);
		 }else{
			 cbBlink.setChecked(false);
		 }
		 
		 cbBlink.setOnClickListener(v ->{
			 if(((CheckBox)v).isChecked()){
				 mEditPre.putBoolean("blink_enable",true);
			 }else{
				 mEditPre.putBoolean("blink_enable",false);
			 }
			 mEditPre.commit();
			 if (LiveWallpaperMain.instance != null) LiveWallpaperMain.instance.ConfigBlink();
		});
		 //=========================Lights=============================
		 final CheckBox cbLight = findViewById(R.id.cbLight);
		 // Blink can only be changed while lights are on; its stored value is kept when lights are
		 // turned off.
		 if(mPre.getBoolean("lights_enable",true)){
			 cbLight.setChecked(true);
			 cbBlink.setEnabled(true);
			 
		 }else{
			 cbLight.setChecked(false);
			 cbBlink.setEnabled(false);
		 }
		 
		 cbLight.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	if(((CheckBox)v).isChecked()){
	       			 mEditPre.putBoolean("lights_enable",true);
	       			 cbBlink.setEnabled(true);
	       			
	       		 }else{
	       			 mEditPre.putBoolean("lights_enable",false);
	       			 cbBlink.setEnabled(false);
	       		 }
	       		 
	       		 mEditPre.commit();
	       		 if (LiveWallpaperMain.instance != null) LiveWallpaperMain.instance.ConfigLights();
	            }
	        });
		 
		 //========================IAP=============================
	        initIAP();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
       
    }


	@Override
    protected void onDestroy() {
        super.onDestroy();
        
        // unbindService pairs with the bindService in initIAP; the field is cleared so this step
        // runs at most once.
        if(mServiceConn != null) {
            unbindService(mServiceConn);
            mServiceConn = null;
        }
    }
    
    //==========================IAP=================
 


    ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
        }
    };
    
    /**
     * Binds the store's billing service and sets up a BillingClient whose listener receives the
     * result of any purchase flow. The connection is asynchronous: only an OK setup result starts
     * the product query, and a disconnect is ignored, so after a failed setup
     * selectedProductDetails stays null.
     */
    void initIAP(){
    	Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        
        PurchasesUpdatedListener purchaseUpdatedListener = (billingResult, purchases) -> {
            // Cancelled or failed flows, and a null list, are ignored; every returned purchase is
            // passed on.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                   
                    handlePurchase(purchase);
                }
            }
        };
        
        billingClient = BillingClient.newBuilder(this).setListener(purchaseUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    
                    getSKUDetail();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                
            }
        });
    }
    
    /**
     * Only a completed purchase unlocks; a pending one does nothing here.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            activateFeature();
        }
    }
    
    /**
     * Asks for a single in-app product by its id; the callback keeps the matching entry, so if the
     * store does not return it selectedProductDetails keeps its old value, null at first.
     */
    void getSKUDetail(){
    	List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("com.brarenex.wintersnowfall.unlock")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
            	String productIdToFind = "com.brarenex.wintersnowfall.unlock";

                for (ProductDetails productDetails : productDetailsList) {
                    if (productDetails.getProductId().equals(productIdToFind)) {
                    	selectedProductDetails = productDetails; // ProductDetails for the specific product ID
                    }
                }
            }
        });
    }
    
    /**
     * The flow shows over activityCallback, so PurchaseUnlock must have set it; without product
     * details the call only logs.
     */
    void launchPurchaseFlow() {
        Log.e("SETTINGS", "launchPurchaseFlow =1= ");
        if (selectedProductDetails != null) {
            Log.e("SETTINGS", "launchPurchaseFlow =2= ");
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(selectedProductDetails)
                            .build()
            );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();


            // Launch the billing flow
            billingClient.launchBillingFlow(activityCallback, billingFlowParams);
            Log.e("SETTINGS", "launchPurchaseFlow =3= ");
        } else {
        	Log.e("SETTINGS", "launchPurchaseFlow =4= ");
        }
    }
    
    /**
     * Saves the unlock flag before telling the activity, and posts the callback so the activity's
     * UnlockNow runs on the UI thread whatever thread the billing callback used.
     */
    void activateFeature()
    {
    	Log.e("SETTINGS", "activateFeature =1= ");
    	mEditPre.putBoolean("unlockProVersion",true);
    	mEditPre.commit();
    	Log.e("SETTINGS", "activateFeature =2= ");
    	
    	runOnUiThread(() -> {
	    	activityCallback.UnlockNow();
	    	});
    	Log.e("SETTINGS", "activateFeature =3= ");
    }
    
    /**
     * Checks the store for owned in-app items first, so a user who already bought the unlock gets
     * it back without paying again. The first purchase containing the unlock id in PURCHASED state
     * activates the feature; if none does, the purchase flow starts. When the query is not OK
     * nothing happens.
     */
    public void PurchaseUnlock(BaseActivity activity){
    	Log.e("SETTINGS", "PurchaseUnlock =1=");
		this.activityCallback = activity;
		 QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
				    .setProductType(BillingClient.ProductType.INAPP)
				    .build();
		 Log.e("SETTINGS", "PurchaseUnlock =2=");
		 billingClient.queryPurchasesAsync(
				    params,
				    (billingResult, list) ->
				    {
				    	Log.e("SETTINGS", "PurchaseUnlock =3= "+billingResult.getResponseCode());
				    	if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK  && list!= null) {
				    		Log.e("SETTINGS", "PurchaseUnlock =4= " + list.size());
				    		boolean isPurchased = false;
					        for (Purchase purchase:list) {
					        	// A purchase can list several products, so the id is looked up in
					        	// its product list.
					        	if (purchase.getProducts().contains("com.brarenex.wintersnowfall.unlock") ) {
					        		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
					        			Log.e("SETTINGS", "PurchaseUnlock =5= ");
						                activateFeature();
						                
						                isPurchased = true;
						                break;
					                }
					            }
				    		}
					        
					        Log.e("SETTINGS", "PurchaseUnlock =6= ");
					        // Not bought yet: start the purchase flow.
					        if(!isPurchased){
					        	Log.e("SETTINGS", "PurchaseUnlock =7= ");
					        	launchPurchaseFlow();
					        }
				    	}
				    }
				);
    	}
    
}
