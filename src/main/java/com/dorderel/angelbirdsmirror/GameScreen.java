/*
 * Runs one level of a mirror puzzle: a reference grid shows the level's pictures, and a second
 * grid shows the same pictures, each cell starting as either its normal or its mirrored drawable,
 * and tapping a cell toggles it. When every used cell shows its mirrored drawable, validate stops
 * the timer, records the score and shows the win overlay, or the final overlay at level 100. A
 * one-second Timer fills a 19-segment progress bar and raises a time-up overlay on its twentieth
 * tick. The win, time-up, exit and review overlays are coordinated through the flags isExit,
 * istimeup, iswin, isreview and winreview, which the back key, lifecycle callbacks and button
 * listeners read to decide whether to restart the timer and re-enable the grid. Before init is
 * called again for a new level, initdestroy clears the previous level.
 */
package com.dorderel.angelbirdsmirror;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpInterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class GameScreen extends Activity implements OnClickListener {

	private AdView adview , adview1 ;
	private AdRequest adrequest , adrequest1 ;
	/**
	 * Reference grid; its cells are only displayed and get no click listener.
	 */
	private ImageView imgView[][] ;
	/**
	 * Playable grid; each cell's id holds its picture number and its tag is "1" while it shows the
	 * normal drawable and "0" while it shows the mirrored one.
	 */
	private ImageView imgView1[][] ;
	private int level = 0 ;
	private RelativeLayout rootView;
	private LinearLayout originalLayout,lastLayout ;
	private LinearLayout duplicateLayout ;
	/**
	 * Number of init calls on this activity instance; init uses it to show an interstitial on
	 * every seventh call and the review prompt on every fifth.
	 */
	private int count;
	/**
	 * Drawable resource ids indexed by picture number, normal and mirrored versions, taken from
	 * referenceWrapper in init.
	 */
	int[] original;
	int[] mirrored ;
	private int screenWidth ,screenheight;
	/**
	 * Picture numbers for the current level, one per cell; their length is the cell count used
	 * throughout.
	 */
	private int[] orig = null;
	private int[] mirror = null;
	private LinearLayout winlLayout , reviewgamelayout , exitLayout ,timeuplLayout;
	private LinearLayout progrsslayout;
	private TextView levelTextView,scoreTextView ,youwinTextView;
	private Timer timer ;
	/**
	 * Ticks counted by the running timer task, from 0 up to 20; validate also reads it to choose
	 * the win message and the score.
	 */
	private int TIMERVALUE ;
	private boolean isExit = false ;
	private boolean istimeup =false;
	private boolean iswin =false;
	boolean isreview = false ;
	/**
	 * Set when a review is started from the win overlay, so that onResume advances the level when
	 * the activity comes back.
	 */
	boolean winreview = false ;
	int row=0;
	int col=0;
	private DfpInterstitialAd interstitial;

	/**
	 * Handles the two buttons of the overlay shown after level 100; both end the activity, one of
	 * them after starting a review.
	 */
	OnClickListener lastlistener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v.getId() == R.id.lasthome){
				lastLayout.setVisibility(View.INVISIBLE);
			
				finish();
			}
			if(v.getId() == R.id.lastReview){
				lastLayout.setVisibility(View.INVISIBLE);
				ReviewHandler.startReview(GameScreen.this);
				finish();
			}
			
		}
	};
	private ReferenceWrapper referenceWrapper;
	Handler handler =new Handler();
	
	
	
	/**
	 * On the next-level button, advances the level, stores it only when it beats the saved best,
	 * then rebuilds the screen. On the review button, starts a review and leaves the level change
	 * to onResume through winreview.
	 */
	OnClickListener winlistener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(referenceWrapper.getGameVolume() == HomeScreen.VOLUME_ON){
	            referenceWrapper.getSoundManager().playSound(2);
	        }
			if(v.getId()==R.id.winNextLevel){
				
				winlLayout.setVisibility(View.GONE);
				clickTrue(orig.length);
				iswin =false;
				
				int slevel = referenceWrapper.getLevel();
				
				slevel++;
				
				referenceWrapper.setLevel(slevel);
				
			    // A missing record counts as 0. For example, with "7" stored, finishing level 3
			    // moves play to level 4, but the stored value stays 7.
			    String oldlevel = referenceWrapper.getRecordStore(GameScreen.this, "level");
			  
			    int old = 0;
				if(oldlevel==null){
					old = 0;
				}else{
					old = Integer.parseInt(oldlevel);
				}
				
				if(old<slevel ){
					referenceWrapper.addRecordStore(GameScreen.this, "level", ""+slevel);
				}
				
				// initdestroy cancels the timer and resets TIMERVALUE, row and col, so the new
				// level starts with a fresh clock.
				initdestroy();
				init(referenceWrapper.getLevel());
				
			}
			if(v.getId()==R.id.winreview){
				winlLayout.setVisibility(View.GONE);
				clickTrue(orig.length);
				iswin =false;
				ReviewHandler.startReview(GameScreen.this);
				winreview =true;
				
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamescreen);
		
		adsLoad();
		
		// referenceWrapper must be set before init, which reads levels, drawables and scores
		// through it.
		referenceWrapper = ReferenceWrapper.getReference(this);
		level = referenceWrapper.getLevel();
			
		init(level);
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the view tree on destroy: drawable callbacks are detached and child views are
		// removed from rootView down.
		unbindDrawables(rootView);
		System.gc();
	}
	/**
	 * Depth first: each child is unbound before its parent's removeAllViews call, so every
	 * drawable in the tree loses its callback.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	    	
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
	
	public void lastLayout(){
		lastLayout = (LinearLayout) findViewById(R.id.lastLayout);
		Button lastHome =(Button)findViewById(R.id.lasthome);
		Button lastReview =(Button)findViewById(R.id.lastReview);
		lastHome.setOnClickListener(lastlistener);
        lastReview.setOnClickListener(lastlistener);
        
        
	}
	
    /**
     * Builds a complete level: picks the level's picture lists, sizes both grids, fills them,
     * binds all overlay buttons and starts the timer. It can run several times on one activity
     * instance, so each container is cleared before it is filled.
     */
    private void init(int level){
    	this.level = level;
    	rootView =(RelativeLayout)findViewById(R.id.rootView);
		
    	original = referenceWrapper.getOriginal();
		mirrored = referenceWrapper.getMirrored();
    	 
    	count++;
		originalLayout = (LinearLayout) findViewById(R.id.originalLayout);
		int intColor = Color.argb(10, 0, 0, 0);
		originalLayout.setBackgroundColor(intColor);
		originalLayout.setGravity(Gravity.CENTER);

		duplicateLayout = (LinearLayout) findViewById(R.id.duplicatelayout);
		duplicateLayout.setGravity(Gravity.CENTER);
		
		
		
		Vector<Game> gameVector = referenceWrapper.getReadAsset().initGames(this);
		
		// level is used as a zero-based index into the vector that initGames returns.
		Game game = gameVector.get(level);
		orig = game.getOriginal();
		mirror = game.getMirrored();
		
		int numImage = orig.length;
		
		
         // Only counts from 2 to 12 set a shape: 2 gives 1x2, 3–4 give 2x2, 5–6 give 3x2, 7–9 give
         // 3x3 and 10–12 give 4x3. Any other count keeps the row and col values already held.
         if (numImage == 2) {
        	row=1;
        	col=2;
		}
		else if (numImage==3 || numImage==4) {
			row=2;
			col=2;
		}
		else if (numImage == 5 || numImage == 6) {
			row=3;
			col=2;
		}
		
		if (numImage == 7 || numImage == 8 || numImage == 9) {
			row=3;
			col=3;
		}
		if (numImage == 10 || numImage == 11 || numImage == 12) {
			row = 4;
			col = 3;
		}
		// row*col can exceed the cell count, for example 3x3 for 7 pictures, and then the trailing
		// slots stay null.
		imgView = new ImageView[row][col];
		imgView1= new ImageView[row][col];
		
        // Without these calls, a replay of the level would add the new rows below the old ones.
        originalLayout.removeAllViews();
		duplicateLayout.removeAllViews();
		
		setImage(mirror.length);
		bottomLayout();
		successLayout();
		timeup();
		levelTextView =(TextView)findViewById(R.id.levelTextView);
		levelTextView.setText(""+level);
		
        scoreTextView =(TextView)findViewById(R.id.scoretextview);
        String score1 = referenceWrapper.getScoreHandler().getTotalScoreFromDatabase(this);
        scoreTextView.setText(""+score1);
		progrsslayout = (LinearLayout)findViewById(R.id.progresslyout);
        youwinTextView =(TextView) findViewById(R.id.youwin);
        
        onbgameAdds();
        
        // Every level starts with an empty bar. The timer is started here and then stopped below
        // when an interstitial or the review prompt is shown.
        TIMERVALUE= 0;
         myTimer();
         onBackExit();
         reviewLayout();
         
         lastLayout();
         
         // Every seventh build shows the interstitial, but only if it has finished loading. The
         // timer is stopped so the clock does not run behind the ad.
         if(count%7==0 &&interstitial.isReady() ){
    		
 			interstitial.show();
 			
 				if(timer != null){
					timer.cancel();
					timer.purge();
				}	
 		
 		}
        
         // Every fifth build shows the review prompt instead of starting play: the timer stops,
         // the grid is locked and the bar is cleared. When count is a multiple of 35, both this
         // and the interstitial happen.
         if(count %5==0)
         {
        	isreview = true ;
        	reviewgamelayout.setVisibility(View.VISIBLE);
        	
        	if(timer !=null){
				timer.cancel();
				timer.purge();
			}		
        	clickFalse(mirror.length);
        	progrsslayout.removeAllViews();
          
         }
    }
    private void reviewLayout(){
    	
		reviewgamelayout = (LinearLayout)findViewById(R.id.reviewgameLayout);
		Button reviewButton= (Button)findViewById(R.id.reviewNowButton);
		Button reviewLaterButton= (Button)findViewById(R.id.reviewLaterButton);
		reviewButton.setOnClickListener(reviewListener);
		reviewLaterButton.setOnClickListener(reviewListener);
	}
    
    /**
     * Both buttons close the prompt and unlock the grid. Review-now stops the clock, while
     * review-later restarts it from zero.
     */
    OnClickListener reviewListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.reviewNowButton){
				clickTrue(orig.length);
				isreview = false;
				reviewgamelayout.setVisibility(View.GONE);
				ReviewHandler.startReview(GameScreen.this);
				if(timer != null){
					timer.cancel();
					timer.purge();
				}
			}
			else if(v.getId()==R.id.reviewLaterButton){
				clickTrue(orig.length);
				isreview = false;
				reviewgamelayout.setVisibility(View.GONE);
				TIMERVALUE = 0;
				myTimer();
			}
		}
	};
    
    /**
     * Adds a fresh banner each time. Clearing the container first keeps repeated init calls from
     * stacking banners.
     */
    private void onbgameAdds(){
    	adview1= new AdView(this, AdSize.BANNER, StoreType.admob_id_small);
        LinearLayout layout = (LinearLayout)findViewById(R.id.onbgameadsViwer);
        layout.removeAllViews();
        layout.addView(adview1);
        adrequest1 = new AdRequest();
        adrequest1.addTestDevice("Ads");
        adview1.loadAd(adrequest1);
    }
    private void onBackExit(){
    	exitLayout =(LinearLayout)findViewById(R.id.exitLayout);
    	Button exitHomeButton =(Button)findViewById(R.id.exithome);
    	Button exitContinueButton =(Button)findViewById(R.id.exitcontinue);
    	exitHomeButton.setOnClickListener(exitListener);
    	exitContinueButton.setOnClickListener(exitListener);
    }
    
    private void timeup(){
		
    	timeuplLayout = (LinearLayout)findViewById(R.id.TimeupLayout);
		Button timeupPlayAgain = (Button)findViewById(R.id.timeupPlayAgain);
		Button timeuphome = (Button)findViewById(R.id.timeuphome);
		
		timeupPlayAgain.setOnClickListener(timeuplistener);
		timeuphome.setOnClickListener(timeuplistener);
	
	}
     
    OnClickListener timeuplistener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(referenceWrapper.getGameVolume() == HomeScreen.VOLUME_ON){
	            referenceWrapper.getSoundManager().playSound(2);
	        }
			// Replays the same level. TIMERVALUE is reset here and again inside init, so the bar
			// starts empty.
			if(v.getId()==R.id.timeupPlayAgain){
				TIMERVALUE = 0;
				timeuplLayout.setVisibility(View.GONE);
				clickTrue(orig.length);
				istimeup = false ;
				init(referenceWrapper.getLevel());
			}
			if(v.getId()==R.id.timeuphome){
				
				TIMERVALUE = 0;
				timeuplLayout.setVisibility(View.GONE);
				clickTrue(orig.length);
				istimeup = false;
				finish();
			}
		}
	};
	
	
	/**
	 * Handles the exit panel raised by the back key. Continue restores the overlay that was
	 * hidden, or unlocks the grid and restarts the timer.
	 */
	OnClickListener exitListener =new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(referenceWrapper.getGameVolume() == HomeScreen.VOLUME_ON){
	            referenceWrapper.getSoundManager().playSound(2);
	        }
			if(v.getId()==R.id.exithome){
				
				exitLayout.setVisibility(View.GONE);
				clickTrue(orig.length);
				isExit = false ;
				finish();
				
			}
			if(v.getId()==R.id.exitcontinue){
				
				exitLayout.setVisibility(View.GONE);
				if(iswin){
					
					winlLayout.setVisibility(View.VISIBLE);
					iswin =true ;
					isExit = false;
				}else if(istimeup){
					
					timeuplLayout.setVisibility(View.VISIBLE);
					istimeup = true;
					isExit =false ;
					
				}else{
					// TIMERVALUE is not reset, so the bar resumes from the tick at which the back
					// key stopped it.
					clickTrue(orig.length);
					isExit = false;
					myTimer();
				}
			}
			
		}
	};
	
	
	
	
	
	/**
	 * Computes a cell size from the screen size. The width gives each grid 1/2.5 of the screen,
	 * split between its columns, and the height is the screen minus the converted 60 units,
	 * divided by 1.25 and then by the number of rows. For example, 4 pictures on a 1080-pixel-wide
	 * screen give a width of (1080/2.5)/2 − 5 = 211.
	 */
	private void setImage(int numImage) {
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenheight =  getResources().getDisplayMetrics().heightPixels;
        
		int imagewidth = 0;
		int imageheight=0;
		int addHeight = PxToDpConversion.convertPixel(this, 60);
		

		
		if(numImage == 2){
			imagewidth = (int) ((screenWidth/2.5)/2) - 5;
			imageheight = (int) (((screenheight - addHeight)/1.25)/2) - 10;
		}else if(numImage==3 || numImage==4){
			imagewidth = (int) ((screenWidth/2.5)/2) - 5;
			imageheight = (int) (((screenheight - addHeight)/1.25)/2) - 10;
		}else if(numImage == 5 || numImage == 6){
			imagewidth = (int) ((screenWidth/2.5)/2) - 5;
			imageheight = (int) (((screenheight - addHeight)/1.25)/3) - 10;
		}else if(numImage == 7 || numImage == 8 || numImage == 9){
			imagewidth = (int) ((screenWidth/2.5)/3) - 5;
			imageheight = (int) (((screenheight - addHeight)/1.25)/3) - 10;
		}else if(numImage == 10 || numImage == 11 || numImage == 12){
			imagewidth = (int) ((screenWidth/2.5)/3) - 5;
			imageheight = (int) (((screenheight - addHeight)/1.25)/4) - 10;
		}
		
		image(numImage, imageheight, imagewidth, row, col);
		
	}
	/**
	 * Fills the reference grid row by row, and then the playable grid in the same order, stopping
	 * both loops once numImage cells exist. Cell k of the reference grid shows picture orig[k],
	 * and cell k of the playable grid shows picture mirror[k].
	 */
	public void image(int numImage, int imageheight, int imagewidth, int row, int col) {

		LinearLayout secondLayout, templLayout;
		int k = 0;
		
		for (int i = 0; i < row; i++) {

			secondLayout = new LinearLayout(this);
			secondLayout.setGravity(Gravity.CENTER);
			for (int j = 0; j < col ; j++) {
				
				imgView[i][j] = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imagewidth, imageheight);
				templLayout = new LinearLayout(this);
				templLayout.setLayoutParams(params);

				templLayout.setGravity(Gravity.CENTER);
				params = new LinearLayout.LayoutParams(imagewidth, imageheight);
				imgView[i][j].setLayoutParams(params);

				// Each image sits inside its own fixed-size wrapper layout, and both get the same
				// size.
				imgView[i][j].setBackgroundResource(original[orig[k]]);

				templLayout.addView(imgView[i][j]);
				secondLayout.addView(templLayout);
				k = k + 1;

				if (k == numImage) {
					break;
				}
			}

			originalLayout.addView(secondLayout);
			originalLayout.setVisibility(View.VISIBLE);

			if (k == numImage) {
				break;
			}
		}

		int k1 = 0;
		// One random 0 or 1 per cell decides whether that cell starts mirrored (0) or normal (1).
		// generateRandom guarantees at least one 1, so the puzzle never starts solved.
		int[] rand = generateRandom(numImage);
		
		
		for (int i = 0; i < row; i++) {
			secondLayout = new LinearLayout(this);
			secondLayout.setGravity(Gravity.CENTER);

			for (int j = 0; j < col ; j++) {
				
				imgView1[i][j] = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imagewidth, imageheight);
				templLayout = new LinearLayout(this);
				templLayout.setLayoutParams(params);

				templLayout.setGravity(Gravity.CENTER);
				params = new LinearLayout.LayoutParams(imagewidth, imageheight);
				imgView1[i][j].setLayoutParams(params);

				if (rand[k1] == 0) {
					imgView1[i][j].setBackgroundResource(mirrored[mirror[k1]]);
					imgView1[i][j].setId(mirror[k1]);
					imgView1[i][j].setTag("0");
				} 
				else if (rand[k1] == 1) {
					imgView1[i][j].setBackgroundResource(original[mirror[k1]]);
					imgView1[i][j].setId(mirror[k1]);
					imgView1[i][j].setTag("1");
				}
				// The activity itself is the listener, so onClick receives only these grid cells.
				imgView1[i][j].setOnClickListener(this);
				templLayout.addView(imgView1[i][j]);
				secondLayout.addView(templLayout);
				k1 = k1 + 1;

				if (k1 == numImage) {
					break;
				}

			}
			duplicateLayout.addView(secondLayout);
			duplicateLayout.setVisibility(View.VISIBLE);
			if (k1 == numImage) {
				break;
			}
		}
		
				
	}
	
	/**
	 * nextInt(10) % 2 gives 0 or 1 with even odds, because 0–9 holds five even and five odd
	 * values. An all-zero result is drawn again; for 2 cells, that happens with probability 1/4
	 * per draw.
	 */
	public int[] generateRandom(int num){
		
		int[] arr = new int[num];
		Random rand = new Random();
        int i;
        for(i=0;i<num;i++){
            arr[i] = rand.nextInt(10) % 2;
        }
        int flag=0;
    	
    	// at least one image must start unmirrored, otherwise draw again
    	for(i=0; i<arr.length; i++){
    		if(arr[i]==1){
    			flag=1 ;
    			break;
    		}
    	}
    	if(flag!=1){
    		arr =generateRandom(num);
    	}
		
		return arr;
	} 

	/**
	 * Toggles one cell between its normal and mirrored drawable by using its id as the picture
	 * number. A win check runs only after a cell turns mirrored, because only then can the grid be
	 * complete.
	 */
	@Override
	public void onClick(View v) {
		
		if(referenceWrapper.getGameVolume() == HomeScreen.VOLUME_ON){
            referenceWrapper.getSoundManager().playSound(1);
        }
		
        ImageView image = (ImageView)v;
		 
		 // Tags are compared with ==. This matches because every tag is assigned from these same
		 // string literals, which Java interns; a tag built at runtime would never match.
		 if(image.getTag() == "1"){
         	
         	image.setTag("0");
         	image.setBackgroundResource(mirrored[image.getId()]);
         	validate(orig.length);
         	
         }else if(image.getTag() == "0"){
         	image.setTag("1");
         	image.setBackgroundResource(original[image.getId()]);
         	
         }	
		
	}
		
	/**
	 * Checks the first numImage cells of the playable grid. On a full solve, it stops the clock,
	 * picks a message from the elapsed ticks, locks the grid, scores the level and sets iswin.
	 */
	private void validate(int numImage) {

		boolean unsolved = false;

		int k2 = 0;

		for (int i = 0; i < row; i++) {

			for (int j = 0; j < col; j++) {
				// unsolved becomes true if any used cell still shows its original image. The puzzle
				// counts as solved only when all of the first numImage cells carry tag "0".
				if (imgView1[i][j].getTag() != "0") {
					unsolved = true;
				}
				k2 = k2 + 1;
				if (k2 == numImage) {
					break;
				}

			}

			if (k2 == numImage) {
				break;
			}
		}
		if (!unsolved) {
			if(timer != null){
				timer.cancel();
				timer.purge();
			}
			
			// For example, a solve about 7 seconds in finds TIMERVALUE at 8 and shows the second
			// message.
			if(TIMERVALUE <5){
				youwinTextView.setText("Brilliant!! You solved the puzzle ");
			}else if(TIMERVALUE >=5 && TIMERVALUE <10){
				youwinTextView.setText("Wow!! Great Work ");
			}else{
				youwinTextView.setText("Congrats!! You Win ");
			}
		        // The overlay appears 1.2 s after the winning tap. level is the level being played,
		        // which init stores in the field.
		        handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					if(level ==100){
						
						lastLayout.setVisibility(View.VISIBLE);
					}else{
						
						winlLayout.setVisibility(View.VISIBLE);
					}
				}
			}, 1200);
			if(referenceWrapper.getGameVolume() == HomeScreen.VOLUME_ON){
	            referenceWrapper.getSoundManager().playSound(4);
	        }
			
			// The grid is locked so no further taps can change the solved state before the overlay
			// appears.
			clickFalse(orig.length);
			referenceWrapper.getScoreHandler().handleScore(this, TIMERVALUE, referenceWrapper.getLevel());
         
           //Get total score
            String score = referenceWrapper.getScoreHandler().getTotalScoreFromDatabase(this);
            scoreTextView.setText(""+score);
            iswin = true;
		}
	}
	private void bottomLayout(){
		 
		 adview= new AdView(this, AdSize.IAB_BANNER, StoreType.admob_id_small);
		 LinearLayout layout = (LinearLayout)findViewById(R.id.gameAddLayout);
		 layout.removeAllViews();
		 layout.addView(adview);
		 adrequest = new AdRequest();
		 adrequest.addTestDevice("Ads");
		 adview.loadAd(adrequest);
	     
	     
	}
	
	private void successLayout(){
		winlLayout = (LinearLayout)findViewById(R.id.winLayout);
		Button nextLevel = (Button)findViewById(R.id.winNextLevel);
		Button review = (Button)findViewById(R.id.winreview);
		review.setOnClickListener(winlistener);
		nextLevel.setOnClickListener(winlistener);
	
	}

	/**
	 * Starts a new Timer whose task first runs at once and then every 1000 ms, redrawing the bar
	 * on the UI thread. Callers must cancel any running timer first, because this replaces the
	 * field without stopping the old one.
	 */
	public void myTimer(){
		final LinearLayout timelayLayout[];
		// There are 19 segments because the bar shows at most 19: the drawing loop runs only while
		// TIMERVALUE is below 20, so it reaches at most index 18.
		timelayLayout = new LinearLayout[19];
		progrsslayout.setWeightSum(19);
		
		for(int i =0 ;i<19;i++){
			timelayLayout[i]=new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight=1;
			timelayLayout[i].setLayoutParams(params);
			
		}
		
		timer = new Timer();
			
		 TimerTask timertask=new TimerTask() {
			@Override
			public void run() {
				// View changes must run on the UI thread, while TimerTask runs on the Timer's own
				// thread.
				GameScreen.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(TIMERVALUE <20){
							
							// The bar is rebuilt from scratch on each tick. Removing the segments
							// first lets them be added again without an existing parent.
							progrsslayout.removeAllViews();
							for(int i=0;i<TIMERVALUE;i++){
								timelayLayout[i].setBackgroundColor(Color.parseColor("#d55c27"));
								progrsslayout.addView(timelayLayout[i]);
							}
							TIMERVALUE++;
						}
						else if(TIMERVALUE==20){
							
							// On the twentieth tick, about 20 s after starting from zero, the
							// clock stops and the grid locks. The time-up overlay is shown only if
							// the puzzle has not been won.
							if(timer != null){
								timer.cancel();
								timer.purge();
							}
							TIMERVALUE = 0;
							if(!iswin){
								timeuplLayout.setVisibility(View.VISIBLE);
							}
							
							if(referenceWrapper.getGameVolume() == HomeScreen.VOLUME_ON){
					            referenceWrapper.getSoundManager().playSound(3);
					        }
							
							clickFalse(orig.length);
							istimeup = true;
						}
						else{
							// Any value above 20 just stops the clock and resets the count.
							if(timer != null){
								timer.cancel();
								timer.purge();
							}
							TIMERVALUE = 0;
						}
					}
				});
				
			}
		};
		timer.scheduleAtFixedRate(timertask, 0, 1000);
	}

	/**
	 * The back key cycles through states. While the review prompt is up, it closes the prompt and
	 * resumes play. Otherwise, the first press hides any win or time-up overlay and shows the exit
	 * panel with the clock stopped, and the second press closes the panel and restores what was
	 * there before.
	 */
	@Override
	public void onBackPressed() {
		if(isreview){
			reviewgamelayout.setVisibility(View.GONE);
			clickTrue(orig.length);
			isreview=false ;
			myTimer();
		}
		else if(!isExit){
			if(iswin){
				winlLayout.setVisibility(View.GONE);
				clickTrue(orig.length);
			}
			if(istimeup){
				timeuplLayout.setVisibility(View.GONE);
				clickTrue(orig.length);
			}
			exitLayout.setVisibility(View.VISIBLE);
			clickFalse(orig.length);
			if(timer != null){
				timer.cancel();
				timer.purge();
			}
			
			isExit = true;
			
		}
		else if(isExit){
			// The grid is first unlocked and then locked again if an overlay returns, so only the
			// plain-play branch leaves it clickable.
			exitLayout.setVisibility(View.GONE);
			clickTrue(orig.length);
			if(iswin){
				winlLayout.setVisibility(View.VISIBLE);
				clickFalse(orig.length);
				isExit = false;
				if(timer != null){
					timer.cancel();
					timer.purge();
				}
			}else if(istimeup){
				timeuplLayout.setVisibility(View.VISIBLE);
				clickFalse(orig.length);
				isExit = false;
				if(timer != null){
					timer.cancel();
					timer.purge();
				}
			}else{
			isExit = false;
			myTimer();
			}
		}
	}
	
/**
 * This walks only the first numImage cells, because the trailing slots of the last row are never
 * created. numImage must not exceed row*col.
 */
private void clickFalse(int numImage){
	
		int k2=0;

		for (int i = 0; i < row; i++) {

			for (int j = 0; j < col; j++) {
				
				
				imgView1[i][j].setClickable(false);
				k2 = k2+1;
				if(k2==numImage){
					break;
				}

			}

			if(k2==numImage){
				break;
			}
		}
		
	}
/**
 * Unlocks the first numImage cells of the playable grid, with the same bound as clickFalse.
 */
private void clickTrue(int numImage){
	
	int k2=0;

	for (int i = 0; i < row; i++) {

		for (int j = 0; j < col; j++) {
			
			imgView1[i][j].setClickable(true);
			k2 = k2+1;
			if(k2==numImage){
				break;
			}

		}

		if(k2==numImage){
			break;
		}
	}
}

/**
 * The timer is nulled as well as cancelled, because onResume uses timer == null to decide whether
 * to restart it.
 */
@Override
protected void onPause() {
	
	super.onPause();
	if(timer != null){
		timer.cancel();
		timer.purge();
		timer =null;
		
	}
	
}

@Override
protected void onResume() {

	super.onResume();
	
	// Restarts the clock only when it was stopped by onPause and no overlay or review is waiting.
	// TIMERVALUE is kept, so play continues at the same tick.
	if(timer == null && !isExit && !istimeup && !iswin && !winreview && !isreview){
		myTimer();
		adsLoad();
	}
	
	// Back from a review started on the win overlay: the level advances and is stored without
	// comparing it to the saved value, and then the screen is rebuilt for it.
	if(winreview){
		winreview =false ;
		
		int slevel = referenceWrapper.getLevel();
		
		slevel++;
		
		referenceWrapper.setLevel(slevel);
		
	    referenceWrapper.addRecordStore(GameScreen.this, "level", ""+slevel);
	
		initdestroy();
		init(referenceWrapper.getLevel());
	}
	// Re-enables the grid on resume unless an overlay is waiting for input.
	if(!isExit && !istimeup && !iswin && !isreview){
		clickTrue(orig.length);
	}
	
}

/**
 * Drops the previous level's views, picture lists and grid shape, and cancels the timer. init must
 * follow before any handler touches the grid, since orig and imgView1 are null until it does.
 */
public void initdestroy(){
	originalLayout=null;
	duplicateLayout=null;
	imgView = null ;
	imgView1 = null ;
	orig = null ;
	mirror = null ;
	levelTextView=null;
	scoreTextView=null;
	progrsslayout=null;
	if(timer != null){
		timer.cancel();
		timer.purge();
		timer =null;
	}
	TIMERVALUE = 0;
	row =0;
	col =0;
	
	System.gc();
	
}

/**
 * Creates and starts loading a new interstitial. init checks whether it is ready before showing it
 * on every seventh build.
 */
private void adsLoad(){
		
		
	interstitial =new DfpInterstitialAd(this, StoreType.admob_id_large);
		
	AdRequest adRequest = new AdRequest();
		
		    // Begin loading your interstitial.
	interstitial.loadAd(adRequest);
	
}

}
