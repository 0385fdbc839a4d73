/*
 * Main menu activity. It starts a background fan-count fetch, shows the last stored count, and
 * routes taps to new game, resume, help, review, share and like actions. Shared state lives in
 * ReferenceWrapper: the record store keys level, sound and FACEBOOK_LIKE, plus the in-memory game
 * volume that the sound toggle sets and every click sound checks. Pressing back opens an exit
 * panel and disables the menu until yes or no is tapped. A Timer animates the bird while the
 * activity is resumed.
 */
package com.dorderel.angelbirdsmirror;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpInterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class HomeScreen extends Activity implements View.OnClickListener {

	private FrameLayout resumeButton, newGameButton, reviewButton;
	ImageView shareButton;
	private ImageView helpButton;
	private DfpInterstitialAd interstitial;
	private ReferenceWrapper referenceWrapper;
	private AdView adview;
	private AdRequest adrequest;
	private LinearLayout exithomeLayout;
	private ImageView soundOff, soundOn;
	/**
	 * These values are stored as strings under the sound key and are also compared in LevelScreen.
	 */
	public static final int VOLUME_ON = 1;
	public static final int VOLUME_OFF = 2;

	ImageView bird;

	/**
	 * True while the exit panel is showing; onBackPressed and exitListener keep it in step with
	 * the panel's visibility.
	 */
	private boolean isExit = false;
	private LinearLayout resumebtnlayout;
	ImageView fbLike;
	TextView fblikeTextView;
	int numlike;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Checked again on each start, so the resume button appears after returning from a game
		// that saved a level.
		if (referenceWrapper.getRecordStore(this, "level") != null) {
			resumebtnlayout.setVisibility(View.VISIBLE);
		}
		// No sound key means nothing was ever saved, so sound defaults to on and the default is
		// persisted.
		if (referenceWrapper.getRecordStore(this, "sound") == null) {
			// sound on
			referenceWrapper.addRecordStore(this, "sound", "" + VOLUME_ON);
			referenceWrapper.setGameVolume(VOLUME_ON);
			soundOn.setVisibility(View.VISIBLE);
			soundOff.setVisibility(View.GONE);

		} else {
			// A stored value other than 1 or 2 matches neither branch and leaves both icons and
			// the volume unchanged.
			int volume = Integer.parseInt(referenceWrapper.getRecordStore(this, "sound"));
			if (volume == VOLUME_ON) {
				// sound on
				soundOn.setVisibility(View.VISIBLE);
				referenceWrapper.setGameVolume(VOLUME_ON);
				soundOff.setVisibility(View.GONE);
			}
			if (volume == VOLUME_OFF) {
				// sound off
				soundOn.setVisibility(View.GONE);
				soundOff.setVisibility(View.VISIBLE);
				referenceWrapper.setGameVolume(VOLUME_OFF);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The banner view is destroyed before the activity's own teardown.
		adview.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		   if (animTimer != null) {
				animTimer.cancel();
				animTimer.purge();
				// Clearing the field lets onResume's null check build a new Timer, since a
				// cancelled Timer cannot be rescheduled.
				animTimer=null;
			}
	}

	public void init() {
		referenceWrapper = ReferenceWrapper.getReference(this);
		// The read just below does not wait for this thread, so it may see the count stored by an
		// earlier run; a fresh count shows the next time init runs.
		FacebookLike facebookLike=new FacebookLike(referenceWrapper,this);
		facebookLike.start();
		String fbcount=referenceWrapper.getRecordStore(this,"FACEBOOK_LIKE");
		if(fbcount!=null){
			numlike=Integer.parseInt(fbcount);			
		}else{
			numlike=0;
		}
		newGameButton = (FrameLayout) this.findViewById(R.id.newGameButton);
		resumeButton = (FrameLayout) this.findViewById(R.id.resumeButton);
		helpButton = (ImageView) findViewById(R.id.helpbutton);
		reviewButton = (FrameLayout) findViewById(R.id.review);

		shareButton = (ImageView) findViewById(R.id.sharehome);
		fbLike = (ImageView) this.findViewById(R.id.fblike);

		newGameButton.setOnClickListener(this);
		resumeButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		reviewButton.setOnClickListener(this);

		shareButton.setOnClickListener(this);
		fbLike.setOnClickListener(this);
		resumebtnlayout = (LinearLayout) findViewById(R.id.resumebtnlayout);
		bird = (ImageView) findViewById(R.id.bird);
		if (referenceWrapper.getRecordStore(this, "level") != null) {
			resumebtnlayout.setVisibility(View.VISIBLE);
		}
		
		fblikeTextView=(TextView) findViewById(R.id.facebookliketextview);
		// Zero, whether from no stored count or a stored 0, shows the invitation text instead of a
		// number.
		if(numlike==0){
			fblikeTextView.setText("Like Angel Birds Mirror on facebook");
		}else {
			fblikeTextView.setText(numlike+"  People Liked this on Facebook");
		}
        exithome();
		exitAdds();
		adsLoad();
		// sound() must run inside init because onStart, which follows onCreate, and clickFalse
		// both use soundOn and soundOff.
		sound();

		
		// For the Samsung store build the like panel is hidden but still takes up its space.
		if(StoreType.SAMSUNG){
			findViewById(R.id.fbLayout).setVisibility(View.INVISIBLE);
		}
		
	}

	private void sound() {
		soundOn = (ImageView) findViewById(R.id.soundOn);
		soundOn.setOnClickListener(soundlistener);
		soundOff = (ImageView) findViewById(R.id.soundOff);
		soundOff.setOnClickListener(soundlistener);
		if (referenceWrapper.getRecordStore(this, "sound") == null) {
			// sound on
			referenceWrapper.addRecordStore(this, "sound", "" + VOLUME_ON);
			referenceWrapper.setGameVolume(VOLUME_ON);
			soundOn.setVisibility(View.VISIBLE);
			soundOff.setVisibility(View.GONE);
		} else {
			int volume = Integer.parseInt(referenceWrapper.getRecordStore(this, "sound"));
			if (volume == VOLUME_ON) {
				// sound on
				soundOn.setVisibility(View.VISIBLE);
				soundOff.setVisibility(View.GONE);

			} else if (volume == VOLUME_OFF) {
				// sound off
				soundOn.setVisibility(View.GONE);
				soundOff.setVisibility(View.INVISIBLE);

			}
		}

	}

	private void exitAdds() {
		// This banner is kept in the adview field so onDestroy can destroy it.
		adview = new AdView(this, AdSize.BANNER, StoreType.admob_id_small);
		LinearLayout exitAddsLayout = (LinearLayout) findViewById(R.id.exitadsViwer);
		exitAddsLayout.addView(adview);
		adrequest = new AdRequest();
		adrequest.addTestDevice("Ads");
		adview.loadAd(adrequest);

	}

	private void exithome() {
		exithomeLayout = (LinearLayout) findViewById(R.id.exithomeLayout);
		Button yesButton = (Button) findViewById(R.id.yesButton);
		Button noButton = (Button) findViewById(R.id.NoButton);
		yesButton.setOnClickListener(exitListener);
		noButton.setOnClickListener(exitListener);
	}

	/**
	 * Shared by the yes and no buttons. Both hide the panel, clear isExit and re-enable the menu.
	 * Only yes shows the interstitial, when it has loaded, and then finishes the activity.
	 */
	View.OnClickListener exitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sound effect 2 is the click sound used by all menu handlers, played only when the
			// volume is on.
			if (referenceWrapper.getGameVolume() == VOLUME_ON) {
				referenceWrapper.getSoundManager().playSound(2);
			}
			if (v.getId() == R.id.yesButton) {
				exithomeLayout.setVisibility(View.GONE);
				clickTrue();
				isExit = false;
				if (interstitial.isReady()) {
					interstitial.show();
				}
				HomeScreen.this.finish();

			}
			if (v.getId() == R.id.NoButton) {
				exithomeLayout.setVisibility(View.GONE);
				isExit = false;
				clickTrue();
			}

		}
	};
	/**
	 * Tapping the visible icon flips the setting. It swaps which icon shows, persists the new
	 * value under sound, and updates the in-memory volume, so the next click sound follows it at
	 * once.
	 */
	View.OnClickListener soundlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.soundOn) {
				// sound off
				soundOn.setVisibility(View.INVISIBLE);
				soundOff.setVisibility(View.VISIBLE);
				soundOff.invalidate();
				soundOn.invalidate();
				referenceWrapper.addRecordStore(HomeScreen.this, "sound", ""
						+ VOLUME_OFF);
				referenceWrapper.setGameVolume(VOLUME_OFF);
			}
			if (v.getId() == R.id.soundOff) {
				// sound on
				soundOff.setVisibility(View.INVISIBLE);
				soundOn.setVisibility(View.VISIBLE);
				soundOff.invalidate();
				soundOn.invalidate();
				referenceWrapper.addRecordStore(HomeScreen.this, "sound", ""
						+ VOLUME_ON);
				referenceWrapper.setGameVolume(VOLUME_ON);
			}

		}
	};

	@Override
	public void onClick(View v) {
		if (referenceWrapper.getGameVolume() == VOLUME_ON) {
			referenceWrapper.getSoundManager().playSound(2);
		}

		// The resume button is made visible only when the level key exists, so the stored string
		// is expected here; for example "5" sets level 5 and opens GameScreen.
		if (v.getId() == R.id.resumeButton) {
			String str = referenceWrapper.getRecordStore(this, "level");
			int level = Integer.parseInt(str);
			referenceWrapper.setLevel(level);
			Intent intent = new Intent(this, GameScreen.class);
			startActivity(intent);
		} else if (v.getId() == R.id.newGameButton) {
			// New game resets to level 1, then LevelScreen lets the player pick any unlocked
			// level.
			referenceWrapper.setLevel(1);

			Intent intent = new Intent(this, LevelScreen.class);

			startActivity(intent);
		} else if (v.getId() == R.id.helpbutton) {

			Intent intent = new Intent(this, HelpScreen.class);
			startActivity(intent);
		} else if (v.getId() == R.id.review) {
			ReviewHandler.startReview(this);
		} else if (v.getId() == R.id.sharehome) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"I am playing an awesome Angel Birds Mirror game. Get your Angel Birds Mirror on Android now! link:- market://details?id=com.dorderel.angelbirdsmirror");
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, "Share  To...."));
		} 
		else if (v.getId() == R.id.fblike) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/pages/Sample-Page/100000000000001"));
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The page opens in whatever app handles ACTION_VIEW for the address.
			browserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivity(browserIntent);
		}		
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly. The first press shows the exit panel and disables the menu;
		// the next press hides it again. Leaving happens only through the yes button.
		if (!isExit) {

			exithomeLayout.setVisibility(View.VISIBLE);
			clickFalse();
			isExit = true;
		} else if (isExit) {
			exithomeLayout.setVisibility(View.GONE);
			clickTrue();
			isExit = false;
		}

	}



	private void adsLoad() {
		// Loaded when the menu opens, so the ad may be ready by the time the player confirms exit;
		// exitListener checks isReady before showing it.
		interstitial = new DfpInterstitialAd(this,StoreType.admob_id_large);

		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
	}

	/**
	 * Disables every menu control while the exit panel is up, so taps can't start other screens
	 * behind it.
	 */
	private void clickFalse() {
		resumeButton.setClickable(false);
		newGameButton.setClickable(false);
		reviewButton.setClickable(false);
		helpButton.setClickable(false);
		shareButton.setClickable(false);
		soundOff.setClickable(false);
		soundOn.setClickable(false);
		fbLike.setClickable(false);
	}

	private void clickTrue() {
		resumeButton.setClickable(true);
		newGameButton.setClickable(true);
		reviewButton.setClickable(true);
		helpButton.setClickable(true);
		shareButton.setClickable(true);
		soundOff.setClickable(true);
		soundOn.setClickable(true);
		fbLike.setClickable(true);

	}
	private Timer animTimer;
	
	/**
	 * Fourteen frames, so valid indexes are 0 to 13.
	 */
	private int[] animArray = {	R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5,
			R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9,	R.drawable.b10, R.drawable.b11, R.drawable.b12,R.drawable.b13, R.drawable.b14  };
	
	private int animTmp = 0;
	
	@Override
	protected void onResume() {
		super.onResume();
		// A timer is created only when none exists. onPause nulls the field, so each resume after
		// a pause starts exactly one timer.
		if (animTimer == null) {
			// cycles the bird frames every 100 ms
			animTimer = new Timer();
			animTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Wraps after index 13, the last of the fourteen frames.
							if (animTmp > 13) {
								animTmp = 0;
							}
							
								bird.setBackgroundResource(animArray[animTmp]);
								bird.invalidate();
							

							animTmp++;
						}
					});
				}
			}, 0, 100);
		}
		
		
	}	
	

}
