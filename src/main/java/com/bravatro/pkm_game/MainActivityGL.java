/*
 * Hosts the game on a GL surface with a banner ad, owns the shared Settings and switches among
 * five prebuilt screens. getStartScreen starts a background thread that executes run(), which
 * creates textures and sounds, builds every screen, points both screen fields at the main menu and
 * only then sets isResourcesLoaded, while a loading screen is shown meanwhile. The set*Screen
 * methods record the screen being left so that setPrevScreen can go back one step. Lifecycle
 * callbacks are forwarded to Settings, SoundManager and the ad view.
 */
package com.bravatro.pkm_game;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.impl.GLGameActivity;

import java.util.Iterator;
import java.util.List;

public class MainActivityGL extends GLGameActivity implements Runnable {
   App app;
   /**
    * These track only screens chosen through this class's setters; the loading screen returned by
    * getStartScreen is never stored here.
    */
   IScreen current_screen, prev_screen;
   /**
    * Written by the loader thread after all screens exist; while it is false the screen fields may
    * still be null.
    */
   boolean isResourcesLoaded = false;
   GLSurfaceView glview;
   public TextureManager texture_manager = null;
   public SoundManager sound_manager;
   AdView adView; // for admob
   AdRequest request; // for admob
   Settings settings;
   
   // screens
   ScreenGL_MainMenu main_screen;
   ScreenGL_Game game_screen;
   ScreenGL_Calibration calibration_screen;
   ScreenGL_TipsAndTricks tips_screen;
   ScreenGL_Records records_screen;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
   	  // The layout and GL view ids are handed to the base class before its onCreate runs, so they
   	  // are already set when it executes.
   	  super.setLayout(R.layout.activity_main, R.id.GLsurfaceView1);
   	  super.onCreate(savedInstanceState);

      app = App.getInstance();
      settings = new Settings(app, this);
      glview=(GLSurfaceView) findViewById(R.id.GLsurfaceView1);

      adView = (AdView) findViewById(R.id.ad);             
      request = new AdRequest.Builder()
                                         .build();
	  // onAdOpened stores the ads_clicked flag and saves it only the first time, then returns
	  // focus to the GL view; onAdLoaded re-lays out the banner on a transparent background.
	  adView.setAdListener(new AdListener() 
	  {
		    public void onAdOpened() 
		    {
			    if(!settings.ads_clicked)
			    {
			    	settings.ads_clicked = true;
			    	settings.savePrefs();
			    }
			    glview.requestFocus();
		    } 
		    public void onAdLoaded() 
		    { 	
		    	adView.requestLayout();
		    	adView.setBackgroundColor(Color.TRANSPARENT);
		    	adView.setVisibility(1);
		    }		    
	  });	  
	  adView.loadAd(request);
	  adView.setVisibility(1);
   }
   
   @Override
   public void onPause()
   {
	   	adView.pause();
	   	super.onPause();
   }
   
   @Override 
   protected void onStart()
   {
	  super.onStart();	  
	  settings.onStart();
   }
   
   @Override
   protected void onStop()
   {
	   super.onStop();
	   settings.onStop();
	   // SoundManager is used through static calls, so it is stopped here with this activity
	   // passed as the context.
	   SoundManager.onStop(this);
   }
   
   @Override
   protected void onActivityResult(int request, int response, Intent data) 
   {
		super.onActivityResult(request, response, data);
		settings.onActivityResult(request, response, data);
   }
   
   @Override
   public void onDestroy() 
   {
      if (adView != null) adView.destroy();
      super.onDestroy();
   }
   
   public boolean isResourcesLoaded()
   {
	   return isResourcesLoaded;
   }
   
   /**
    * Both managers are reached statically, so this reload applies to every screen that draws their
    * textures or plays their sounds.
    */
   public void reloadAllResources()
   {
	   /* recreate textures */
	   TextureManager.reload();
	   /* reload sounds */
	   SoundManager.reload(this);
   }
   
   public Settings getSettings()
   {
	   return settings;
   }

   @Override
   /* resources are loaded in a background thread while the loading screen is shown */
   public IScreen getStartScreen()
   {
      // The thread runs this activity's run(); the loading screen is returned at once without
      // waiting for the thread.
      Thread loadingThread = new Thread(this);
      loadingThread.start();                                                                                                                                                                                                                                                

      return new ScreenGL_Loading(this);
   }
   
   /**
    * Each screen setter first moves the current screen into prev_screen, so a later setPrevScreen
    * returns to it.
    */
   public void setMainScreen()
   {
       prev_screen =  current_screen;
       current_screen = main_screen;
       super.setScreen(main_screen);
   }
   
   public void setGameScreen()
   {
       prev_screen =  current_screen;
       current_screen = game_screen;
       super.setScreen(game_screen);
   }
   
   public void setCalibrationScreen()
   {
       prev_screen =  current_screen;
       current_screen = calibration_screen;
       super.setScreen(calibration_screen);
   }
   
   public void setTipsAndTricksScreen()
   {
       prev_screen =  current_screen;
       current_screen = tips_screen;
       super.setScreen(tips_screen);
   }
   
   public void setRecordsScreen()
   {
       prev_screen =  current_screen;
       current_screen = records_screen;
       super.setScreen(records_screen);
   }
   
   /**
    * Swaps the two fields instead of keeping a history: after main then game, one call returns to
    * main and a second call goes back to game.
    */
   public void setPrevScreen()
   {
	   IScreen tmp_screen = prev_screen;
       prev_screen =  current_screen;
       current_screen = tmp_screen;
       super.setScreen(current_screen);
   }
   
   @Override
   public void onResume() 
   {
      /* force textures loading again */
	  TextureManager.isLoaded = false;
	  /* force sounds loading again */
	  SoundManager.isLoaded = false;
      // The static loaded flags are cleared before the base class resumes, so both managers
      // already report not loaded while it runs.
      super.onResume();
      adView.resume();
   }
   
   /**
    * Builds a plain-text summary of the three stored records and offers it through the system
    * share chooser; a record of -1 or lower is shown as a dash, e.g. 42 for assembling and -1 for
    * the other two gives one line with 42 and two lines with dashes.
    */
   public void shareMyRecordsInSocialMedia()
   {
	   String text = "";
	   text += getString(R.string.txt_my_records) + "\n\n";
	   if(settings.record_assembling > -1)
		   text += getString(R.string.txt_btn_game_assembling) + ":\t\t" + settings.record_assembling + "\n"; 
	   else 
		   text += getString(R.string.txt_btn_game_assembling) + ":\t\t -\n";
	   if(settings.record_disassembling > -1)
		   text += getString(R.string.txt_btn_game_disassembling) + ":\t" + settings.record_disassembling + "\n"; 
	   else
		   text += getString(R.string.txt_btn_game_disassembling) + ":\t -\n"; 
	   if(settings.record_disassembling_assembling > -1)
		   text += getString(R.string.txt_btn_game_disassembling_assembling) + ":\t" + settings.record_disassembling_assembling + "\n";
	   else
		   text += getString(R.string.txt_btn_game_disassembling_assembling) + ":\t -\n";
	   text += "\n" + getString(R.string.txt_my_records_outtro1) + "\n";
	   text += getString(R.string.txt_my_records_outtro2) + "\n";
	   
	   Intent share = new Intent(Intent.ACTION_SEND);
	   share.putExtra(Intent.EXTRA_TEXT, text);
	   share.setType("text/plain");
	   startActivity(Intent.createChooser(share, getString(R.string.txt_share_via)));
   }
   
   @Override
   /* load textures and sounds in separated thread */
   public void run() 
   {
       TextureManager.CreateTextures(this);
       SoundManager.InitSounds(this);
       
       main_screen = new ScreenGL_MainMenu(this);
       game_screen = new ScreenGL_Game(this);
       calibration_screen = new ScreenGL_Calibration(this);
       tips_screen = new ScreenGL_TipsAndTricks(this);
       records_screen = new ScreenGL_Records(this);
       // Both history fields start at the main menu, so a setPrevScreen before any other switch
       // stays there.
       prev_screen = main_screen;
       current_screen = main_screen;
       app.AdVisibility = 1;
       isResourcesLoaded = true;
   }
    
   @Override
   public void onBackPressed(){}
   
   public void rateApp()
   {
       Intent i = new Intent(Intent.ACTION_VIEW);
       i.setData(Uri.parse("http://games-site.example/440800489"));
       startActivity(i); 
   }
   
   /**
    * Each of these rate methods only passes a fixed package name to chooseOtherGame.
    */
   public void rateAK74()
   {
	   chooseOtherGame("com.bravatro.gameGL");
   }
   
   public void rateRPK74()
   {
	   chooseOtherGame("com.bravatro.rpk74_game");
   }
   
   public void rateSVD()
   {
	   chooseOtherGame("com.bravatro.svd_game");
   }
   
   public void rateMakarov()
   {
	   chooseOtherGame("com.bravatro.makarov_game");
   }
   
   public void rateTT()
   {
	   chooseOtherGame("com.bravatro.tt_game");
   }
   
   public void rateAK3D()
   {
	   chooseOtherGame("com.bravatro.WeaponFieldStrip");
   }

   /* launches the installed game, otherwise opens its market page */
   private void chooseOtherGame(String pkgName)
   {
	   // Asks for the launcher entry point of the given package; the first matching activity, if
	   // there is one, is set as the explicit target.
	   Intent intent = new Intent().setPackage(pkgName).addCategory(Intent.CATEGORY_LAUNCHER)
		        .setAction(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);  

	   List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0); 		 
	   if (list != null) 
	   { 	   		   
		   Iterator<ResolveInfo> iterator = list.iterator();
		   if (iterator.hasNext()) 
		   {
			   ResolveInfo ri = iterator.next();
			   intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);			            
		   }  
		   // After a successful launch this activity finishes; an ActivityNotFoundException is
		   // swallowed.
		   try 
		   {
			   startActivity(intent);
			   finish();
		   } 
		   catch (ActivityNotFoundException e) {}
	   }
	    // A null or empty query result means no launcher activity was found, so the package's
	    // market page is opened; with an empty list the launch attempt above still runs without an
	    // explicit class before this fallback.
	    if(list == null || list.size() == 0)
    	{
    	   	   Intent i = new Intent(Intent.ACTION_VIEW);
    	       i.setData(Uri.parse("market://details?id=" + pkgName));
    	       startActivity(i);      
    	}
   }
}
