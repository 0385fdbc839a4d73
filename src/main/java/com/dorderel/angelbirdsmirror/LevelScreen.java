/*
 * Level selection screen. It builds a 25 by 4 grid of cells at runtime and labels and enables
 * cells up to the highest level stored under level, defaulting to 1. The remaining cells show as
 * locked, and tapping an unlocked cell starts GameScreen with that level. onCreate must call
 * level() before setLockStatus(), because the latter fills in the cells level() creates. The label
 * text is also what onClick parses to get the level number.
 */
package com.dorderel.angelbirdsmirror;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class LevelScreen extends Activity implements View.OnClickListener{
	private AdView adview;
	private AdRequest adrequest;
	ReferenceWrapper referenceWrapper;
	Typeface myfont;
	LinearLayout levelAdLayout;
	LinearLayout[][] levelView;
	LinearLayout levelLayout;
	int width;
	TextView levelTextView;
	int unlockLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_screen);
		levelAdd();
		referenceWrapper = ReferenceWrapper.getReference(this);
		levelTextView=(TextView) findViewById(R.id.levelTextV);
		myfont = Typeface.createFromAsset(getAssets(), "fonts/HoboStd.otf");
		levelTextView.setTypeface(myfont);
		
		// With no saved level only the first cell is unlocked.
		if(referenceWrapper.getRecordStore(this, "level")!=null){
			String str=referenceWrapper.getRecordStore(this, "level");
			unlockLevel=Integer.parseInt(str);
		}else{
			unlockLevel=1;
		}

		level();
		setLockStatus(unlockLevel);
	}
	@Override
	protected void onDestroy() {
		adview.destroy();
		super.onDestroy();
	}

	// builds a 25 x 4 grid of level cells
	private void level() {
		levelView = new LinearLayout[25][4];
		levelLayout = (LinearLayout) findViewById(R.id.levelLayout);
		width=getResources().getDisplayMetrics().widthPixels;
		
		
	        // Four cells share the width minus 20 px. For example, a width of 720 gives (700)/4.1
	        // = 170, so each cell is 113 by 85 px after the divisions below.
	        int cellSize=(int)((width-20)/4.1);		
		// With this helper, 10 at density 2.0 becomes 5, used for both padding and margins.
		int t1 = PxToDpConversion.convertPixel(this, 10);
		for (int i = 0; i < 25; i++) {
			LinearLayout secondLayout = new LinearLayout(this);

			secondLayout.setGravity(Gravity.CENTER);

			for (int j = 0; j < 4; j++) {
				levelView[i][j] = new LinearLayout(this);
				levelView[i][j].setGravity(Gravity.CENTER);
				levelView[i][j].setPadding(t1, t1, t1, t1);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) (cellSize/1.5), cellSize/2);
				levelView[i][j].setLayoutParams(params);

				// Margins are set on the params object already attached to the cell, so they still
				// apply; the text view then receives the same object.
				params.setMargins(t1, t1, t1, t1);
				

				TextView levelText = new TextView(this);

				levelText.setGravity(Gravity.CENTER);
	
				levelText.setLayoutParams(params);
				
			
				levelText.setGravity(Gravity.CENTER);

				levelView[i][j].addView(levelText);
				// setOnClickListener makes a view clickable, so locking must happen afterwards in
				// setLockStatus; locking earlier would be undone here.
				levelView[i][j].setOnClickListener(this);

				secondLayout.addView(levelView[i][j]);

			}

			levelLayout.addView(secondLayout);
		}

	}

	private void levelAdd() {
		levelAdLayout = (LinearLayout) findViewById(R.id.levelAddLayout);
		adview = new AdView(this, AdSize.IAB_BANNER,
				StoreType.admob_id_small);
		levelAdLayout.addView(adview);
		adrequest = new AdRequest();
		adrequest.addTestDevice("Ads");
		adview.loadAd(adrequest);		
	}

	public void setLockStatus(int lastUnlocked) {

		int count = 0;
		// For example, lastUnlocked 6 labels the whole first row and the first two cells of the
		// second row; any value of 100 or more unlocks every cell.
		for (int i = 0; i < 25; i++) {
			for (int j = 0; j < 4; j++) {
				// count numbers the cells 1..100 row by row. Only cells with count <= lastUnlocked
				// get a label, so locked cells have no text.
				count++;
				if (count <= lastUnlocked) {
					levelView[i][j].setClickable(true);
					TextView txtView = (TextView) levelView[i][j].getChildAt(0);
					// Text is 30 on large screens and 35 on extra-large screens; every other size
					// bucket gets 25.
					if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
						txtView.setTextSize(30f);
					}
					else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
						txtView.setTextSize(35f);
					}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
						txtView.setTextSize(25f);
					}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_UNDEFINED){
						txtView.setTextSize(25f);
					}else{
						txtView.setTextSize(25f);
					}

					
					txtView.setTextColor(Color.parseColor("#715d11"));
					txtView.setText("" + count);
					txtView.setTypeface(myfont);
					
					levelView[i][j].setBackgroundResource(R.drawable.levelbutons);

				} else {
					levelView[i][j].setClickable(false);
					levelView[i][j].setBackgroundResource(R.drawable.lockbutton);
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		if (referenceWrapper.getGameVolume() == HomeScreen.VOLUME_ON) {
			referenceWrapper.getSoundManager().playSound(2);
		}

		LinearLayout cell = (LinearLayout) v;
		TextView textView = (TextView) cell.getChildAt(0);
		// Only labeled cells are clickable, so the text is always a level number such as "7".
		int selectedLevel = Integer.parseInt(textView.getText().toString());
		referenceWrapper.setLevel(selectedLevel);
		Intent intent = new Intent(this, GameScreen.class);
		startActivity(intent);
		// Finishing removes the grid from the back stack, so leaving the game doesn't return here.
		finish();
	}

}
