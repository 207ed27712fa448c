/*
 * Connects game-side requests to Android features: saving the gallery image, setting it as
 * wallpaper, opening links and store pages, dialogs, toasts, a banner ad and interstitial
 * requests. When built, it reads the storage state and creates the photo folder. If a network is
 * connected, it also starts two background downloads that fill allStartGames and allEndGames,
 * which getStartApps and getEndApps later read. Values go back to native code through
 * sendInAppMsgToCpp, which wraps one string under the bundleid key. loadAdMob must run before
 * hideAd or showAd, since both use the banner view it creates.
 */
package com.lorrafen.princess.makeup.games.salon;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class NDKReciever {

	/* START: For AbMob */
	AdView adMobAdView ;
	LinearLayout adLayout;
	ImageView adCrossButtonAdMob;
	/**
	 * Scratch value written by getY: the requested size as a percentage of the 960-unit design
	 * height.
	 */
	float y;
	/**
	 * Banner height in pixels, measured in onAdLoaded. It stays 0 until the first load and is the
	 * value sendBannerStatus reports.
	 */
	int height 			= 0;
	/**
	 * Set on the first onAdLoaded so that later ad loads do not report the height again.
	 */
	boolean loaded 		= false;
	AppActivity context;
	ProgressDialog pd;
	JSONObject myObj;
	
	private String photoFolderPath;
	private String toastString;
	private boolean isSdCardAvailable;
	
	
	Handler delayHandler;
	public NDKReciever(AppActivity mainActivityRef) {		
		context = mainActivityRef;
		
		
		
		// The mount state is read only once, here. savePhoto relies on this value, and
		// photoFolderPath stays null when storage was not mounted.
		isSdCardAvailable = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (isSdCardAvailable) {            		                    
          	// Fixed path under /mnt/sdcard plus PROJECT_NAME. mkdirs leaves an existing folder as
          	// it is.
          	photoFolderPath = "/mnt/sdcard/"+AppsConsts.PROJECT_NAME;
    			Log.d("Paths", "Folder Path: " + photoFolderPath);
          	File photoFolder = new File(photoFolderPath);                    
      		photoFolder.mkdirs();
			}
		// Both lists are fetched only when some network is connected at construction time.
		// Otherwise the two fields stay null and the promotion dialogs never appear.
		if (isConnectingToInternet(context)) {
			new startGameTask().execute(AppsConsts.START_GAMES_URL);
			new endGameTask().execute(AppsConsts.END_GAMES_URL);
		}
		
	}		

	public void savePhoto(JSONObject prms)
	{
		if (isSdCardAvailable) {            		                    
		 	// The source is a PNG in the app's private files directory. decodeFile returns null if
		 	// the file is missing, and the exception that compress then throws is caught below,
		 	// giving the failure toast.
		 	String FILE_PATH = "/data/data/"+context.getPackageName()+"/files/GalleryImageName.png";	 	
			Log.d("Paths", "File Path = " + FILE_PATH);
    	Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);  	  	    			    			
    	// HH is the 24-hour field, so 3:04:05 pm gives baby_<date>_150405.jpg. A file with the
    	// same name is deleted and replaced.
    	String fname = new SimpleDateFormat("'baby_'yyyyMMdd_HHmmss'.jpg'").format(new Date()); 
    	File file = new File(photoFolderPath, fname);         		
  		if (file.exists ()) file.delete (); 
  		// Written as JPEG at quality 90. On any exception the partly written file is removed and
  		// the failure toast is shown.
  		try (FileOutputStream out = new FileOutputStream(file)) {
           imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
           out.flush();
           out.close();    	           
    	 	Toast.makeText(context, "Image has been saved successfully in your device SD card", Toast.LENGTH_SHORT).show();  
       } catch (Exception e) {
           e.printStackTrace();
           file.delete();
           toastString = "Image could not be saved.";
           showToast();
      }
  	}
  	else{
    	toastString = "SD Card not found.";           
      showToast();
    }		
	}
	/**
	 * Reads the same PNG path as savePhoto and installs it as the system wallpaper. An IOException
	 * is only printed, with no toast.
	 */
	public void setWallpaper(JSONObject prms){				
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);		
		try {	
			String FILE_PATH = "/data/data/"+context.getPackageName()+"/files/GalleryImageName.png";	 			
			Log.d("Paths", "File Path2: " + FILE_PATH);
			Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);  			
			wallpaperManager.setBitmap(imageBitmap);			 								
		} catch (IOException e) {
			e.printStackTrace();
		}  		
	}
	/**
	 * Shows whatever toastString holds, so callers set it first. Any exception from Toast is
	 * swallowed.
	 */
	private void showToast(){	   		   		   
	   try{
	      Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
	   }catch(Exception e){}  
	} 
	

	public void loadMoreApp(JSONObject prms) {

		Log.e("Adsssssssss1","Adsssssssss1");

		String params = null;
		Log.e("Adsssssssss2","Adsssssssss2");

		try {

			params = prms.getString(AppsConsts.BUNDLE_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("Adsssssssss3","Adsssssssss3");
		// The bundleid value is used as a complete URI and opened with ACTION_VIEW, so the native
		// side chooses the target.
		Uri uri = Uri.parse(params);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
		Log.e("Adsssssssss4","Adsssssssss4");

	}	


	/**
	 * Builds a smart banner as wide as the display and getY(90) pixels high, then adds it on top
	 * of the activity content. Loading is asynchronous, and any exception is only printed. Each
	 * call adds another view and repoints adMobAdView.
	 */
	public void loadAdMob() {

		try {
			Log.e("AdMob","Inside Admob");
			context.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(context.getWindowManager()
					.getDefaultDisplay().getWidth(), (int) getY(90));
			adParams.gravity = Gravity.TOP;

			adMobAdView = new AdView(context);
			adMobAdView.setAdSize(AdSize.SMART_BANNER);
			adMobAdView.setAdUnitId(AppsConsts.AD_MOB_BANNER_ID);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("HASH_DEVICE_ID").build();
			adMobAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Visibility is set to GONE and straight back to its previous value before the
					// height is read. Only the first load reports that height to native code.
					int visibility = adMobAdView.getVisibility();
					adMobAdView.setVisibility(View.GONE);
					adMobAdView.setVisibility(visibility);
					height = adMobAdView.getHeight();
					Log.e("ADebugTag", "Value: " + Integer.toString(height));
					if (loaded==false){
						loaded = true;
						sendBannerStatus();
					}
				}
			});			
			adMobAdView.loadAd(adRequest);

			// Only the second colour stays, so the banner background ends up transparent.
			adMobAdView.setBackgroundColor(Color.BLACK);
			adMobAdView.setBackgroundColor(Color.TRANSPARENT);

			context.addContentView(adMobAdView, adParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the height as text. For example, a 150 px banner sends returnFromBanner with bundleid
	 * "150".
	 */
	public void sendBannerStatus(){
		Log.e("this thing","calls CPP");
		sendInAppMsgToCpp("returnFromBanner",Integer.toString(height));	
	}
	
	
	
	/**
	 * Needs adMobAdView from loadAdMob. Runs on the UI thread, and INVISIBLE keeps the banner's
	 * layout space.
	 */
	public void hideAd(JSONObject prms){
		context.runOnUiThread(new Runnable() {  
		    @Override
		    public void run() {   
		    if (adMobAdView.isEnabled()==true){
		    	adMobAdView.setEnabled(false);
		    }
		    if (adMobAdView.getVisibility()!=View.INVISIBLE){
		    	adMobAdView.setVisibility(View.INVISIBLE);
		    }
		    }  
		});		
	}

	/**
	 * Only an INVISIBLE banner is made visible, so a view left GONE stays GONE.
	 */
	public void showAd(JSONObject prms){
		context.runOnUiThread(new Runnable() {  
		    @Override
		    public void run() {   
		    if (adMobAdView.isEnabled()==false){
		    	adMobAdView.setEnabled(true);
		    }

		    if (adMobAdView.getVisibility()==View.INVISIBLE){
		    	adMobAdView.setVisibility(View.VISIBLE);
		    }
		    }  
		});	
	}

	/**
	 * Scales a length from a 960-unit-tall design to screen pixels. For 90 on a 1920 px display:
	 * 90/960*100 = 9.375, then 9.375/100*1920 = 180.
	 */
	public float getY(float value) {

		y = (((value / 960) * 100));
		return (y / 100) * context.getWindowManager().getDefaultDisplay().getHeight();

	}	

	public void restartAlert(JSONObject prms){

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Replay");
		builder.setMessage("Are you sure? You want to replay");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Yes reports back to native code with null parameters. No only closes the dialog.
				AndroidNDKHelper.SendMessageWithParameters("restartAlertCallBack",null);
				dialog.cancel();

			}
		});

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();

		alert.show();
	} 

	/**
	 * Static, so it needs no instance. If accumulate throws, the exception is printed and the
	 * empty object is still sent.
	 */
	public static void sendInAppMsgToCpp(String methodName, String paramsToCpp){
		JSONObject params = new JSONObject(); 
        try {
			params.accumulate(AppsConsts.BUNDLE_ID, paramsToCpp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AndroidNDKHelper.SendMessageWithParameters(methodName, params);
	}


	public void loadAdMobBanner(JSONObject objParams){

		loadAdMob();

	}

	public void loadAdMobInterstitial(JSONObject objParams){

		// objParams is ignored, and the interstitial is left to the activity.
		context.AdMobInterstitial();	

	}


	public void myOwnFun(JSONObject objParams){


		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage("Alert message to be shown");
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();

	}


	public void showAD(JSONObject objParams) {

		String params = null;
		try {
			params = objParams.getString(AppsConsts.BUNDLE_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(AppsConsts.ENABLE_LOG){
			Log.d("princess.makeup.games.salon", "showADCalled--:" + params);
		}

		// Compared case-insensitively. The banner value only logs, the interstitial value asks the
		// activity to show one, and any other value does nothing.
		if(params.equalsIgnoreCase(AppsConsts.LOAD_ADMOB)){
			Log.e("Adsssssssss","Adsssssssss");


		}else if(params.equalsIgnoreCase(AppsConsts.LOAD_ADMOB_INTER)){
			context.AdMobInterstitial();	
		}

	}


	/**
	 * Returns true at the first reported network that is CONNECTED. A null service, a null list or
	 * no connected entry gives false.
	 */
	public static boolean isConnectingToInternet(Context context){
		ConnectivityManager connectivity = 
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}

		}
		return false;
	}


	/**
	 * ************************
	 * Custom Ads For startGame
	 * ************************/

	String allStartGames;
	public void getStartApps(JSONObject objParams){

		if(allStartGames!=null && allStartGames!="" && !allStartGames.isEmpty()){
			String[] games = allStartGames.split("#");
			int totalGames = games.length;

			Random random = new Random();
			int randGame = random.nextInt(totalGames);
			if(totalGames>0){
				// The bar is escaped because split takes a regex, where | means alternation.
				final String[] selectedGame = games[randGame].split("\\|");	             
				// All three fields must be non-empty for a dialog to show.
				if(selectedGame[0]!=" " && !selectedGame[0].isEmpty() && selectedGame[0]!="" && selectedGame[1]!=" " && !selectedGame[1].isEmpty() && selectedGame[1]!="" && selectedGame[2]!=" " && !selectedGame[2].isEmpty() && selectedGame[2]!=""){              	

					// Built on Cocos2dxActivity's context. YES sits in the negative-button slot
					// and opens the store page for the trimmed package, while NO just closes the
					// dialog.
					AlertDialog ad = new AlertDialog.Builder(Cocos2dxActivity.getContext())
							.setTitle(selectedGame[0])
							.setMessage(selectedGame[1])
							.setNegativeButton("YES", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									String url = "market://details?id="+selectedGame[2].trim();
									Uri uri = Uri.parse(url);
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									context.startActivity(intent);
								}
							})
							.setPositiveButton("NO", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.create();
					ad.show();
					Log.e("Ads","linked Ads");
				}
			}	
		}

	}	


	/**
	 * **********************
	 * Custom Ads For endGame
	 * **********************/

	String allEndGames;
	/**
	 * Same selection and dialog as getStartApps, but fed from allEndGames, which endGameTask fills
	 * from END_GAMES_URL.
	 */
	public void getEndApps(JSONObject objParams){
		if(allEndGames!=null && allEndGames!="" && !allEndGames.isEmpty()){
			String[] games = allEndGames.split("#");
			int totalGames = games.length;

			Random random = new Random();
			int randGame = random.nextInt(totalGames);
			if(totalGames>0){
				final String[] selectedGame = games[randGame].split("\\|");	             
				if(selectedGame[0]!=" " && !selectedGame[0].isEmpty() && selectedGame[0]!="" && selectedGame[1]!=" " && !selectedGame[1].isEmpty() && selectedGame[1]!="" && selectedGame[2]!=" " && !selectedGame[2].isEmpty() && selectedGame[2]!=""){              	

					AlertDialog ad = new AlertDialog.Builder(Cocos2dxActivity.getContext())
							.setTitle(selectedGame[0])
							.setMessage(selectedGame[1])
							.setNegativeButton("YES", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									String url = "market://details?id="+selectedGame[2].trim();
									Uri uri = Uri.parse(url);
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									context.startActivity(intent);
								}
							})
							.setPositiveButton("NO", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.create();
					ad.show();
					Log.e("Ads","linked Ads");
				}
			}	
		}
		
	}

	/**
	 * Downloads START_GAMES_URL once on a background thread into allStartGames. Lines are joined
	 * with no separator, so entries must be marked by '#', not by line breaks.
	 */
	private class startGameTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


		@Override
		protected Void doInBackground(String... params) {
			BufferedReader br;
			try {
				URL url = new URL(params[0]);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				// Read timeout of 2 s. On any error the exception is printed, and allStartGames
				// keeps what was read so far, or stays null if the failure came before the reset
				// below.
				con.setReadTimeout(2000); // miliseconds
				InputStream is = con.getInputStream();
				br = new BufferedReader(new InputStreamReader(is));

				String line = "";
				// Reset just before reading, so the field holds only this download.
				allStartGames = "";
				for (;;) {
					line = br.readLine();
					if (line == null)
						break;
					else{
						allStartGames += line;
					}
				}
				br.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}	


	/**
	 * Mirrors startGameTask, but writes allEndGames from END_GAMES_URL with the same 2 s timeout
	 * and joining rules.
	 */
	private class endGameTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


		@Override
		protected Void doInBackground(String... params) {
			BufferedReader br;
			try {
				URL url = new URL(params[0]);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setReadTimeout(2000); // miliseconds
				InputStream is = con.getInputStream();
				br = new BufferedReader(new InputStreamReader(is));

				String line = "";
				allEndGames = "";
				for (;;) {
					line = br.readLine();
					if (line == null)
						break;
					else{
						allEndGames += line;
					}
				}
				br.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

}
