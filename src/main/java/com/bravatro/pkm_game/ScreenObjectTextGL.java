/*
 * Draws text from a bitmap font. The constructor reads the font XML resource and maps each
 * character code to a region of the shared font texture. setText splits the string on newlines
 * into TextLine objects. Each TextLine measures its width and fixes its starting x from the
 * current alignment. draw then places glyphs left to right, each scaled to the box height, and
 * moves each following line down by three quarters of that height.
 */
package com.bravatro.pkm_game;

import android.content.res.XmlResourceParser;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.PolygonBatcher;
import com.bravatro.gameframework.gl.SpriteBatcher;
import com.bravatro.gameframework.gl.Texture;
import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.gameframework.impl.GLGameActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScreenObjectTextGL extends ScreenObjectGL {
	Texture texture;
	Hashtable<Integer, TextureRegion> char_texture_regions;
	ArrayList<TextLine> text_lines;	
	
	public enum HorizontalAlignment {
		LEFT,
		CENTER,
		RIGHT,
		RIGHT_OUT,
		LEFT_OUT
	}
	
	private class TextLine {
		public String text;
		public float first_char_left_x;
		/**
		 * Width is the sum of each glyph's width scaled to the box height. A 10x20-pixel glyph in
		 * a 20-high box adds 10. Characters without a glyph add nothing, and draw skips them too.
		 */
		public float text_width;
		
		public TextLine(String txt) {
			text = " ";
			first_char_left_x = 0;
			text_width = 0;
		
			text = txt;
			text_width = 0;
			for(int i = 0; i < text.length(); ++i) {
				TextureRegion region = char_texture_regions.get(Integer.valueOf(text.charAt(i)));
				if(region != null) {
					text_width += getTextureRect().height * region.w_pixels / region.h_pixels;
				}
			}
			// The start x is fixed when the line is built, so horizontal_alignment must be set
			// before setText for it to take effect. LEFT and RIGHT align to the box edges, CENTER
			// centres on position.x, and the OUT variants place the text just outside the box.
			switch(horizontal_alignment) {
			case LEFT:
				first_char_left_x = position.x - getTextureRect().width / 2.0f;
				break;
			case CENTER:
				first_char_left_x = position.x - text_width / 2.0f;
				break;
			case RIGHT:
				first_char_left_x = position.x + getTextureRect().width / 2.0f - text_width;
				break;
			case RIGHT_OUT:
				first_char_left_x = position.x + getTextureRect().width / 2.0f;
				break;
			case LEFT_OUT:
				first_char_left_x = position.x - getTextureRect().width / 2.0f - text_width;
				break;
			}
		}
	}
	
	public HorizontalAlignment horizontal_alignment;
	
	public ScreenObjectTextGL(IScreen screen, float x, float y, float width,
			float height) {
		super(screen, x, y, width, height);
		texture = null;
		char_texture_regions = null;
		horizontal_alignment = HorizontalAlignment.LEFT;
		text_lines = null;
		
		if(char_texture_regions == null) {
			char_texture_regions = new Hashtable<Integer, TextureRegion>();
			// Needs screen.game to be a GLGameActivity in order to reach the app resources.
			XmlResourceParser parser = ((GLGameActivity)screen.game).getResources().getXml(R.xml.font);
			// just read all chars of the font
			try {
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if(eventType == XmlPullParser.START_TAG) {
						texture = TextureManager.font;
						if(parser.getName().compareTo("char") == 0) {
							TextureRegion ch = new TextureRegion(texture, 
									parser.getAttributeIntValue(1, -1), parser.getAttributeIntValue(2, -1),							
									parser.getAttributeIntValue(3, -1), parser.getAttributeIntValue(4, -1));
							char_texture_regions.put(parser.getAttributeIntValue(0, -1), ch);
						}
					}					
					eventType = parser.next();					
				}
			} catch (XmlPullParserException e) {
				// After a parse error, the glyphs read so far remain in use.
				System.out.println("XmlPullParserException in ScreenObjectText");
				e.printStackTrace();
			} catch (IOException e) {
				System.out.println("IOException in ScreenObjectText");
				e.printStackTrace();
			}
			parser.close();
		}
		
		text_lines = new ArrayList<TextLine>();
		// Starts with one line holding a single space, so draw has a line before any setText.
		text_lines.add(new TextLine(" "));		
	}
	
	public void setText(String txt) {
		if(text_lines != null) {
			text_lines.clear();
		}
		text_lines = new ArrayList<TextLine>();
		// StringTokenizer drops empty tokens, so blank lines vanish and an empty string leaves no
		// lines, which makes draw show nothing.
		StringTokenizer st = new StringTokenizer(txt, "\n");
		while(st.hasMoreTokens()) {
			text_lines.add(new TextLine(st.nextToken()));
		}
	}
	
	@Override
	public boolean draw(PolygonBatcher polygon_batcher, SpriteBatcher sprite_batcher) {
		if(isVisible
				&& text_lines != null
				&& text_lines.size() > 0) {			
			float y = position.y;
			for(TextLine line : text_lines) {
				float x = line.first_char_left_x;
				for(int i = 0; i < line.text.length(); ++i) {
					TextureRegion region = char_texture_regions.get(Integer.valueOf(line.text.charAt(i)));
					if(region != null) {
						float sprite_h = getTextureRect().height;
						float sprite_w = sprite_h * region.w_pixels / region.h_pixels;						
						// drawSprite takes a centre, so x moves half a glyph width before drawing
						// and another half after to reach the next glyph's left edge.
						x += sprite_w / 2.0f;
						sprite_batcher.drawSprite(x, y, sprite_w, sprite_h,
								region, transparent);
						x += sprite_w / 2.0f;
					}
				}
				// With a box height of 20, each following line is drawn 15 units lower.
				y -= 3.0f * getTextureRect().height / 4.0f;
			}
		}
		return isVisible;
	}
	
	@Override
	public void onResume() {
		// Only the font texture is reloaded; the base version is not called.
		if(this.texture != null) {
			this.texture.reload();
		}
	}
}
