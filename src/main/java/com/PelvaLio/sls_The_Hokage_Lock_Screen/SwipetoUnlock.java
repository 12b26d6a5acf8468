/*
 * A swipe-to-unlock screen that shows its window over the system keyguard, disables the keyguard,
 * and shows time, date, user name, carrier, Wi-Fi, battery and signal state. onCreate wires the
 * views, registers a battery broadcast receiver and a signal-strength listener whose callbacks
 * choose drawables through SetBatteryIcon and SetSignalIcon, and measures the full screen. onTouch
 * follows a drag of the slider; reaching the end of the bar plays a sound if allowed, writes
 * "lockscreenisrunning" as false and finishes. onResume refreshes clock and carrier and re-reads
 * sound settings, and onDestroy unregisters the callbacks and releases the player.
 */
package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SwipetoUnlock extends Activity implements View.OnTouchListener{
	private MySurfaceView surfaceView;
	private ImageView imageBar;
	private TextView timeTV,dateTV,nameTV;
	protected static Typeface typeface;
	/**
	 * Bar width, slider width, and their difference, which is how far the slider can travel; all
	 * three are measured on each ACTION_DOWN and reused by later move events.
	 */
	private int barwidth,swidth, bwidth;
    protected static KeyguardManager keyguardManager;
	protected  static KeyguardManager.KeyguardLock keyguardLock;
	private TextView providertext;
	private ImageView imageWifi;
	private SharedPreferences sharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	private boolean silent, soundsEnabled;
	private AudioManager audioManager;
	private MediaPlayer mediaPlayer;
	int imageid;
	
	MyPhoneStateListener MyListener; 
	TelephonyManager TelManager;
	  
	/**
	 * Receives signal-strength updates after onCreate registers it, and redraws the signal icon
	 * from the GSM strength value.
	 */
	private class MyPhoneStateListener extends PhoneStateListener      
	{ 
	  
	        /* Get the Signal strength from the provider, 
	          each time there is an update */
	        @Override
	        public void onSignalStrengthsChanged(SignalStrength signalStrength)  
	        {
	            super.onSignalStrengthsChanged(signalStrength); 
	         
	            SetSignalIcon(findViewById(R.id.imgsignalbar), signalStrength.getGsmSignalStrength());           
	               
	        }           
	}; 
	/**
	 * Integer quarters of scale pick the icon: with scale 100, scale4 is 25, so level 40 gives
	 * battery50 and 80 gives battery100. Any non-zero plugged value shows the charging icon
	 * whatever the level.
	 */
	public static void SetBatteryIcon(View view, int level, int plugged, int scale) 
	{ 
		int scale4 = scale / 4;
		  if(plugged == 0)
		  { 
		    if ( level <=  scale4) { 
		    	 
		      view.setBackgroundResource(R.drawable.battery20); 
		    } else if ( level > scale4 && level <= 2 * scale4) { 
		
		      view.setBackgroundResource(R.drawable.battery50); 
		    } else if ( level > 2 * scale4 && level <= 3 * scale4) { 
		    
		      view.setBackgroundResource(R.drawable.battery75); 
		    } else { 
		      view.setBackgroundResource(R.drawable.battery100); 
		    } 
		}else {
			 view.setBackgroundResource(R.drawable.battery_charging); 
		}
	}
private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() { 
    @Override 
    public void onReceive(Context context, Intent intent) { 
      // Missing extras read as 0; with scale 0 every quarter is 0, so level 0 gives battery20 and
      // any positive level gives battery100.
      int level = intent.getIntExtra("level", 0); 
      int plugged =intent.getIntExtra("plugged", 0);
      int scale = intent.getIntExtra("scale", 0);
      SetBatteryIcon(findViewById(R.id.imgbattery), level, plugged, scale); 
     
     
    } 
  }; 
  
  /**
   * Must run after audioManager and sharedPrefs are set. Vibrate mode counts as silent, so the
   * unlock sound plays only in normal ringer mode.
   */
  private void initPref(){
  	soundsEnabled = sharedPrefs.getBoolean("sound_enable", true);
  	silent = false;
  	if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||
  			audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
  		silent = true;
  } 
  }
/**
 * With a SIM present, the GSM strength maps to bars: 15 and up gives five, 12 gives four, 8 gives
 * three, 6 gives two, below 5 one.
 */
public void SetSignalIcon(View view, int signal) 
{ 
	    if (TelManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT )
	    {
	    	view.setBackgroundResource(R.drawable.nosim); 
	    }
	    else
	    {
	  
		if(signal >= 15)
		{ 
		      view.setBackgroundResource(R.drawable.signalbar5);
		} 
		else if (signal >= 10 && signal < 15) 
		{ 
		      view.setBackgroundResource(R.drawable.signalbar4);
		} 
		else if (signal >=7 && signal < 10)
		{ 
		      view.setBackgroundResource(R.drawable.signalbar3); 
		      
		}	else if (signal >=5 && signal < 7)
		{ 
		      view.setBackgroundResource(R.drawable.signalbar2); 
		      
		}
		else {
			
		 view.setBackgroundResource(R.drawable.signalbar1);
		}
	    }
}  
/**
 * Static, so every instance shares it; onCreate overwrites it with the measured screen height.
 */
static int winHeight;
int winWidth;

public int getheight(){
	
	return winHeight;
	
	
}	
public int getwidth(){
	
	return winWidth;
	
	
}	
private Display display;
@Override
public void onBackPressed(){
	
	// back key is ignored while the lock screen is shown
}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);		
		// These flags let the window show above the keyguard and dismiss it when it is not secure.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Overwrites the 800 by 420 defaults with the current display metrics.
		mHeight = displayMetrics.heightPixels;
         mWidth = displayMetrics.widthPixels;
		keyguardManager = (KeyguardManager)getSystemService(Activity.KEYGUARD_SERVICE);
   	 	// The KeyguardLock is kept in a static field so the disabled keyguard stays tied to this
   	 	// lock object.
   	 	keyguardLock = keyguardManager.newKeyguardLock("keyguard");
   	 	keyguardLock.disableKeyguard();
		setContentView(R.layout.swipe_unlock);
		surfaceView = (MySurfaceView) findViewById(R.id.surfaceview);
		
		
		// This named file holds the running flag: true while the screen is shown, false once
		// unlocked. commit writes it synchronously.
		sharedPrefs = getSharedPreferences("shubhmobi.locker.myname", MODE_PRIVATE);
		prefsEditor = sharedPrefs.edit();
		prefsEditor.putBoolean("lockscreenisrunning", true);
    	prefsEditor.commit();
		
		imageBar =(ImageView) findViewById(R.id.imgbar);
		providertext =(TextView) findViewById(R.id.textprovider);
		
		
		imageWifi =(ImageView) findViewById(R.id.imgwifi);
		
		typeface = Typeface.createFromAsset(getAssets(), "ubun.ttf");
		dateTV = (TextView) findViewById(R.id.txtdate);
		timeTV = (TextView) findViewById(R.id.txttime);
		nameTV= (TextView) findViewById(R.id.txtname);
		dateTV.setTypeface(typeface);
		timeTV.setTypeface(typeface);
		nameTV.setTypeface(typeface);
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String username = defaultPrefs.getString("prefUsername", "My Name");
		nameTV.setText(username);
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
		// once.
		this.registerReceiver(this.mBatInfoReceiver, 
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		 MyListener   = new MyPhoneStateListener(); 
	       TelManager = (TelephonyManager) 
	        getSystemService(TELEPHONY_SERVICE); 
	    TelManager.listen(MyListener ,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	    ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is checked only here; onResume does not repeat it, so the icon reflects the state
		// at creation.
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(mWifi.isConnected()){
			imageWifi.setVisibility(View.VISIBLE);
			imageWifi.setBackgroundResource(R.drawable.wifi); 
			
		}
		else {
			
			imageWifi.setVisibility(View.GONE);
		}
				
		
		
		updateclock();
		updateProvider();
		mediaPlayer = MediaPlayer.create(this, R.raw.slidesound);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics2 = new DisplayMetrics();
		display.getMetrics(displayMetrics2);
		// Starts from the app window metrics, then replaces them with the full screen size where
		// the platform offers it.
		winWidth = displayMetrics2.widthPixels; 
		   winHeight = displayMetrics2.heightPixels;

		   // includes window decorations (statusbar bar/menu bar)
		   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
		      try {
		         // API 14 to 16 expose raw size only through hidden methods, so reflection is
		         // used; any failure keeps the earlier values.
		         winWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
		         winHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
		      } catch (Exception ignored) {
		      }

		   // includes window decorations (statusbar bar/menu bar)
		   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		      try {
		         Point realSize = new Point();
		         Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
		         winWidth = realSize.x;
		         winHeight = realSize.y;
		      } catch (Exception ignored) {
		      }
		   Log.i("IphoneLocker", "Height: "+winHeight);
		   // Taller screens, measured in pixels, get larger clock and date text.
		   if(winHeight>500){
			   
			   timeTV.setTextSize(50);
			   dateTV.setTextSize(18);
		   }
		   
		
		findViewById(R.id.finish).setOnTouchListener( this );
		final SlidemeTextView slideText = (SlidemeTextView) findViewById(R.id.text); 
        slideText.setStart(true);
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		if(this.mBatInfoReceiver != null){
		this.unregisterReceiver(this.mBatInfoReceiver);
		}
		// Stops signal callbacks so they no longer touch this activity's views.
		TelManager.listen(MyListener, PhoneStateListener.LISTEN_NONE);
		// The unlock sound may still be playing: the player is released when it ends.
		if (mediaPlayer.isPlaying()) {
			// Releasing now would cut the unlock sound short, so release waits for playback to
			// end.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		} else {
			mediaPlayer.release();
		}
	}
	

	@Override 
	  public boolean onKeyLongPress(int keyCode, KeyEvent event) { 
	    	  // Returning true consumes long presses of any key.
	    	  return true; 
	}

	@Override
	protected void onPause() {
		// The surface view is paused before the activity itself pauses.
		surfaceView.onPauseMySurfaceView();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		surfaceView.onResumeMySurfaceView();
		
		updateclock();
		updateProvider();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
  	 
   	 keyguardManager = (KeyguardManager)getSystemService(Activity.KEYGUARD_SERVICE);
   	 	keyguardLock = keyguardManager.newKeyguardLock("keyguard");
   	 	keyguardLock.disableKeyguard();
		prefsEditor.putBoolean("lockscreenisrunning", true);
  	prefsEditor.commit();
  	// From here sharedPrefs is the default preferences, so initPref reads "sound_enable" from the
  	// settings screen, while prefsEditor still writes the running flag to the named file.
  	sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
  	initPref();
		
  	// A second keyguard lock is created and disabled in the same way as above.
  	KeyguardManager keyManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
  	KeyguardManager.KeyguardLock keyLock = keyManager.newKeyguardLock("keyguard");
  	keyLock.disableKeyguard();


	}
	int mHeight=800,mWidth=420;

	@Override
		public boolean onTouch(View v, MotionEvent event) {
			 
			
			 if( event.getAction() == MotionEvent.ACTION_DOWN ){
				 float startx = event.getX();
				 swidth = findViewById(R.id.finish).getWidth();
				 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.finish).getLayoutParams();
				 barwidth = imageBar.getWidth();
				 
				 // Travel range: for a 400-pixel bar and an 80-pixel slider, bwidth is 320.
				 bwidth = barwidth - swidth;
				 
				 if((int) event.getX() >= bwidth || (int) event.getX() <= 0 ){
	        			params.rightMargin  = (int) event.getX();
	            	}
		        	 // This test alone decides the margin: bwidth when the press lies past bwidth
		        	 // plus the slider width, otherwise 0, overriding the assignment above. The
		        	 // margin is not reapplied to the view and serves only as the animation start.
		        	 if((int) event.getX() - swidth > bwidth){
	        			params.rightMargin  = bwidth;
		            	}
		            else{
		                params.rightMargin  = 0;
		            }
	        	 // A press inside the travel range slides the slider from the margin to the
	        	 // finger; with x 100 and margin 0 it moves from 0 to 100 over 500 ms and stays
	        	 // there.
	        	 if(startx < bwidth){
	               TranslateAnimation anim = new TranslateAnimation(params.rightMargin,startx, 0,0);
		            anim.setStartOffset(0);
		            anim.setDuration(500);
		            anim.setFillAfter(true);
		            findViewById(R.id.finish).startAnimation(anim);
	        	 }
			 }
			 // Down, move and cancel events all take this branch; ACTION_UP does nothing here, so
			 // lifting the finger early leaves the last animation in place.
			 if(event.getAction() != MotionEvent.ACTION_UP)
			 {
				 float x2 = event.getX();
				 if(x2 < bwidth && x2>0)
				 {
		        	
					 // Each event restarts an animation from the finger back to the start; with
					 // bwidth 320, x2 200 animates from 200 to 0.
					 TranslateAnimation anim = new TranslateAnimation(x2,0, 0,0);
			            anim.setStartOffset(0);
			            anim.setDuration(500);
			            anim.setFillAfter(true);
					 findViewById(R.id.finish).startAnimation(anim);
				 }
				 
				
				 // slider dragged to the end of the bar: unlock
				 if(x2 >= bwidth){
					 // The sound plays only if enabled and the ringer is normal.
					 if (soundsEnabled && !silent) mediaPlayer.start();
					 prefsEditor.putBoolean("lockscreenisrunning", false);
			    		prefsEditor.commit();
					 finish();
				 }
				 
			 }
			// Consuming the event keeps the following move events coming to this listener.
			return true;
			
		}
	



		public void updateProvider(){
			
			String providerName = TelManager.getNetworkOperatorName();
			// An empty operator name, as when there is no network, clears the label.
			if(providerName.length() > 0){
		      
		       providertext.setText(providerName);
		    } else {
		    	providertext.setText("");
		      
		   } 
			
		}
	/**
	 * Runs only from onCreate and onResume, so the shown time does not tick on its own.
	 */
	public void updateclock()
	{
		
Date now = new Date();
		
		// Day and month names follow the default locale, for example "Monday, March 04 ".
		String currentdate = new SimpleDateFormat("EEEE, MMMM dd ").format(now);
		dateTV.setText(currentdate);
		String timeFormat = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
		   
        // Only the system setting "12" selects hh:mm, with no AM or PM marker; "24" or an unset
        // value falls through to HH:mm.
        if("12".equalsIgnoreCase(timeFormat)){
        	SimpleDateFormat timeformatter = new SimpleDateFormat(
    		        "hh:mm");
        	timeTV.setText(timeformatter.format(now));
        	
        }
        else{
        	
        	SimpleDateFormat timeformatter = new SimpleDateFormat(
       		        "HH:mm");
        	timeTV.setText(timeformatter.format(now));
        }
	}
	
}
