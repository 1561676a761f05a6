/*
 * Bridges the game engine to the Android activity: the constructor stores the one live helper in
 * `s_instance`, and every static method then reaches the activity through `s_instance.m_context`.
 * The constructor must therefore run before any static call, or that call throws a
 * NullPointerException. Work that touches views, dialogs or ad SDKs is posted to the main looper
 * and returns at once, so a `true` result only means the work was queued, not that it succeeded.
 * Results from the text dialog flow back through the renderer's `SetTextLabel`. Many ad, analytics
 * and haptics entry points are kept with fixed return values or empty bodies.
 */
package com.helper.glengine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.card.spider.solitaire.game.free.SpiderSolitaireActivity;
import com.chartboost.sdk.Chartboost;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class COpenGLHelper
{  
	/**
	 * Set by each constructor call, so the most recently built helper wins. No static method
	 * checks it for null.
	 */
	static COpenGLHelper s_instance;
	private SpiderSolitaireActivity m_context;
	/**
	 * Quit-time ad switches read by `ExitGame`; `ShowAdsOnQuit` overwrites all five at once.
	 */
	static boolean showAppbrainOnQuit = true;
	static boolean showAppbrainOnQuitAlways = false;
	static boolean showRevmobOnQuit = false;
	static int showAppFloodOnQuit = 0;
	static boolean showStartAppOnQuit = false;
	
	public COpenGLHelper(SpiderSolitaireActivity context)
	{
		m_context=context;
        s_instance=this;
	}
    
  	/**
  	 * Returns true only when a connectivity manager exists, it reports an active network, and that
  	 * network is connected. A missing manager or no active network gives false.
  	 */
  	public static boolean checkInternetConnection()
	{
		ConnectivityManager con = (ConnectivityManager) s_instance.m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (con != null)
		{
			final NetworkInfo activeNetwork = con.getActiveNetworkInfo();
			
			if (activeNetwork != null && activeNetwork.isConnected())
				return true;
		}
		
		return false;		
	}	
	
	/**
	 * Opens the asset fresh and takes `available()` of the new stream as its length. Returns -1
	 * when the open or read throws `IOException`, for example for a path not in the assets.
	 */
	public static int GetAssetBufferSize(String assetPath)
	{
		int		length;

		try
		{
    		InputStream is = s_instance.m_context.getAssets().open(assetPath, AssetManager.ACCESS_BUFFER);
    		length = is.available();
    		is.close();
		} catch (IOException e)
		{
    		return -1;
		}

		return length;
	}
	
	/**
	 * Reopens the asset on every call and skips `bufferOffset` bytes. It then does one read of up
	 * to `bufferSize` bytes into `buffer` starting at index 0, so `buffer` must hold at least
	 * `bufferSize` bytes. The result is true only when that single read returned exactly
	 * `bufferSize`. Example: on a 100-byte asset, offset 90 with size 20 reads 10 bytes and
	 * returns false. An `IOException` also gives false.
	 */
	public static boolean GetAssetBuffer(String assetPath, int bufferOffset, int bufferSize, byte[] buffer)
	{
		try
		{
    		InputStream is = s_instance.m_context.getAssets().open(assetPath, AssetManager.ACCESS_BUFFER);
    		is.skip(bufferOffset);
    		int sizeRead = is.read(buffer, 0, bufferSize);
    		is.close();
    		if (sizeRead!=bufferSize)
    			return false;
    		return true;
		} catch (IOException e)
		{
		}
		return false;
	}	
	
	/**
	 * Stores the caller's settings for `ExitGame`. The RevMob branch calls a method that returns
	 * false without doing anything.
	 */
	static void ShowAdsOnQuit(boolean showAppbrainOnQuit, boolean showAppbrainOnQuitAlways, boolean showRevmobOnQuit, int showAppFloodOnQuit, boolean showStartAppOnQuit)
	{
		COpenGLHelper.showAppbrainOnQuit = showAppbrainOnQuit;
		COpenGLHelper.showAppbrainOnQuitAlways = showAppbrainOnQuitAlways;
		COpenGLHelper.showRevmobOnQuit = showRevmobOnQuit;
		COpenGLHelper.showAppFloodOnQuit = showAppFloodOnQuit;
		COpenGLHelper.showStartAppOnQuit = showStartAppOnQuit;
		if (showRevmobOnQuit)
			cacheRevMobFullscreenAd("");
	}
	
	/**
	 * Runs the quit decision on the main thread and returns to the caller straight away.
	 */
	public static void ExitGame()
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
				// Starts as true, so when AppBrain on quit is off the game is flagged to quit
				// directly.
				boolean showQuit = true;
				if (showAppbrainOnQuit)
				{
					// The always flag picks `show()` over `maybeShow()`. The interstitial
					// builder's result is negated, so showQuit stays true only when no
					// interstitial was displayed.
					if (showAppbrainOnQuitAlways)
						showQuit = !s_instance.m_context.appBrainInterstitialBuilder.show(s_instance.m_context);
					else
						showQuit = !s_instance.m_context.appBrainInterstitialBuilder.maybeShow(s_instance.m_context);
				}
				
				// The renderer's quit flag is set only when no AppBrain interstitial appeared.
				// When an ad is shown, this runnable does not flag the quit.
				if (showQuit)
					s_instance.m_context.m_renderer.m_gameQuit=true;
				
				if (showQuit)				
					if (showAppFloodOnQuit<=0 || !checkInternetConnection())
						if (!showRevmobOnQuit)
							if (!showStartAppOnQuit)
								return;
			}
		});
	}
	
	/**
	 * Type 0 wants accelerometer and magnetometer, type 1 only the accelerometer, and other values
	 * do nothing. A null field marks a sensor as not yet registered, which keeps repeated calls
	 * from registering the activity, the listener, twice. Updates come at `SENSOR_DELAY_GAME`.
	 */
	public static void EnableSensor(int type)
	{
		if (type==0)
		{
			if (s_instance.m_context.mAccelerometer == null)
			{
				s_instance.m_context.mAccelerometer = s_instance.m_context.sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				s_instance.m_context.sm.registerListener(s_instance.m_context, s_instance.m_context.mAccelerometer, SensorManager.SENSOR_DELAY_GAME);			
			}
			if (s_instance.m_context.magnetometer == null)
			{
				s_instance.m_context.magnetometer = s_instance.m_context.sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
				s_instance.m_context.sm.registerListener(s_instance.m_context, s_instance.m_context.magnetometer, SensorManager.SENSOR_DELAY_GAME);			
			}
		} else if (type==1)
		{
			if (s_instance.m_context.mAccelerometer == null)
			{
				s_instance.m_context.mAccelerometer = s_instance.m_context.sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				s_instance.m_context.sm.registerListener(s_instance.m_context, s_instance.m_context.mAccelerometer, SensorManager.SENSOR_DELAY_GAME);			
			}
		}
	}

	/**
	 * Mirrors `EnableSensor`. Type 1 drops only the accelerometer and leaves a registered
	 * magnetometer running. Each field is reset to null so a later `EnableSensor` registers it
	 * again.
	 */
	public static void DisableSensor(int type)
	{
		if (type==0)
		{
			if (s_instance.m_context.mAccelerometer != null)
			{
				s_instance.m_context.sm.unregisterListener(s_instance.m_context, s_instance.m_context.mAccelerometer);
				s_instance.m_context.mAccelerometer = null;
			}	
			if (s_instance.m_context.magnetometer != null)
			{
				s_instance.m_context.sm.unregisterListener(s_instance.m_context, s_instance.m_context.magnetometer);
				s_instance.m_context.magnetometer = null;
			}	
			
		} else if (type==1)
		{
			if (s_instance.m_context.mAccelerometer != null)
			{
				s_instance.m_context.sm.unregisterListener(s_instance.m_context, s_instance.m_context.mAccelerometer);
				s_instance.m_context.mAccelerometer = null;
			}
		}
	}
	
	/**
	 * `getDir` creates the app-private directory when it is absent and returns its `File`. Only
	 * the path string is handed back.
	 */
	public static String GetDir(String path)
	{
		return s_instance.m_context.getDir(path, Context.MODE_PRIVATE).getPath();
	}
	
	public static void SetFPS(float fps)
	{
		s_instance.m_context.m_renderer.SetFPS(fps);
	}

	/**
	 * Converts a rate to a sleep in milliseconds, truncated by the cast. Example: 30 fps gives
	 * 1000/30 = 33.33, stored as 33. With fps 0 the division yields Infinity, which the `long`
	 * cast turns into `Long.MAX_VALUE`.
	 */
	public static void SetInputFPS(float fps)
	{
		s_instance.m_context.m_inputSleepMs = (long)(1000.0f / fps);
	}
	
	/**
	 * Returns true as soon as the dialog is queued, before the user has typed anything. The text
	 * reaches the renderer later through `SetTextLabel`: true for OK, false for Cancel, cancel or
	 * dismiss. Buttons also dismiss the dialog, so the dismiss listener runs after a button's own
	 * listener. One dialog can therefore call `SetTextLabel` twice.
	 */
	static boolean ShowTextEdit(String currentText,final int maxLength, final int inputTypeFlags, final boolean showPassword)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
				final AlertDialog alert = new AlertDialog.Builder(s_instance.m_context).create();
				alert.setTitle(null);
				alert.setMessage(null);
				// Forces the soft keyboard open together with the dialog instead of waiting for a
				// tap on the field.
				alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

				final EditText editText = new EditText(s_instance.m_context);
				editText.setSingleLine();
				editText.setText(currentText);
				
				// Drops every character above 127. Example: typing "aé b" leaves "a b".
				final InputFilter asciiFilter = new InputFilter()
	            {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
                    {
                    	// A `SpannableStringBuilder` source is edited in place and returned. Any
                    	// other source is copied into a new string that holds only the kept
                    	// characters.
                    	if (source instanceof SpannableStringBuilder)
                    	{
                    		SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder)source;  
                    		// Walks backwards because each delete shifts the characters after `i`.
                    		// Indices still to be visited, all below `i`, stay valid.
                    		for (int i = end - 1; i >= start; i--)
                    		{
                    			char currentChar = source.charAt(i);
                    			if (currentChar > 127)
                    				sourceAsSpannableBuilder.delete(i, i+1);
                    		}
                    		return source;
                    	} else
                    	{
                    		StringBuilder filteredStringBuilder = new StringBuilder();
                    		for (int i = start; i < end; i++)
                    		{ 
                    			char currentChar = source.charAt(i);
                    			if (currentChar <= 127)
                    				filteredStringBuilder.append(currentChar);
                    		}
                    		return filteredStringBuilder.toString();                                   
                    	}
                    }
	        	};

	        	// A maxLength of 0 means no length cap. Otherwise the length filter comes after
	        	// the ASCII filter, so the cap counts characters that survived the filter.
	        	if (maxLength==0)
				{
	        		editText.setFilters(new InputFilter[]{
	        			asciiFilter
	        			});	        		
				} else
				{		
	        		editText.setFilters(new InputFilter[]{
		        			asciiFilter
		        			,new InputFilter.LengthFilter(maxLength)
		        			});
				}
				
		        // Bits 2, 4 and 8 of `inputTypeFlags` select number class, all caps and word caps.
		        // `(flags | n) == flags` is true exactly when bit n is set, so flags 6 gives
		        // number plus all caps. The Android constants used occupy distinct bits, so `+=`
		        // acts like OR. If nothing is selected, `inputType` stays 0 and the EditText keeps
		        // its default input type.
		        int inputType=0;
				if ((inputTypeFlags | 2) == inputTypeFlags)
			        	inputType+=InputType.TYPE_CLASS_NUMBER;
				if ((inputTypeFlags | 4) == inputTypeFlags)
			        	inputType+=InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
				if ((inputTypeFlags | 8) == inputTypeFlags)
					inputType+=InputType.TYPE_TEXT_FLAG_CAP_WORDS;
				if (showPassword)
				{
					inputType+=InputType.TYPE_TEXT_VARIATION_PASSWORD;
					editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Caps and password flags belong to the text class when no number class is set.
				if (inputType>0 && (inputType & InputType.TYPE_MASK_CLASS)==0)
					inputType+=InputType.TYPE_CLASS_TEXT;
				if (inputType>0)
					editText.setInputType(inputType);
				
				// The EditText is the whole dialog body; title and message were cleared above.
				alert.setView(editText);
				editText.requestFocus();
				
				// OK reports the typed text with true. The update holds
				// `GLRenderer.m_lockObjectUpdate`, so it runs only while no other holder of that
				// lock is inside its block.
				alert.setButton(s_instance.m_context.getString(android.R.string.ok),new OnClickListener()  
				{  
			    	public void onClick(DialogInterface dialog, int which)  
			    	{  
		    			synchronized (GLRenderer.m_lockObjectUpdate)
		    			{
			    			s_instance.m_context.m_renderer.SetTextLabel(editText.getText().toString(),true);
		    			}
			    	}  
				});  
				
				alert.setButton2(s_instance.m_context.getString(android.R.string.cancel),new OnClickListener()  
				{	
			    	public void onClick(DialogInterface dialog, int which)  
			    	{  
		    			synchronized (GLRenderer.m_lockObjectUpdate)
		    			{
			    			s_instance.m_context.m_renderer.SetTextLabel(editText.getText().toString(),false);
		    			}
			    	}  
				});  
				
				// Back press or touch outside cancels the dialog, and that path reports false. A
				// dismiss follows and reports false again.
				alert.setOnCancelListener(new OnCancelListener()
				{
		    		public void onCancel(DialogInterface dialog)  
			    	{  
	    				s_instance.m_context.m_renderer.SetTextLabel(editText.getText().toString(),false);			    		
			    	}  
				});
				
				alert.setOnDismissListener(new OnDismissListener()
				{
		    		public void onDismiss(DialogInterface dialog)  
			    	{  
	    				s_instance.m_context.m_renderer.SetTextLabel(editText.getText().toString(),false);			    		
			    	}  
				});
				alert.show();
			}
		});
		
		return true;
	}
		
	/**
	 * Hands the URL to whatever app handles ACTION_VIEW. Any exception, such as no app being able
	 * to open the URI, is logged and swallowed.
	 */
	public static void OpenBrowser(String url)
	{
		try 
		{
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse(url));
			s_instance.m_context.startActivity(marketIntent);
		}
		catch (Exception e)
		{
	    	android.util.Log.d("OpenBrowser", e.getMessage());
		}
	}	
	
	/**
	 * Gravity values are stored on the activity immediately, even if no ad view exists yet. The
	 * view move itself is posted. Returns true whether or not anything was moved.
	 */
	public static boolean showAd(final int horizontalGravity,final int verticalGravity)
	{
		s_instance.m_context.horizontalGravity=horizontalGravity;
		s_instance.m_context.verticalGravity=verticalGravity;
		
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
				if (s_instance.m_context.adView!=null)
				{
					// The cast throws if the ad view's layout params are not `RelativeLayout`
					// params. Null params skip the move and leave the view hidden.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) s_instance.m_context.adView.getLayoutParams();
					if (layoutParams!=null)
					{
						// Values 0, 1 and 2 select left, center and right; any other value adds no
						// rule. The vertical switch maps top, center and bottom the same way.
						// Rules left by an earlier call are removed first.
						for (int rule : new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_BOTTOM})
							layoutParams.removeRule(rule);
						switch (horizontalGravity)
						{
						case 0:
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							break;
						case 1:
							layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
							break;
						case 2:
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							break;
						}
						
						switch (verticalGravity)
						{
						case 0:
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							break;
						case 1:
							layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
							break;
						case 2:
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							break;
						}
						
						// Setting the params back is what applies the changed rules to the view.
						s_instance.m_context.adView.setLayoutParams(layoutParams);
		    			s_instance.m_context.adView.setVisibility(View.VISIBLE);
					}
				}
			}
		});	
		
		return true;
	}
	
	/**
	 * -1 in both gravity fields marks the ad as hidden for the activity. `INVISIBLE` keeps the
	 * banner's space in the layout, unlike `GONE`.
	 */
	public static boolean hideAd()
	{
		s_instance.m_context.horizontalGravity=-1;
		s_instance.m_context.verticalGravity=-1;
		
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
				if (s_instance.m_context.adView!=null)
					s_instance.m_context.adView.setVisibility(View.INVISIBLE);
			}
		});
		
		return true;
	}
	
	/**
	 * An empty location is sent as "Default". A null location throws from `equals` when the
	 * runnable runs on the main thread.
	 */
	public static boolean cacheChartboostInterstitial(final String location)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
				if (location.equals(""))
					Chartboost.cacheInterstitial("Default");
				else
					Chartboost.cacheInterstitial(location);
			}
		});
		
		return true;
	}
	
	/**
	 * Runs on the caller's thread, not posted, and maps an empty location to "Default" the same
	 * way the cache call does.
	 */
	public static boolean hasCachedChartboostInterstitial(final String location)
	{
		if (location.equals(""))
		{
			if (Chartboost.hasInterstitial("Default"))
				return true;
		} else
		{
			if (Chartboost.hasInterstitial(location))
				return true;
		}
		
		return false;
	}	
	
	/**
	 * With onlyCache true an ad is shown only when one is already cached. With false it is shown
	 * regardless. Every show is followed by a new cache request for the same location, so the next
	 * call can find one ready.
	 */
	public static boolean showChartboostInterstitial(final String location,final boolean onlyCache)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
				if (location.equals(""))
				{
					if (Chartboost.hasInterstitial("Default") || !onlyCache)
					{
						Chartboost.showInterstitial("Default");
						Chartboost.cacheInterstitial("Default");
					}
				} else
				{
					if (Chartboost.hasInterstitial(location) || !onlyCache)
					{
						Chartboost.showInterstitial(location);
						Chartboost.cacheInterstitial(location);
					}
				}
			}
		});
		
		return true;
	}
	
	/**
	 * The three more-apps entry points report false without calling Chartboost.
	 */
	public static boolean cacheChartboostMoreApps()
	{
		return false;
	}
	
	public static boolean hasCachedChartboostMoreApps()
	{
		return false;
	}
	
	public static boolean showChartboostMoreApps(final boolean onlyCached)
	{
		return false;		
	}
	
    public static String AppBrainGetSettings(String key,String def)
    {
    	// Passes `def` to AppBrain as the fallback value for `key`.
    	return AppBrain.getSettings().get(key, def);
    }
    
    public static void AppBrainShowDirectOfferWall()
    {
    	Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
		    	AppBrain.getAds().showOfferWall(s_instance.m_context);
			}
		});		
    }
    
    public static void AppBrainShowInterstitial()
    {
    	Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
	    		InterstitialBuilder.create().setAdId(AdId.DEFAULT).show(s_instance.m_context);
			}
		});
    }    

    /**
     * Unlike `AppBrainShowInterstitial`, `maybeShow` lets AppBrain decide whether an ad appears at
     * this moment.
     */
    public static void AppBrainMaybeShowInterstitial()
    {
    	Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
	    		InterstitialBuilder.create().setAdId(AdId.DEFAULT).maybeShow(s_instance.m_context);
			}
		});
    }    
    
    /**
     * Writes slots 0 to 4, so the caller's array needs at least five entries. Only slot 1 ends up
     * true.
     */
    static void GetHelperClasses(boolean[] helpers)
    {
    	helpers[0]=false;
    	helpers[1]=false;
    	helpers[2]=false;
    	helpers[3]=false;
    	helpers[4]=false;
    	
    	helpers[1]=true;
    }
    
    static String GetLocaleCode()
    {
    	// Only the language part of the default locale, for example "en" for en_US.
    	return Locale.getDefault().getLanguage();
    }    
    
    /**
     * Returns false only when the activity has no interstitial object; otherwise true once the
     * load check is queued. A load starts only when none is loaded, and the loaded flag is cleared
     * first. This class never sets that flag back to true.
     */
    public static boolean cacheAdmobInterstitial()
    {
    	if (s_instance.m_context.admobInterstitial==null)
    		return false;
    	
    	Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
				try	
				{
		        	if (!s_instance.m_context.admobInterstitial.isLoaded())
		        	{
		        		 s_instance.m_context.admobInterstitialIsLoaded=false;
		        		 s_instance.m_context.admobInterstitial.loadAd(s_instance.m_context.interstitialRequest);
		        	}
				}
				catch (Exception e)
				{
					android.util.Log.d("CacheAdmobInterstitial", e.getMessage());
				}
			}
  		});

    	return true;
    }
    
    /**
     * Reads the activity's flag rather than asking the interstitial itself.
     */
    public static boolean hasCachedAdmobInterstitial()
    {
    	return s_instance.m_context.admobInterstitialIsLoaded;
    } 
      
    /**
     * Pauses the renderer on the caller's thread before anything is posted. The runnable resumes
     * it when onlyCached finds nothing loaded, or when showing throws. After a successful `show()`
     * the renderer stays paused here. Returns true whenever the interstitial object exists, even
     * if nothing ends up shown.
     */
    public static boolean showAdmobInterstitial(final boolean onlyCached)
    {
    	final SpiderSolitaireActivity context = s_instance.m_context;
    	
    	if (context.admobInterstitial==null)
    		return false;
    	
    	s_instance.m_context.m_renderer.Pause();
    	
    	Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
				try
				{
					if (!context.admobInterstitial.isLoaded() && onlyCached)
					{
						s_instance.m_context.m_renderer.Resume();
						return;
					}
					
					context.admobInterstitial.show();
				}
				catch (Exception e)
				{
					android.util.Log.d("Show Admob Interstitial", e.getMessage());
					s_instance.m_context.m_renderer.Resume();
					return;
				}
			}              
		});

    	return true;
    }  
    
    public static boolean cacheAdmobInterstitial2()	//Loads ads through the activity's LoadAd()
    {
    	if (s_instance.m_context.admobInterstitial==null)
    		return false;
    	
    	Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
				try	
				{
					// Runs `LoadAd` on the main thread; any exception is logged so a failed load
					// doesn't escape the runnable.
					s_instance.m_context.LoadAd(false,true);
				}
				catch (Exception e)
				{
					android.util.Log.d("CacheAdmobInterstitial2", e.getMessage());
				}
			}
  		});

    	return true;
    }
    
    /**
     * Acts only when the volume differs from the last stored value. It then sets the app volume (0
     * silent to 1 full), mutes at 0 or below, and queues a fresh interstitial load. Example: 0.0
     * after 1.0 mutes and reloads, while a repeated 0.0 does nothing.
     */
    public static void setAdMobVolume(float volume)
    {
    	try
    	{
	    	if (s_instance.m_context.admobInterstitialVolume != volume)
	    	{
				MobileAds.setAppVolume(volume);
				MobileAds.setAppMuted(volume <= 0.0f);
				cacheAdmobInterstitial2();
	    	}
	    	// Stored after the comparison so the next call compares against this value. If an
	    	// earlier statement throws, the store is skipped.
	    	s_instance.m_context.admobInterstitialVolume = volume;
    	}
    	catch (Exception e)
    	{
	    	android.util.Log.d("Set Admob Volume", e.getMessage());
    	}
    }
    
    /**
     * The RevMob, AppLovin, LeadBolt and StartApp entry points below report false without any SDK
     * call, so callers always take the not-shown path.
     */
    public static boolean cacheRevMobFullscreenAd(final String placementId)
    {
    	return false;
    }    
    
    public static boolean cacheRevMobLinkAd(final String placementId)
    {
    	return false;
    }     
    
    public static boolean showRevMobPopup(final String placementId)
    {
    	return false;
    }    
    
    public static boolean showRevMobFullscreenAd(final String placementId, final boolean onlyCache)
    {
    	return false;
    }

    public static boolean showRevMobLinkAd(final String placementId, final boolean onlyCache)
    {
    	return false;
    }    
    
    public static boolean showAppLovinInterstitial()
	{
		return false;
	}
    
    public static boolean hasCachedAppLovinInterstitial()
	{
		return false;
	}
    
    public static boolean isShowLeadBoltInterstitial()
    {
		return false;
	}
    
    public static boolean showLeadBoltInterstitial(String url)
	{
		return false;
	}
	
	public static boolean hideLeadBoltInterstitial()
	{
		return false;		
	}
 	
    public static boolean showStartAppInterstitial()
    {
		return false;
    }
    
    public static boolean hideStartAppInterstitial()
    {
		return false;
    }  
    
    public static boolean showStartAppSlider()
    {
		return false;
    }    
    
    /**
     * Plain setter and getter for the activity's `m_destroyResourcesOnPause` flag.
     */
    public static void SetDestroyResourcesOnPause(boolean state)
    {
    	s_instance.m_context.m_destroyResourcesOnPause=state;
    }
    
    public static boolean GetDestroyResourcesOnPause()
    {
    	return s_instance.m_context.m_destroyResourcesOnPause;
    }        
    
    /**
     * `AddAdProviders` runs on every call, even when no form follows. With checkConsent the form
     * is shown only when the activity's `m_needShowConsent` is set. Returns whether `ShowConsent`
     * was called. Both run on the caller's thread, not posted.
     */
    public static boolean ShowGoogleConsentForm(boolean checkConsent)
    {
    	s_instance.m_context.AddAdProviders();
    	if (checkConsent) 
    	{
    		if (!(s_instance.m_context.m_needShowConsent))
    			return false;
    	}
    	
    	s_instance.m_context.ShowConsent();
		return true;			
    }

    public static boolean IsEUUser()
    {
    	return SpiderSolitaireActivity.isEUUser;
    }
    
    public static int GetGoogleConsentStatus()
    {
    	// Maps UNKNOWN to 0, NON_PERSONALIZED to 1 and PERSONALIZED to 2. Any other value, null
    	// included, also gives 0.
    	if (SpiderSolitaireActivity.consentStatus==ConsentStatus.UNKNOWN)
    		return 0;
    	else if (SpiderSolitaireActivity.consentStatus==ConsentStatus.NON_PERSONALIZED)
    		return 1;
    	else if (SpiderSolitaireActivity.consentStatus==ConsentStatus.PERSONALIZED)
    		return 2;
    	return 0;
    }        
    
    /**
     * Inverse of `GetGoogleConsentStatus`: 1 and 2 map as there, and any other number falls back
     * to UNKNOWN, so 5 becomes UNKNOWN.
     */
    public static void SetGoogleConsentStatus(int  consentStatus)
    {
    	boolean changed;
    	ConsentStatus newStatus = ConsentStatus.UNKNOWN;
    	    	
    	if (consentStatus==1)
    		newStatus = ConsentStatus.NON_PERSONALIZED;
    	else if (consentStatus==2)
    		newStatus = ConsentStatus.PERSONALIZED;

    	if (SpiderSolitaireActivity.consentStatus==newStatus)
    		changed=false;
    	else
    		changed=true;
    	
    	// The static status is updated on the caller's thread. The SDK update, the ad reload and
    	// the Chartboost GDPR call are queued only on a change. Example: with PERSONALIZED stored,
    	// setting 2 queues nothing.
    	SpiderSolitaireActivity.consentStatus = newStatus;
    	
    	if (changed)
    	{
    		final ConsentStatus newStatus2 = newStatus;
    		
    		Handler handler = new Handler(Looper.getMainLooper());
    		handler.post(new Runnable()
    		{
    			public void run()
    			{
    				try
    				{	
    					ConsentInformation.getInstance(s_instance.m_context).setConsentStatus(newStatus2);
    					s_instance.m_context.LoadAd(true,true);
            			s_instance.m_context.SetChartboostGDPR();
    				} catch (Exception e)
    				{
    			    	android.util.Log.d("SetGoogleConsentStatus", e.getMessage());
    				}
    			}
    		});
    	}
    }

    /**
     * AdBuddiz and Amazon entry points do nothing, report false and never report an Amazon build.
     */
    public static boolean AdBuddizHasCachedInterstitial()
	{
		return false;
	}
	
	public static void AdBuddizShowAd()
	{
		
	}
    
	public static boolean AmazonCacheInterstitialAd()
	{
		return false;
	}
	
	public static boolean AmazonShowInterstitialAd()
    {	
		return false;		
	}
	
	public static void AmazonRefreshAd()
	{
		return;
	}
	
	public static boolean AmazonIsCachedInterstitialAd()
	{
		return false;
	}		

	public static boolean AmazonShowAd(int horizontalGravity, int verticalGravity)
	{
		return false;
	}
	
	public static boolean AmazonHideAd()
	{
		return false;
	}
	
	public static boolean IsAmazon()
	{
		return false;
	}    
	
	/**
	 * Giftiz and TapJoy calls are no-ops; the button status is always 0.
	 */
	public static int GiftizGetButtonStatus()
	{
		return 0;
	}

	public static void GiftizButtonClicked()
	{
	}

	public static void GiftizInAppPurchase(float localCurrencyValue)
	{
	}

	public static void GiftizMissionComplete() 
	{	
	}
	
	public static void TapJoyShowOffers() 
	{	
	}
	
	public static void TapJoyShowOffersWithCurrencyID(String currencyID, boolean showModal)
	{
	}
     
	/**
	 * The tracking, Firebase, HeyZap and haptic entry points accept their arguments and return
	 * without any effect. `HeyZapAdIsLoaded` always reports false.
	 */
	public static void TrackView(String urlString)
	{
	}		
	
	public static void TrackEvent(String categoryName, String action, String label, int value)
	{
	}		
	
	public static void TrackTiming(String categoryName, int time, String name, String label)
	{	
	}		
	
	public static void TrackSocial(String network, String action, String target)
	{	
	}	
	


	@SuppressWarnings("unused")
	public static void FirebaseLogEvent(String event, String itemId, String itemName, String contentType, String paramName, String paramVal, float valueToSum, int numItems)
	{}	
	
	
	public static void HeyZapShowAd(String tag)
	{}
	
	public static void HeyZapHideAd()
	{}
	
	public static void HeyZapEnableAds()
	{}
	
	public static void HeyZapAdFetch(String tag)
	{}
	
	public static boolean HeyZapAdIsLoaded(String tag)
	{return false;}	
	
	public static void HeyZapCheckin(String tag)
	{}	
	
	public static void HeyZapSubmitScore(float score, String scoreString, String levelId, boolean saveToHeyzapTapscore)
	{}
	
	public static void HeyZapShowLeaderboard(String levelId)
	{}
	
	static void HeyZapUnlockAchievement(String achievementId, boolean showInGameNotification)
	{}
	
	static void HeyZapShowAchievements()
	{}	
	
	
	static void PlayHapticEffect(int effect)
	{}
	
	static void StopHapticEffect()
	{}    
	
}
