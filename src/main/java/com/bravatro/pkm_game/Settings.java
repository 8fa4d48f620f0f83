/*
 * Keeps the game's options and best times in memory and stores them as strings in the app's
 * default SharedPreferences. It also sends sign-in, achievement and leaderboard work to a
 * GameHelper. The constructor writes defaults for missing keys, reads every key back, increments
 * startCounter and saves, so each construction counts as one start. The activity must forward
 * onStart, onStop and onActivityResult so the helper follows its lifecycle and receives sign-in
 * results. show_sign_in and show_sign_out are plain flags for the UI, set by the sign-in callbacks
 * and by the methods that post work to the UI thread.
 */
package com.bravatro.pkm_game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

public class Settings implements GameHelper.GameHelperListener{
	
	/**
	 * Android non-game settings
	 */
    // see also checkDefaults()
	public Integer startCounter = 0;
	
	/**
	 * Game settings
	 */
	// see also checkDefaults()
	public Integer x_axis_num = 0;
	/**
	 * Axis indices and multipliers are persisted like every other field, as their toString text
	 * parsed back with Integer.valueOf.
	 */
	public Integer y_axis_num = 1;
	
	public Integer x_axis_multiplier = -1;
	public Integer y_axis_multiplier = -1;
	
	/**
	 * -1 marks "no record yet"; the push methods skip any time still at -1. For leaderboards a
	 * time is multiplied by 1000 and rounded, so 12.3456 is submitted as 12346.
	 */
	public Float record_assembling = -1f;
	public Float record_disassembling = -1f;
	public Float record_disassembling_assembling = -1f;
	
	/**
	 * Booleans are stored as the text "true" or "false" and read back with Boolean.valueOf, so any
	 * other stored text reads as false.
	 */
	public Boolean show_fps = false;
	public Boolean two_fingers_move = false;
	public Boolean invert_move_1fingerMove = false;
	public Boolean invert_move_2fingerMove = false;
	public Boolean ads_clicked = false;
	
	
	
	/**
	 * Reassigned by checkDefaults and savePrefs; loadPrefs fetches its own local reference
	 * instead.
	 */
	SharedPreferences prefs;
	Application app;
	
	/**
	 * Created only after preferences are loaded and saved, and only with the games client.
	 */
	GameHelper mHelper;
	
	Activity main_activity;
	
	
	/**
	 * The UI starts by offering sign-in until a callback or a check of the helper says otherwise.
	 */
	public boolean show_sign_in = true;
	public boolean show_sign_out = false;
	
	public Settings(Application app, Activity main_activity) {
		this.app = app;
		this.main_activity = main_activity;
		// Missing keys are written first, so every key exists in storage after the first run, even
		// before savePrefs.
		checkDefaults();
		loadPrefs();
		// The increment applies to the loaded value and is saved at once; for example, a stored
		// "4" becomes 5 and is written back.
		startCounter++;
		savePrefs();
		mHelper = new GameHelper(main_activity, GameHelper.CLIENT_GAMES);
        // Registers this object as the listener, so the results of sign-in attempts arrive in
        // onSignInSucceeded and onSignInFailed.
        mHelper.setup(this);
	}
	
	public void onStart() {
		mHelper.onStart(main_activity);
	}
	
	public void onStop() {
		mHelper.onStop();
	}
	
	public void onActivityResult(int request, int response, Intent data) {
		mHelper.onActivityResult(request, response, data);
	}
	
	
	/**
	 * Puts a value only for keys that are absent, so values already saved are never overwritten
	 * here. The defaults are the field initializers converted to strings.
	 */
	private void checkDefaults() {		
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		SharedPreferences.Editor editor = prefs.edit();
		
		if(!prefs.contains("startCounter"))
			editor.putString("startCounter", startCounter.toString());
		
		if(!prefs.contains("x_axis_num"))
			editor.putString("x_axis_num", x_axis_num.toString());
		
		if(!prefs.contains("x_axis_multiplier"))
			editor.putString("x_axis_multiplier", x_axis_multiplier.toString());
		
		if(!prefs.contains("y_axis_num"))
			editor.putString("y_axis_num", y_axis_num.toString());
		
		if(!prefs.contains("y_axis_multiplier"))
			editor.putString("y_axis_multiplier", y_axis_multiplier.toString());
		
		if(!prefs.contains("record_assembling"))
			editor.putString("record_assembling", record_assembling.toString());
		
		if(!prefs.contains("record_disassembling"))
			editor.putString("record_disassembling", record_disassembling.toString());
		
		if(!prefs.contains("record_disassembling_assembling"))
			editor.putString("record_disassembling_assembling", record_disassembling_assembling.toString());
		
		if(!prefs.contains("show_fps"))
			editor.putString("show_fps", show_fps.toString());
		
		if(!prefs.contains("invert_move_2fingerMove"))
			editor.putString("invert_move_2fingerMove", invert_move_2fingerMove.toString());
		
		if(!prefs.contains("two_fingers_move"))
			editor.putString("two_fingers_move", two_fingers_move.toString());
		
		if(!prefs.contains("invert_move_1fingerMove"))
			editor.putString("invert_move_1fingerMove", invert_move_1fingerMove.toString());
		
		if(!prefs.contains("ads_clicked"))
			editor.putString("ads_clicked", ads_clicked.toString());
		
		editor.commit();
	}
	
	/**
	 * Each getString falls back to the field's current value. Integer.valueOf and Float.valueOf
	 * throw NumberFormatException if the stored text is not a number of that type.
	 */
	private void loadPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		
		startCounter = Integer.valueOf(prefs.getString("startCounter", startCounter.toString()));
		
		x_axis_num = Integer.valueOf(prefs.getString("x_axis_num", x_axis_num.toString()));
		
		y_axis_num = Integer.valueOf(prefs.getString("y_axis_num", y_axis_num.toString()));
		
		x_axis_multiplier = Integer.valueOf(prefs.getString("x_axis_multiplier", x_axis_multiplier.toString()));
		
		y_axis_multiplier = Integer.valueOf(prefs.getString("y_axis_multiplier", y_axis_multiplier.toString()));
		
		record_assembling = Float.valueOf(prefs.getString("record_assembling", record_assembling.toString()));
		
		record_disassembling = Float.valueOf(prefs.getString("record_disassembling", record_disassembling.toString()));
		
		record_disassembling_assembling = Float.valueOf(prefs.getString("record_disassembling_assembling", record_disassembling_assembling.toString()));
		
		show_fps = Boolean.valueOf(prefs.getString("show_fps", show_fps.toString()));
		
		invert_move_2fingerMove = Boolean.valueOf(prefs.getString("invert_move_2fingerMove", invert_move_2fingerMove.toString()));
		
		two_fingers_move = Boolean.valueOf(prefs.getString("two_fingers_move", two_fingers_move.toString()));
		
		invert_move_1fingerMove = Boolean.valueOf(prefs.getString("invert_move_1fingerMove", invert_move_1fingerMove.toString()));
		
		ads_clicked = Boolean.valueOf(prefs.getString("ads_clicked", ads_clicked.toString()));
		
	}
	
	/**
	 * Writes every field whether it changed or not. Callers that change a setting must call this
	 * for the change to outlive the process. commit writes synchronously.
	 */
	public void savePrefs() {
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("startCounter", startCounter.toString());
		editor.putString("x_axis_num", x_axis_num.toString());
		editor.putString("y_axis_num", y_axis_num.toString());
		editor.putString("x_axis_multiplier", x_axis_multiplier.toString());
		editor.putString("y_axis_multiplier", y_axis_multiplier.toString());
		editor.putString("record_assembling", record_assembling.toString());
		editor.putString("record_disassembling", record_disassembling.toString());
		editor.putString("record_disassembling_assembling", record_disassembling_assembling.toString());
		editor.putString("show_fps", show_fps.toString());
		editor.putString("invert_move_2fingerMove", invert_move_2fingerMove.toString());
		editor.putString("two_fingers_move", two_fingers_move.toString());
		editor.putString("invert_move_1fingerMove", invert_move_1fingerMove.toString());
		editor.putString("ads_clicked", ads_clicked.toString());
		
		editor.commit();
	}
	
	
	/**
	 * Sign-in failed, so only the sign-in option is offered.
	 */
	@Override
	public void onSignInFailed() {
		show_sign_in = true;
		show_sign_out = false;
	}

	@Override
	public void onSignInSucceeded() {
		show_sign_in = false;
		show_sign_out = true;
	}
	
	
	/**
	 * Hides both options while a sign-in is pending. The helper call runs on the UI thread, and
	 * its outcome comes back through the listener callbacks, which set the flags again.
	 */
	public void signin() {
        show_sign_in = false;
        show_sign_out = false;
		main_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHelper.beginUserInitiatedSignIn();
			}
		});
	}

    public void signout() {
        // The flags change at once, before the posted sign-out has run.
        show_sign_in = true;
        show_sign_out = false;
        main_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHelper.signOut();
            }
        });
    }

	/**
	 * The sign-in check and the flag updates run inside the posted Runnable, so the flags change
	 * only after the UI thread gets to it. If the player is signed in, the achievements screen
	 * opens with request code 9003; otherwise a dialog explains that it is unavailable.
	 */
	public void show_achievements() {
		main_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mHelper.isSignedIn()) {
		            main_activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), 9003);
                    show_sign_in = false;
                    show_sign_out = true;
				} else {
					mHelper.makeSimpleDialog(main_activity.getString(R.string.achievements_not_available));
                    show_sign_in = true;
                    show_sign_out = false;
				}
			}
		});
	}
	
	/**
	 * Same pattern as show_achievements, opening all leaderboards with request code 9004.
	 */
	public void show_leaderboards() {
		main_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mHelper.isSignedIn()) {
		            main_activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), 9004);
                    show_sign_in = false;
                    show_sign_out = true;
				} else {
					mHelper.makeSimpleDialog(main_activity.getString(R.string.leaderboards_not_available));
                    show_sign_in = true;
                    show_sign_out = false;
				}
			}
		});
	}
	
	
	/**
	 * Runs on the caller's thread rather than posting to the UI thread. Unlock calls are made only
	 * while signed in; otherwise the player only gets a toast that progress was saved locally.
	 */
	public void pushAchievements() {
		if(mHelper.isSignedIn()) {
			// The 50th and later starts qualify.
			if(startCounter >= 50)
				Games.Achievements.unlock(mHelper.getApiClient(), main_activity.getString(R.string.achievement_player));

			if(ads_clicked)
				Games.Achievements.unlock(mHelper.getApiClient(), main_activity.getString(R.string.achievement_sponsor));
			
			// -1 means no record has been set yet
			if(record_assembling != -1f
			&& record_disassembling != -1f
			&& record_disassembling_assembling != -1f) {
				// Each tier needs all three records strictly below that tier's own integer
				// resource. The tiers are checked independently, so one set of fast times can
				// unlock bronze, silver and gold together.
				if(record_assembling < main_activity.getResources().getInteger(R.integer.assembling_satisafctorily_time)
				&& record_disassembling < main_activity.getResources().getInteger(R.integer.disassembling_satisafctorily_time)
				&& record_disassembling_assembling < main_activity.getResources().getInteger(R.integer.disassembling_assembling_satisafctorily_time))
					Games.Achievements.unlock(mHelper.getApiClient(), main_activity.getString(R.string.achievement_all_bronze));
				
				if(record_assembling < main_activity.getResources().getInteger(R.integer.assembling_good_time)
				&& record_disassembling < main_activity.getResources().getInteger(R.integer.disassembling_good_time)
				&& record_disassembling_assembling < main_activity.getResources().getInteger(R.integer.disassembling_assembling_good_time))
					Games.Achievements.unlock(mHelper.getApiClient(), main_activity.getString(R.string.achievement_all_silver));
				
				if(record_assembling < main_activity.getResources().getInteger(R.integer.assembling_exelent_time)
				&& record_disassembling < main_activity.getResources().getInteger(R.integer.disassembling_exelent_time)
				&& record_disassembling_assembling < main_activity.getResources().getInteger(R.integer.disassembling_assembling_exelent_time))
					Games.Achievements.unlock(mHelper.getApiClient(), main_activity.getString(R.string.achievement_all_gold));
			}
			Toast.makeText(main_activity, main_activity.getString(R.string.progress_will_be_uploaded), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(main_activity, main_activity.getString(R.string.progress_saved_localy), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Each record that is not -1 is submitted to its own leaderboard. Nothing is sent when signed
	 * out, apart from the toast.
	 */
	public void pushLeaderboards() {
		if(mHelper.isSignedIn()) {
			// scores are submitted in milliseconds
			if(record_assembling != -1f)
				Games.Leaderboards.submitScore(mHelper.getApiClient(), main_activity.getString(R.string.leaderboard_assembling), Math.round(record_assembling * 1000));
			
			if(record_disassembling != -1f)
				Games.Leaderboards.submitScore(mHelper.getApiClient(), main_activity.getString(R.string.leaderboard_disassembling), Math.round(record_disassembling * 1000));
			
			if(record_disassembling_assembling != -1f)
				Games.Leaderboards.submitScore(mHelper.getApiClient(), main_activity.getString(R.string.leaderboard_disassembling_assembling), Math.round(record_disassembling_assembling * 1000));
			
			Toast.makeText(main_activity, main_activity.getString(R.string.progress_will_be_uploaded), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(main_activity, main_activity.getString(R.string.progress_saved_localy), Toast.LENGTH_LONG).show();
		}
	}
}
