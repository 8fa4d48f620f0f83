package com.bravatro.gameframework.gl;

/*
    Keeps a part of a Texture
    Default region is x:0, y:0, w:1, h:1
    texture : the source texture
    x_pixels : x position of the region in the texture, in pixels
    y_pixels : y position of the region in the texture, in pixels
    w_pixels : region width in pixels
    h_pixels : region height in pixels
    u1, v1, u2, v2 : the region in texture coordinates
 */

public class TextureRegion {
    public float u1, v1;
    public float u2, v2;
    public float w, h;
    public Texture texture;
    public int x_pixels;
    public int y_pixels;
    public float w_pixels;
    public float h_pixels;
    public float width_to_height;

    public TextureRegion(Texture texture) {   // region covering the whole texture
        this.u1 = 0;
        this.v1 = 0;
        this.u2 = 1;
        this.v2 = 1;
        this.w = 1;
        this.h = 1;
        this.texture = texture;
        this.x_pixels = 0;
        this.y_pixels = 0;

        this.w_pixels = texture.width;
        this.h_pixels = texture.height;

        this.width_to_height = w_pixels / h_pixels;
    }

    public TextureRegion(Texture texture, float x, float y, float width, float height) {  // region clipped to the given pixel rectangle
        // u and v are fractions of the texture size: x=64 and width=32 on a 256-wide texture give
        // u1=0.25, u2=0.375, w=0.125.
        this.u1 = x / texture.width;
        this.v1 = y / texture.height;
        this.u2 = this.u1 + width / texture.width;
        this.v2 = this.v1 + height/texture.height;

        // abs keeps w and h positive for a negative width or height, while w_pixels and h_pixels
        // keep the sign.
        this.w = Math.abs(this.u2 - this.u1);
        this.h = Math.abs(this.v2 - this.v1);

        // The int cast truncates toward zero.
        this.x_pixels = (int)x;
        this.y_pixels = (int)y;

        this.w_pixels = width;
        this.h_pixels = height;

        // Float division: a zero height gives Infinity or NaN, not an exception.
        this.width_to_height = w_pixels / h_pixels;

        this.texture = texture;
    }

    public void resetTextureRegion(float x, float y, float width, float height) {
        this.u1 = x / texture.width;
        this.v1 = y / texture.height;
        this.u2 = this.u1 + width / texture.width;
        this.v2 = this.v1 + height / texture.height;

        this.w = Math.abs(this.u2 - this.u1);
        this.h = Math.abs(this.v2 - this.v1);

        this.x_pixels = (int) x;
        this.y_pixels = (int) y;

        this.w_pixels = width;
        this.h_pixels = height;

        this.width_to_height = w_pixels / h_pixels;
    }
}
