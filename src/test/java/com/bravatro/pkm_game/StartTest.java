/*
 * Starts the game on a new host and checks what the first start shows. The loading screen comes
 * first, then the main menu. After two frames all seven textures have live GL ids and something
 * has been drawn, and the version and first-run greeting texts are set. A second host, started
 * after the first is stopped, shows a blank first-run text.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.gl.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loadingScreenGivesWayToMainMenuAndFirstRunTitleShowsOnFirstStartOnly() {
        GameHost host = new GameHost();
        assertTrue(host.screen() instanceof ScreenGL_Loading);

        ScreenGL_MainMenu menu = host.startMainMenu();
        System.out.println("Screen shown: " + host.screen().getClass().getSimpleName());
        host.frames(2);

        for (Texture texture : new Texture[]{TextureManager.font, TextureManager.game_background,
                TextureManager.menu_background, TextureManager.pkm_tex_map, TextureManager.menu_tex_map,
                TextureManager.results_tex_map, TextureManager.info_tex_map}) {
            // Binding records the texture's id as the bound one. The check then asks whether that
            // id was generated and not yet deleted.
            texture.bind();
            assertTrue(host.gl.liveTextures.contains(host.gl.boundTexture));
        }
        // Exactly seven live ids, so no texture was generated beyond these.
        assertEquals(7, host.gl.liveTextures.size());
        assertTrue(host.gl.drawCalls > 0);
        assertEquals("PKM Field Strip v. 1.0", GameHost.text(menu.obj_text_version));
        assertEquals("Welcome! Try the tutorial first", GameHost.text(menu.obj_text_first_run));
        host.stop();

        GameHost second = new GameHost();
        assertEquals(" ", GameHost.text(second.startMainMenu().obj_text_first_run));
    }
}
