/*
 * Loads the game's images as textures and cuts them into named regions. Other code reads these
 * through public static fields. CreateTextures builds every Texture from an image file and then
 * creates each TextureRegion from one of those textures, either covering the whole texture or
 * using four integer coordinates on a sprite sheet. reload later calls reload on the same seven
 * Texture objects while isLoaded is false, then sets the flag. CreateTextures must run first:
 * before it, every field here is null, and reload would throw a NullPointerException on the first
 * texture.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.IGame;
import com.bravatro.gameframework.gl.Texture;
import com.bravatro.gameframework.gl.TextureRegion;

public class TextureManager {
	public static TextureRegion tex_region_game_background;
	public static TextureRegion tex_region_menu_background;
	public static TextureRegion tex_region_font;

	
    /**
     * Cut from pkm_tex_map, not from the menu sheet, and assigned last in CreateTextures.
     */
    public static TextureRegion tex_region_zoom_tutorial;

	
	/**
	 * Kept as fields, not locals, so that reload can reach the same Texture objects later; the
	 * regions built from them depend on these instances.
	 */
	static Texture game_background;
	static Texture menu_background;
	static Texture font;
	
	/**
	 * Each sheet feeds several regions, so changing or repacking one of these image files means
	 * every coordinate set built from that sheet in CreateTextures must be updated with it.
	 */
	static Texture pkm_tex_map;
	static Texture menu_tex_map;
	static Texture results_tex_map;
	static Texture info_tex_map;

	
	/**
	 * The regions from here down to tex_region_zoom_tutorial are all assigned in CreateTextures;
	 * before it runs they are null.
	 */
	public static TextureRegion tex_region_pkm_rama;
	public static TextureRegion tex_region_pkm_rama_down;
	public static TextureRegion tex_region_pkm_rama_up;
	
	public static TextureRegion tex_region_pkm_gazootvod;
	public static TextureRegion tex_region_pkm_stvol;
	public static TextureRegion tex_region_pkm_priemnik;
	public static TextureRegion tex_region_pkm_priemnik_down;
	public static TextureRegion tex_region_pkm_krishka;
	public static TextureRegion tex_region_pkm_krishka_shtorka_low;
	public static TextureRegion tex_region_pkm_krishka_shtorka_medium;
	public static TextureRegion tex_region_pkm_krishka_shtorka_high;
	
	public static TextureRegion tex_region_pkm_stvol_fixator;
	public static TextureRegion tex_region_pkm_stvol_fixator_down;
	public static TextureRegion tex_region_pkm_penal;
	public static TextureRegion tex_region_pkm_kryuchok;
	public static TextureRegion tex_region_pkm_predohranitel;
	
	/**
	 * Attached and detached variants share the same size values (210 by 153), so swapping one for
	 * the other keeps those dimensions unchanged.
	 */
	public static TextureRegion tex_region_pkm_korob_attached;
	public static TextureRegion tex_region_pkm_korob_detached;
	public static TextureRegion tex_region_pkm_korob_attached_shtorka_low;
	public static TextureRegion tex_region_pkm_korob_attached_shtorka_high;
	
	/**
	 * Six bipod-named regions all carry the same size values of 119 and 450, in three pairs with
	 * the second set further down the sheet.
	 */
	public static TextureRegion tex_region_pkm_soshki0_1;
	public static TextureRegion tex_region_pkm_soshki0_2;
	public static TextureRegion tex_region_pkm_soshki1_1;
	public static TextureRegion tex_region_pkm_soshki1_2;
	public static TextureRegion tex_region_pkm_soshki90_1;
	public static TextureRegion tex_region_pkm_soshki90_2;
	public static TextureRegion tex_region_pkm_soshki_shompol_fixator;
	
	public static TextureRegion tex_region_pkm_shompol_closed;
	public static TextureRegion tex_region_pkm_shompol_opened;
	
	public static TextureRegion tex_region_pkm_rukoyatka;
	public static TextureRegion tex_region_pkm_rukoyatka_down;
	public static TextureRegion tex_region_pkm_zatvornaya_rama;
	public static TextureRegion tex_region_pkm_zatvornaya_rama_down;
	public static TextureRegion tex_region_pkm_porshen;
	public static TextureRegion tex_region_pkm_zatvor;
	public static TextureRegion tex_region_pkm_zatvor_udarnik;
	public static TextureRegion tex_region_pkm_udarnik;
	
	public static TextureRegion tex_region_pkm_pruzina_center;
	public static TextureRegion tex_region_pkm_pruzina_up;
	public static TextureRegion tex_region_pkm_pruzina_down;
	
	public static TextureRegion tex_region_pkm_podavatel;
	public static TextureRegion tex_region_pkm_zveno_back;
	public static TextureRegion tex_region_pkm_zveno_up;
	public static TextureRegion tex_region_pkm_zveno_down;
	public static TextureRegion tex_region_pkm_bullet;
	public static TextureRegion tex_region_pkm_no_bullet;
	public static TextureRegion tex_region_pkm_bullet_shell;
	public static TextureRegion tex_region_pkm_flame; 
	public static TextureRegion tex_region_pkm_bullet_box; 
	
	/**
	 * Most result regions come from results_tex_map; tex_region_results_record_table is never
	 * assigned in CreateTextures and stays null.
	 */
	public static TextureRegion tex_region_results_no; 
	public static TextureRegion tex_region_results_bad; 
	public static TextureRegion tex_region_results_bad_small;
	public static TextureRegion tex_region_results_bronze;
	public static TextureRegion tex_region_results_bronze_small;
	public static TextureRegion tex_region_results_silver;
	public static TextureRegion tex_region_results_silver_small;
	public static TextureRegion tex_region_results_gold;
	public static TextureRegion tex_region_results_gold_small;
	public static TextureRegion tex_region_results_record_table;
	
	public static TextureRegion tex_region_results_share_records;
	public static TextureRegion tex_region_results_global_records_on;
	public static TextureRegion tex_region_results_global_records_off;
	public static TextureRegion tex_region_results_achievements_on;
	public static TextureRegion tex_region_results_achievements_off;
	public static TextureRegion tex_region_results_google_plus_sign_in;
	public static TextureRegion tex_region_results_google_plus_sign_out;
	
	/**
	 * Despite the menu prefix, these button regions are cut from results_tex_map, not
	 * menu_tex_map.
	 */
	public static TextureRegion tex_region_menu_rpk74_btn;
	public static TextureRegion tex_region_menu_makar_btn;
	public static TextureRegion tex_region_menu_ak74_btn;
	public static TextureRegion tex_region_menu_svd_btn;
	public static TextureRegion tex_region_menu_tt_btn;
	public static TextureRegion tex_region_menu_ak3d_btn;
	
	public static TextureRegion tex_region_menu_background_transparent_black;
	public static TextureRegion tex_region_menu_calibration_x_axis;
	public static TextureRegion tex_region_menu_calibration_y_axis;

	public static TextureRegion tex_region_menu_exit;
	public static TextureRegion tex_region_menu_next;
	public static TextureRegion tex_region_menu_resume;
	public static TextureRegion tex_region_menu_ok;
	public static TextureRegion tex_region_menu_not_ok;
	public static TextureRegion tex_region_menu_restart;
	public static TextureRegion tex_region_menu_settings;
	public static TextureRegion tex_region_menu_records;
	public static TextureRegion tex_region_menu_info;
	
	public static TextureRegion tex_region_menu_btn_plus1;
	public static TextureRegion tex_region_menu_btn;
	public static TextureRegion tex_region_menu_btn_assembling;
	public static TextureRegion tex_region_menu_btn_disassembling;
	public static TextureRegion tex_region_menu_btn_disassembling_assembling;
	
	/**
	 * The help arrows are cut from pkm_tex_map, not menu_tex_map.
	 */
	public static TextureRegion tex_region_menu_help_arrow;
	public static TextureRegion tex_region_menu_help_arrow_rotate;
	public static TextureRegion tex_region_menu_help_arrow_rotate_back;
	
	public static TextureRegion tex_region_menu_info_bckgrnd;
	
	/**
	 * The shown code only sets this to true, inside reload. CreateTextures leaves it alone, so a
	 * caller that wants reload to act again must first set it back to false.
	 */
	public static boolean isLoaded = false;
	
	
	/**
	 * Each Texture gets m_game as its first argument. Calling this again replaces every Texture
	 * and region field with new objects, and anything still holding an older region keeps pointing
	 * at the older texture.
	 */
	public static void CreateTextures(IGame m_game){
		
		// The three single-image textures are created before the sheets; the regions below need
		// all seven to exist, so every texture is built before any region.
		font = new Texture(m_game, "font.png");
		game_background = new Texture(m_game, "game-background.png");
		menu_background = new Texture(m_game, "menu-background.png");
		
		
		//меню и 3д
		pkm_tex_map = new Texture(m_game, "pkm-tex-map.png");
		menu_tex_map = new Texture(m_game, "menu-tex-map.png");
		results_tex_map = new Texture(m_game, "results-tex-map.png");
		// The only sheet not named in the *-tex-map pattern; it is used as one region covering the
		// whole texture.
		info_tex_map = new Texture(m_game, "info.png");
		

		
		

		{
			
			// The font and menu background use the whole texture, while the game background below
			// is given explicit values of 0, 0, 1000 and 1000.
			tex_region_font = new TextureRegion(font);
			tex_region_game_background = new TextureRegion(game_background, 0, 0, 1000, 1000);
			tex_region_menu_background = new TextureRegion(menu_background);
			
			// The numbers for results_tex_map regions must match that image's layout; if the file
			// is redrawn, every entry from here to tex_region_menu_ak3d_btn moves with it.
			tex_region_results_no = new TextureRegion(results_tex_map, 1, 131, 128, 128);
			tex_region_results_bad = new TextureRegion(results_tex_map, 8, 274, 256, 256);
			tex_region_results_bad_small = new TextureRegion(results_tex_map, 383, 0, 128, 128);
			
			// The three small medal regions share the size 128 by 128 and differ only in their
			// first value (256, 0, 128), so they sit side by side at the top of the sheet.
			tex_region_results_bronze_small = new TextureRegion(results_tex_map, 256, 0, 128, 128);
			tex_region_results_silver_small = new TextureRegion(results_tex_map, 0, 0, 128, 128);
			tex_region_results_gold_small = new TextureRegion(results_tex_map, 128, 0, 128, 128);
			
			// The large medal regions have width value 200 with heights of 374 or 383, so the
			// silver entry differs from bronze and gold.
			tex_region_results_bronze = new TextureRegion(results_tex_map, 608, 7, 200, 374);
			tex_region_results_silver = new TextureRegion(results_tex_map, 818, 6, 200, 383);
			tex_region_results_gold = new TextureRegion(results_tex_map, 403, 8, 200, 374);

			tex_region_results_share_records = new TextureRegion(results_tex_map, 548, 425, 228, 241);
			// The on and off pairs of the global records and achievements buttons share the size
			// 200 by 200, and the two sign-in and sign-out regions share 62 by 61, so switching
			// state does not change size.
			tex_region_results_global_records_on = new TextureRegion(results_tex_map, 813, 655, 200, 200);
			tex_region_results_global_records_off = new TextureRegion(results_tex_map, 808, 430, 200, 200);
			tex_region_results_achievements_on = new TextureRegion(results_tex_map, 9, 752, 200, 200);
			tex_region_results_achievements_off = new TextureRegion(results_tex_map, 10, 536, 200, 200);
			tex_region_results_google_plus_sign_in = new TextureRegion(results_tex_map, 286, 286, 62, 61);
			tex_region_results_google_plus_sign_out = new TextureRegion(results_tex_map, 286, 361, 62, 61);
			
			// The three weapon buttons share 150 by 150, the next two use 130 by 130, and the ak3d
			// button uses 256 by 256.
			tex_region_menu_rpk74_btn = new TextureRegion(results_tex_map, 236, 590, 150, 150);
			tex_region_menu_makar_btn = new TextureRegion(results_tex_map, 235, 746, 150, 150);
			tex_region_menu_ak74_btn = new TextureRegion(results_tex_map, 394, 590, 150, 150);
			tex_region_menu_svd_btn = new TextureRegion(results_tex_map, 274, 448, 130, 130);
			tex_region_menu_tt_btn = new TextureRegion(results_tex_map, 409, 448, 130, 130);
			tex_region_menu_ak3d_btn = new TextureRegion(results_tex_map, 550, 676, 256, 256);
			
			// The menu_tex_map regions start here; only the settings, records, info and plus
			// buttons sit in its lowest band, from 764 downward.
			tex_region_menu_background_transparent_black = new TextureRegion(menu_tex_map, 260, 573, 96, 96);
			tex_region_menu_calibration_x_axis = new TextureRegion(menu_tex_map, 717, 456, 300, 300);
			tex_region_menu_calibration_y_axis = new TextureRegion(menu_tex_map, 400, 463, 300, 300);
			
			tex_region_menu_exit = new TextureRegion(menu_tex_map, 1, 508, 256, 256);
			tex_region_menu_next = new TextureRegion(menu_tex_map, 319, 310, 150, 150);
			tex_region_menu_resume = new TextureRegion(menu_tex_map, 626, 307, 150, 150);
			tex_region_menu_ok = new TextureRegion(menu_tex_map, 906, 318, 100, 100);
			tex_region_menu_not_ok = new TextureRegion(menu_tex_map, 782, 318, 100, 100);
			tex_region_menu_restart = new TextureRegion(menu_tex_map, 472, 310, 150, 150);
			tex_region_menu_settings = new TextureRegion(menu_tex_map, 292, 804, 204, 204) ;
			tex_region_menu_records = new TextureRegion(menu_tex_map,494, 764, 256, 256);
			tex_region_menu_info = new TextureRegion(menu_tex_map, 5, 765, 256, 256);
			
			tex_region_menu_btn_plus1 = new TextureRegion(menu_tex_map, 758, 763, 256, 256);
			// The four wide buttons share 300 by 150. The first value of the assembling button and
			// the second value of the others step by about 150 or 300, so they tile next to each
			// other.
			tex_region_menu_btn = new TextureRegion(menu_tex_map, 0, 0, 300, 150);
			tex_region_menu_btn_assembling = new TextureRegion(menu_tex_map, 0, 151, 300, 150);
			tex_region_menu_btn_disassembling = new TextureRegion(menu_tex_map, 301, 1, 300, 150);
			tex_region_menu_btn_disassembling_assembling = new TextureRegion(menu_tex_map, 603, 1, 300, 150);
			
			tex_region_menu_info_bckgrnd = new TextureRegion(info_tex_map);
			
			// This is the first of the pkm_tex_map regions. Several parts come as up and down or
			// open and closed pairs that share the same size values, for example priemnik and
			// priemnik_down at 50 by 288.
			tex_region_pkm_rama = new TextureRegion(pkm_tex_map, 0, 0, 264, 1016);
			tex_region_pkm_rama_down = new TextureRegion(pkm_tex_map, 504, 464, 47, 243);
			tex_region_pkm_rama_up = new TextureRegion(pkm_tex_map, 171, 1019, 86, 56);
			
			tex_region_pkm_gazootvod = new TextureRegion(pkm_tex_map, 555, 2, 91, 498);
			tex_region_pkm_stvol = new TextureRegion(pkm_tex_map, 266, 1, 186, 971);
			tex_region_pkm_priemnik = new TextureRegion(pkm_tex_map, 578, 504, 50, 288);
			tex_region_pkm_priemnik_down = new TextureRegion(pkm_tex_map, 578, 796, 50, 288);
			tex_region_pkm_krishka = new TextureRegion(pkm_tex_map, 454, 1, 97, 453);
			// The three shtorka states share 66 by 159, so any of them can stand in for another.
			tex_region_pkm_krishka_shtorka_low = new TextureRegion(pkm_tex_map, 928, 165, 66, 159);
			tex_region_pkm_krishka_shtorka_medium = new TextureRegion(pkm_tex_map, 859, 149, 66, 159);
			tex_region_pkm_krishka_shtorka_high = new TextureRegion(pkm_tex_map, 954, 2, 66, 159);
			
			// The smallest pkm regions, 11 by 46, are placed next to each other (458 and 471).
			tex_region_pkm_stvol_fixator = new TextureRegion(pkm_tex_map, 458, 749, 11, 46);
			tex_region_pkm_stvol_fixator_down = new TextureRegion(pkm_tex_map, 471, 749, 11, 46);
			tex_region_pkm_penal = new TextureRegion(pkm_tex_map, 459, 799, 30, 134);
			tex_region_pkm_kryuchok = new TextureRegion(pkm_tex_map, 505, 732, 42, 18);
			tex_region_pkm_predohranitel = new TextureRegion(pkm_tex_map, 506, 753, 30, 46);
			
			tex_region_pkm_korob_attached = new TextureRegion(pkm_tex_map, 647, 156, 210, 153);
			tex_region_pkm_korob_detached = new TextureRegion(pkm_tex_map, 647, 1, 210, 153);
			tex_region_pkm_korob_attached_shtorka_low = new TextureRegion(pkm_tex_map, 904, 2, 42, 141);
			tex_region_pkm_korob_attached_shtorka_high = new TextureRegion(pkm_tex_map, 860, 3, 42, 141);
			
			tex_region_pkm_soshki0_1 = new TextureRegion(pkm_tex_map, 772, 322, 119, 450);
			tex_region_pkm_soshki0_2 = new TextureRegion(pkm_tex_map, 772, 775, 119, 450);
			tex_region_pkm_soshki1_1 = new TextureRegion(pkm_tex_map, 898, 328, 119, 450);
			tex_region_pkm_soshki1_2 = new TextureRegion(pkm_tex_map, 898, 781, 119, 450);
			tex_region_pkm_soshki90_1 = new TextureRegion(pkm_tex_map, 649, 314, 119, 450);
			tex_region_pkm_soshki90_2 = new TextureRegion(pkm_tex_map, 649, 767, 119, 450);
			tex_region_pkm_soshki_shompol_fixator = new TextureRegion(pkm_tex_map, 199, 166, 100, 100);
			
			tex_region_pkm_shompol_closed = new TextureRegion(pkm_tex_map, 504, 805, 34, 269);
			tex_region_pkm_shompol_opened = new TextureRegion(pkm_tex_map, 541, 805, 34, 269);
			
			tex_region_pkm_rukoyatka = new TextureRegion(pkm_tex_map, 553, 710, 20, 40);
			tex_region_pkm_rukoyatka_down = new TextureRegion(pkm_tex_map, 557, 506, 11, 190);
			// Several parts here sit below 1000 in the second value, showing that pkm_tex_map is
			// taller than the other sheets.
			tex_region_pkm_zatvornaya_rama = new TextureRegion(pkm_tex_map, 1, 1019, 102, 369);
			tex_region_pkm_zatvornaya_rama_down = new TextureRegion(pkm_tex_map, 463, 947, 37, 120);
			tex_region_pkm_porshen = new TextureRegion(pkm_tex_map, 2, 1394, 24, 588);
			tex_region_pkm_zatvor = new TextureRegion(pkm_tex_map, 460, 590, 40, 125);
			tex_region_pkm_zatvor_udarnik = new TextureRegion(pkm_tex_map, 462, 461, 40, 125);
			tex_region_pkm_udarnik = new TextureRegion(pkm_tex_map, 630, 775, 17, 104);
			
			tex_region_pkm_pruzina_center = new TextureRegion(pkm_tex_map, 30, 1391, 81, 344);
			// The two spring end regions share 14 by 1008 and start 16 apart (116 and 132).
			tex_region_pkm_pruzina_up = new TextureRegion(pkm_tex_map, 116, 1023, 14, 1008);
			tex_region_pkm_pruzina_down = new TextureRegion(pkm_tex_map, 132, 1023, 14, 1008);
			
			tex_region_pkm_podavatel = new TextureRegion(pkm_tex_map, 583, 1089, 37, 37);
			// zveno_up and zveno_down share 342 by 64, one stacked directly above the other (1297
			// and 1361).
			tex_region_pkm_zveno_up = new TextureRegion(pkm_tex_map, 148, 1297, 342, 64);
			tex_region_pkm_zveno_down = new TextureRegion(pkm_tex_map, 148, 1361, 342, 64);
			tex_region_pkm_zveno_back = new TextureRegion(pkm_tex_map, 519, 1083, 38, 64);
			// bullet, bullet_shell and no_bullet share 25 by 125, so a slot can swap among them
			// without a size change.
			tex_region_pkm_bullet = new TextureRegion(pkm_tex_map, 489, 1085, 25, 125);
			tex_region_pkm_bullet_shell = new TextureRegion(pkm_tex_map, 502, 1396, 25, 125);
			tex_region_pkm_no_bullet = new TextureRegion(pkm_tex_map, 216, 222, 25, 125);
			tex_region_pkm_bullet_box = new TextureRegion(pkm_tex_map, 147, 1426, 330, 322);
			tex_region_pkm_flame = new TextureRegion(pkm_tex_map, 520, 1237, 500, 150);
			
			// These regions use a menu prefix but come from pkm_tex_map; the two rotate arrows
			// share 167 by 135.
			tex_region_menu_help_arrow = new TextureRegion(pkm_tex_map, 150, 1080, 300, 75);
			tex_region_menu_help_arrow_rotate = new TextureRegion(pkm_tex_map, 318, 1158, 167, 135);
			tex_region_menu_help_arrow_rotate_back = new TextureRegion(pkm_tex_map, 149, 1158, 167, 135);
			
			tex_region_zoom_tutorial = new TextureRegion(pkm_tex_map, 266, 976, 150, 103);
			
		}
			
	}
	
	/**
	 * Reloads every Texture field but no region, which depends on the regions keeping references
	 * to these same Texture objects. The isLoaded guard turns repeat calls into no-ops until
	 * something resets the flag.
	 */
	public static void reload(){
		if (!isLoaded){
			// All seven textures created in CreateTextures are reloaded here. A new Texture field
			// added there needs a matching line in this method, or it will be skipped.
			game_background.reload();
			menu_background.reload();
			font.reload();
			
			pkm_tex_map.reload();
			menu_tex_map.reload();
			results_tex_map.reload();
			info_tex_map.reload();
			
			// Set only after every reload call returns, so if one of them throws, the flag stays
			// false and a later call retries all seven.
			isLoaded = true;
		}
	}
}
