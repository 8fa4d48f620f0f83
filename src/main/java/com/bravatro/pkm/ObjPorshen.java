/*
 * Builds a static part from its texture at a set pixel spot, drawn at z-index -4, and clears its
 * touch zones.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.pkm_game.TextureManager;

public class ObjPorshen extends BaseDetail {
	RootDetail obj_root;
	
	public ObjPorshen(IScreen screen, RootDetail root) {
		super(screen, root, TextureManager.tex_region_pkm_porshen, 74, 697, 1);
		this.obj_root = root;
		setZindex(-4);

		getTouchableBounds().clear();
	}
}
