/*
 * Shows the help layout with a banner ad, the app's version number and four hand images that
 * animate in step. onCreate loads the layout and ad, then init() looks up the views. onResume
 * starts a Timer that posts a frame change to the UI thread every 100 ms, and onPause cancels it,
 * so the animation runs only while the screen is in the foreground. The frame index is a field and
 * is not reset, so the animation resumes from the frame where it stopped.
 */
package com.dorderel.angelbirdsmirror;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

//help screen  
public class HelpScreen extends Activity {
	private AdView adview;
	private AdRequest adrequest;
	TextView versionTextView;
	LinearLayout helpAddsLayout;
	ImageView hand1,hand2,hand3,hand4;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_screen);
		
		helpAddsLayout = (LinearLayout) findViewById(R.id.helpAddlayot);
		adview = new AdView(this, AdSize.IAB_BANNER,
				StoreType.admob_id_small);
		helpAddsLayout.addView(adview);
		adrequest = new AdRequest();
		adrequest.addTestDevice("Ads");
		adview.loadAd(adrequest);
		
		init();
	}     

	
	private void init() {
		versionTextView=(TextView) findViewById(R.id.version);
		
		hand1=(ImageView) findViewById(R.id.hand1);
		hand2=(ImageView) findViewById(R.id.hand2);
		hand3=(ImageView) findViewById(R.id.hand3);
		hand4=(ImageView) findViewById(R.id.hand4);
		
		float version = 0;
		 
	     try {
	    	 // If the package lookup fails, version stays 0 and the label reads "Version 0.0".
	    	 version = Float.parseFloat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
	     } catch (PackageManager.NameNotFoundException e) {
	    
	     }

	     versionTextView.setText("Version "+version);
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		
	}

	private Timer animTimer;
	/**
	 * Eight frames, so valid indexes are 0 to 7.
	 */
	private Integer[] animArray = {
			R.drawable.h1,  R.drawable.h2, R.drawable.h3,
			R.drawable.h4,  R.drawable.h5, R.drawable.h6, R.drawable.h7, R.drawable.h8  };
	
	private int animTmp = 0;
	@Override
	protected void onPause() {
		super.onPause();
		if (animTimer != null) {
			animTimer.cancel();
			animTimer.purge();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Cancels any timer left from an earlier resume, so two timers never drive the frames at
		// once.
		if (animTimer != null) {
			animTimer.cancel();
			animTimer.purge();
		}
     
		animTimer = new Timer();
		
		// cycles the hand frames every 100 ms
		animTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {

				// TimerTask runs on a background thread; view changes must be posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Wraps after index 7, so the counter cycles 0..7 and never reads past the
						// eight-entry array.
						if (animTmp > 7) {
							animTmp = 0;
						}
						hand1.setBackgroundResource(animArray[animTmp] );
						hand1.invalidate();
						
						hand2.setBackgroundResource(animArray[animTmp] );
						hand2.invalidate();
						
						hand3.setBackgroundResource(animArray[animTmp] );
						hand3.invalidate();
						
						hand4.setBackgroundResource(animArray[animTmp] );
						hand4.invalidate();
						
						animTmp++;
					}
				});
			}
		}, 0, 100);
		
		
		
	}
}
