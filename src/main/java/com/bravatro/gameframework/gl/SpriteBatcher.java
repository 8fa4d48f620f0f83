/*
 * Queues textured, optionally rotated quads in a float array and draws each run of sprites that
 * share a texture with one indexed glDrawElements call. Calls go beginBatch, any number of
 * drawSprite, then endBatch, and drawSprite flushes the pending sprites itself when the texture
 * changes or the array is full. Each sprite becomes four vertices of eight floats, and the index
 * pattern built once in the constructor turns each four vertices into two triangles. The Vertices
 * object owns the GL-side buffers, while verticesBuffer, bufferIndex, numSprites and texture are
 * the staging state between calls.
 */
package com.bravatro.gameframework.gl;

import com.bravatro.gameframework.impl.GLGraphics;
import com.bravatro.gameframework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/*
    Collects sprites and draws them in as few calls as it can
    (x, y) : the sprite's center
    transparent : the sprite's alpha
    A batch may mix regions of several textures: it is flushed whenever the texture changes
 */
public class SpriteBatcher {
    /**
     * 256 sprites need 1024 vertices, so the highest index, 1023, fits easily in the short
     * indices.
     */
    static final int MAX_SPRITES = 256;
    static final int VERTEX_FLOATS = 8;    // x, y, r, g, b, a, u, v
    final GLGraphics glGraphics;
    final float[] verticesBuffer;
    int bufferIndex;
    final Vertices vertices;
    int numSprites;
    Texture texture;

    public SpriteBatcher(GLGraphics glGraphics) {
        this.glGraphics = glGraphics;
        // 256 sprites * 4 vertices * 8 floats = 8192 floats.
        this.verticesBuffer = new float[MAX_SPRITES * 4 * VERTEX_FLOATS];
        // Colour and texture coordinates both on give Vertices 8 floats per vertex, matching
        // VERTEX_FLOATS.
        this.vertices = new Vertices(glGraphics, MAX_SPRITES * 4, MAX_SPRITES * 6, true, true);

        short[] indices = new short[MAX_SPRITES * 6];
        // Sprite k uses vertices j = 4k onward, split into triangles (j, j+1, j+2) and (j+2, j+3,
        // j); sprite 1 gets 4, 5, 6, 6, 7, 4.
        for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
            indices[i] = (short) j;
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) j;
        }
        vertices.setIndices(indices, 0, indices.length);
    }

    public void beginBatch() {
        numSprites = 0;
        bufferIndex = 0;
        // A null texture makes the first drawSprite take the flush branch, which draws nothing at
        // zero sprites, and adopt the region's texture.
        texture = null;
    }

    public void endBatch() {
        if (numSprites > 0) {
            GL10 gl = glGraphics.getGL();
            gl.glEnable(GL10.GL_TEXTURE_2D);
            texture.bind();
            // bufferIndex counts floats, which is numSprites * 32 here.
            vertices.setVertices(verticesBuffer, 0, bufferIndex);
            vertices.bind();
            vertices.draw(GL10.GL_TRIANGLES, 0, numSprites * 6);
            vertices.unbind();
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }
        // texture is kept, so a following sprite with the same texture does not force another
        // flush.
        numSprites = 0;
        bufferIndex = 0;
    }

    public void drawSprite(float x, float y, float width, float height, TextureRegion region, float transparent) {
        drawSprite(x, y, width, height, 0, region, transparent);
    }

    public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region,
                           float transparent) {
        // Flushing before adding draws the queued sprites with the texture they were queued for;
        // the counter check stops writes past 256 sprites.
        if (region.texture != texture || numSprites == MAX_SPRITES) {
            endBatch();
            texture = region.texture;
        }

        // Each corner (±halfWidth, ±halfHeight) is rotated counter-clockwise by angle degrees
        // about the center (x, y); at angle 0 the lower left corner is simply (x - halfWidth, y -
        // halfHeight).
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float rad = angle * Vector2.TO_RADIANS;
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);

        // lower left, lower right, upper right, upper left; v grows downwards in the texture
        addVertex(x + (-halfWidth * cos + halfHeight * sin), y + (-halfWidth * sin - halfHeight * cos),
                region.u1, region.v2, transparent);
        addVertex(x + (halfWidth * cos + halfHeight * sin), y + (halfWidth * sin - halfHeight * cos),
                region.u2, region.v2, transparent);
        addVertex(x + (halfWidth * cos - halfHeight * sin), y + (halfWidth * sin + halfHeight * cos),
                region.u2, region.v1, transparent);
        addVertex(x + (-halfWidth * cos - halfHeight * sin), y + (-halfWidth * sin + halfHeight * cos),
                region.u1, region.v1, transparent);
        numSprites++;
    }

    /**
     * Writes white r, g, b and the given alpha between position and texture coordinates, the
     * layout Vertices.bind expects.
     */
    private void addVertex(float x, float y, float u, float v, float transparent) {
        verticesBuffer[bufferIndex++] = x;
        verticesBuffer[bufferIndex++] = y;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = transparent;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }
}
