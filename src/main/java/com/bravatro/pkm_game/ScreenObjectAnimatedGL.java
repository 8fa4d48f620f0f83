/*
 * Plays a frame animation by cutting one texture region into a grid of equal frames and swapping
 * the drawn region as time passes. The full constructor calls init, which builds the frame table
 * row by row and shows frame 0. Each update adds elapsed time and steps one frame once the
 * per-frame time is reached. nextFrame either wraps or, when not looping, stops on the last frame.
 * The short constructor leaves animation off and skips init, so frames_regions stays null until
 * init is called.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.TextureRegion;

/**
 * Inherits drawing and touch handling, and only replaces texture_region with the current frame.
 */
public class ScreenObjectAnimatedGL extends ScreenObjectGL {
	int current_frame;
	int frames_num;			// sequence length
	float frame_time;		// in sec
	float current_time;
	boolean isAnimationOn;
	boolean isLoop;
	
	TextureRegion[] frames_regions;
	
	public ScreenObjectAnimatedGL(IScreen screen,
			TextureRegion tex_reg, float x, float y, float width, float height,
			int frame_size_x, int frame_size_y, float one_frame_time) {
		super(screen);		
		this.frame_time = one_frame_time;
		this.current_time = 0.0f;
		isAnimationOn = true;
		isLoop = true;
		this.texture_region = tex_reg;
		// Starts playing in a loop at once.
		init(x, y, width, height, frame_size_x, frame_size_y);
	}
	
	public ScreenObjectAnimatedGL(IScreen screen, TextureRegion tex_reg, float one_frame_time) {
		super(screen);
		this.frame_time = one_frame_time;
		this.current_time = 0.0f;
		isAnimationOn = false;
		isLoop = false;
		// init is not run here, so a caller must call it before setFrame, nextFrame or update with
		// animation on.
		this.texture_region = tex_reg;
	}

	protected void init(float x, float y, float width, float height, int frame_size_x, int frame_size_y) {
		super.init(x, y, width, height);
		
		// Integer division drops partial frames at the edges. For example, a 256x128 region with
		// 64x64 frames gives 4x2 = 8 frames, and frame 5 sits at row 1, column 1, offset (64, 64)
		// from the region origin.
		int frames_num_x = (int)texture_region.w_pixels / frame_size_x;
		int frames_num_y = (int)texture_region.h_pixels / frame_size_y;
		frames_num = frames_num_x * frames_num_y;
		frames_regions = new TextureRegion[frames_num];
		
		// frames are cut row by row from the source region
		for(int h = 0; h < frames_num_y; ++h) {
            for(int w = 0; w < frames_num_x; ++w) {
            	frames_regions[frames_num_x*h + w] =
            			new TextureRegion(texture_region.texture,
				           		w*frame_size_x + texture_region.x_pixels, h*frame_size_y + texture_region.y_pixels,
				           		frame_size_x, frame_size_y);             			
            }
        }
		if(frames_num == 0) {
			throw new IllegalArgumentException("frame size must be higher then texture size");
		}
		current_frame = 0;
		// The sheet region is replaced by the first frame, so init must run only once, or the next
		// cut would start from a single frame.
		texture_region = frames_regions[current_frame];
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);		
		if(isAnimationOn) {
			current_time += deltaTime;
			// Any time left over is dropped and at most one frame advances per update. For
			// example, with frame_time 0.1 and deltaTime 0.016, the frame steps on the seventh
			// update (0.112).
			if(current_time >= frame_time) {
				current_time = 0.0f;
				nextFrame(1);
			}
		}		
	}
	
	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}
	
	public void beginAnimation(boolean fromStart) {
		if(fromStart) {
			// A false argument resumes from the current frame and keeps the partial timer.
			setFrame(0);
			current_time = 0.0f;
		}
		isAnimationOn = true;
	}

	public void stopAnimation() {
		isAnimationOn = false;
	}

	public void setFrame(int frame_num) {
		// The modulo keeps the sign of a negative argument, so a negative value ends at frame 0.
		// With 8 frames, 10 gives frame 2 and -3 gives frame 0.
		current_frame = frame_num % frames_num;
		
		if(current_frame < 0) {
			current_frame = 0;
		}
		if(current_frame >= frames_num) {
			current_frame = frames_num - 1;
		}
		texture_region = frames_regions[current_frame];
	}

	public void nextFrame(int frame_increment) {
		current_frame += frame_increment;
		
		if(isLoop) {
			// Java's % keeps negatives, for example -1 % 8 = -1, which the check below turns into
			// the last frame.
			current_frame %= frames_num;
		} else {
			if(current_frame >= frames_num) {
				current_frame = frames_num - 1;
				stopAnimation();
			}
		}
		if(current_frame < 0) {
			current_frame = frames_num - 1;
		}
		texture_region = frames_regions[current_frame];
	}
}
