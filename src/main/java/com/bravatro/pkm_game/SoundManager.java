/*
 * Holds the game's sound effects as static ISound handles, each created from a file under
 * "sounds/" through the game's audio object. reload is the guarded entry point: it loads
 * everything once and then sets isLoaded. InitSounds itself loads without any check and replaces
 * every handle. onStop asks the audio object to refresh its sound pool and leaves isLoaded
 * unchanged, so a later reload keeps the existing handles.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.IGame;
import com.bravatro.gameframework.ISound;

public class SoundManager {

	/**
	 * Static and shared by all callers; each handle stays null until InitSounds has run.
	 */
	public static ISound attach_shyolk;
	public static ISound bullet_flyout;
	public static ISound detach_shyolk;
	public static ISound ding;
	public static ISound error;
	public static ISound fire;
	public static ISound krishka_attach;
	public static ISound krishka_preattach;
	public static ISound priemnik_attach;
	public static ISound kryuchok_blocked;
	public static ISound shompol_connect;
	public static ISound penal_attach;
	public static ISound penal_attdet;
	public static ISound penal_detach;
	public static ISound predohranitel_on_position;
	public static ISound pruzina_disconnect;
	public static ISound pruzina_remove;
	public static ISound rama_connect;
	public static ISound rama_reload_step1;
	public static ISound rama_reload_step2;
	public static ISound rama_remove;
	public static ISound shyolk_small;
	public static ISound zatvor_attach;
	public static ISound zatvor_remove;
	public static ISound stvol_in;
	public static ISound stvol_pre_in;
	public static ISound stvol_out;
	public static ISound stvol_fixator;
	public static ISound shoshki_attach;
	public static ISound shoshki_detach;
	public static ISound lenta_attach;
	public static ISound lenta_detach;
	public static ISound lenta_out;
	public static ISound lenta_in;

	
	
	/**
	 * Only reload sets this. Calling InitSounds directly leaves it false, so a later reload loads
	 * all the sounds again.
	 */
	public static boolean isLoaded = false;
	/**
	 * Each call asks the audio object for a new ISound per file and assigns it to its field, so
	 * calling this twice creates a second full set of handles.
	 */
	public static void InitSounds(IGame game){
		attach_shyolk = game.getAudio().newSound(
				"sounds/attach-shyolk.mp3");
		
		bullet_flyout = game.getAudio().newSound(
				"sounds/bullet-flyout.mp3");
		
		detach_shyolk = game.getAudio().newSound(
				"sounds/detach-shyolk.mp3");
		
		ding = game.getAudio().newSound(
				"sounds/ding.mp3");
		
		error = game.getAudio().newSound(
				"sounds/error.mp3");
		
		fire = game.getAudio().newSound(
				"sounds/fire.mp3");
		
		krishka_attach = game.getAudio().newSound(
				"sounds/krishka-attach.mp3");
		
		krishka_preattach = game.getAudio().newSound(
				"sounds/krishka-preattach.mp3");
		
		priemnik_attach = game.getAudio().newSound(
				"sounds/priemnik-attach.mp3");
		
		kryuchok_blocked =  game.getAudio().newSound(
				"sounds/kryuchok-blocked.mp3");
		
		shompol_connect = game.getAudio().newSound(
				"sounds/shompol-connect.mp3");
		
		penal_attach = game.getAudio().newSound(
				"sounds/penal-attach.mp3");
		
		penal_attdet = game.getAudio().newSound(
				"sounds/penal-attdet.mp3");
		
		penal_detach = game.getAudio().newSound(
				"sounds/penal-detach.mp3");
		
		predohranitel_on_position = game.getAudio().newSound(
				"sounds/predohranitel-on-position.mp3");
		
		pruzina_disconnect = game.getAudio().newSound(
				"sounds/pruzina-disconnect.mp3");
		
		pruzina_remove = game.getAudio().newSound(
				"sounds/pruzina-remove.mp3");
		
		rama_connect = game.getAudio().newSound(
				"sounds/rama-connect.mp3");
		
		rama_reload_step1 = game.getAudio().newSound(
				"sounds/rama-reload-step1.mp3");
		
		rama_reload_step2 = game.getAudio().newSound(
				"sounds/rama-reload-step2.mp3");
		
		rama_remove = game.getAudio().newSound(
				"sounds/rama-remove.mp3");
		
		shyolk_small = game.getAudio().newSound(
				"sounds/shyolk-small.mp3");
		
		zatvor_attach = game.getAudio().newSound(
				"sounds/zatvor-attach.mp3");
		
		zatvor_remove = game.getAudio().newSound(
				"sounds/zatvor-remove.mp3");
		
		stvol_in = game.getAudio().newSound(
				"sounds/stvol-in.mp3");
		
		stvol_pre_in = game.getAudio().newSound(
				"sounds/stvol-pre-in.mp3");
		
		stvol_out = game.getAudio().newSound(
				"sounds/stvol-out.mp3");
		
		stvol_fixator = game.getAudio().newSound(
				"sounds/stvol-fixator.mp3");
		
		// The two shoshki_ fields load files spelled "soshki-", so searching by file name needs
		// that spelling.
		shoshki_attach = game.getAudio().newSound(
				"sounds/soshki-attach.mp3");
		
		shoshki_detach = game.getAudio().newSound(
				"sounds/soshki-detach.mp3");
		
		lenta_attach = game.getAudio().newSound(
				"sounds/lenta-attach.mp3");
		
		lenta_detach = game.getAudio().newSound(
				"sounds/lenta-detach.mp3");
		
		lenta_out = game.getAudio().newSound(
				"sounds/lenta-out.mp3");
		
		lenta_in = game.getAudio().newSound(
				"sounds/lenta-in.mp3");

	}
	
	/**
	 * Does not clear isLoaded or any handle.
	 */
	public static void onStop(IGame game) {
		game.getAudio().refreshSoundPool();
	}
	
	/**
	 * Idempotent while isLoaded stays true; the first call does the loading, and later calls do
	 * nothing.
	 */
	public static void reload(IGame game) {
		if (!isLoaded) {
			InitSounds(game);
			isLoaded = true;
		}
	}

}
