/*
 * Queues lines, triangles and rectangles as 2D vertex coordinates in one float array and draws
 * them from a single upload. Callers run beginBatch, then any number of draw calls, then endBatch.
 * Each draw call appends two floats per vertex and a FigureConfig with its vertex count, line
 * width, color, fill flag and alpha. endBatch uploads the array once, then walks the figure list
 * in insertion order. For each figure it sets the GL line width and color and draws that figure's
 * slice.
 */
package com.bravatro.gameframework.gl;

import android.graphics.Color;

import com.bravatro.gameframework.impl.GLGraphics;
import com.bravatro.gameframework.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class PolygonBatcher {
    GLGraphics glGraphics;
    Vertices vertices;
    /**
     * Interleaved x, y pairs; bufferIndex counts floats, not vertices.
     */
    float[] verticesBuffer;
    static final int TRIANGLE_VERTECES = 3;
    static final int RECT_VERTECES = 4;
    static final int LINE_VERTECES = 2;
    /**
     * Capacity in vertices; the float buffer is twice this length.
     */
    int maxVerticies;
    int bufferIndex;
    /**
     * One entry per draw call, in draw order; endBatch derives each figure's vertex offset from
     * the running sum of the counts stored here.
     */
    ArrayList<FigureConfig> figures;
    /**
     * Alpha of the last figure drawn, kept from one batch to the next.
     */
    float current_transparent;

    public PolygonBatcher(GLGraphics glGraphics) {
        this.glGraphics = glGraphics;
        this.figures = new ArrayList<FigureConfig>();
        this.current_transparent = 1.0f;
        this.maxVerticies = 50;
        this.verticesBuffer = new float[maxVerticies * 2];
        // Sized to maxVerticies, so it is rebuilt whenever that capacity grows.
        this.vertices = new Vertices(glGraphics, maxVerticies, 0, false, false);
        this.bufferIndex = 0;
    }

    /**
     * Takes the needed length in floats. One doubling always suffices, because each draw call adds
     * at most 8 floats and capacity starts at 100 floats. For example, bufferIndex 96 plus a
     * rectangle needs 104 > 100, so capacity becomes 100 vertices and 200 floats.
     */
    private void checkBufferSize(int num_verticies) {
        if (maxVerticies * 2 < num_verticies) {
            //we need to resize the buffers ...
            maxVerticies *= 2;
            // Arrays.copyOf keeps the floats already queued in this batch; the new Vertices can
            // start empty because data is only uploaded in endBatch.
            this.verticesBuffer = Arrays.copyOf(verticesBuffer, maxVerticies * 2); // the figures of this batch stay
            this.vertices = new Vertices(glGraphics, maxVerticies, 0, false, false);
        }
    }

    /**
     * Must run before each batch's draw calls; otherwise earlier floats and figures stay queued
     * and are drawn again.
     */
    public void beginBatch() {
        this.bufferIndex = 0;
        this.figures.clear();
    }

    public void endBatch() {
        // Uploads the first bufferIndex floats, once for the whole batch.
        vertices.setVertices(verticesBuffer, 0, bufferIndex);
        vertices.bind();
        // Counts vertices and is advanced by each figure's verteces_num, so figures draw from
        // consecutive slices of the uploaded data.
        int offset = 0;
        for (FigureConfig fig_conf : this.figures) {
            if (current_transparent != fig_conf.transparent) {
                current_transparent = fig_conf.transparent;
            }
            glGraphics.getGL().glLineWidth(fig_conf.line_width);
            // Color.red, green and blue extract the 0-255 channels of the packed int, and dividing
            // by 255 maps them to the 0-1 range glColor4f takes; alpha comes from the figure.
            glGraphics.getGL().glColor4f((float) Color.red(fig_conf.line_color) / 255,
                    (float) Color.green(fig_conf.line_color) / 255,
                    (float) Color.blue(fig_conf.line_color) / 255, current_transparent);
            // Filled figures draw as a triangle strip, the others as a closed line loop; a loop of
            // two vertices is a single segment.
            vertices.draw(fig_conf.fill_fig ? GL10.GL_TRIANGLE_STRIP : GL10.GL_LINE_LOOP, offset, fig_conf
                    .verteces_num);
            offset += fig_conf.verteces_num;
        }
        vertices.unbind();
    }

    public void drawLine(float x1, float y1, float x2, float y2, float linewidth, int color, float transparent) {
        checkBufferSize(bufferIndex + 4);
        verticesBuffer[bufferIndex++] = x1;
        verticesBuffer[bufferIndex++] = y1;
        verticesBuffer[bufferIndex++] = x2;
        verticesBuffer[bufferIndex++] = y2;
        this.figures.add(new FigureConfig(LINE_VERTECES, linewidth, color, false, transparent));
    }

    /**
     * Three vertices form one triangle, either as a strip or as an outline loop.
     */
    public void drawTriangle(float x1, float y1, float x2, float y2, float x3, float y3, float linewidth,
                             int color, boolean fill, float transparent) {
        checkBufferSize(bufferIndex + 6);
        verticesBuffer[bufferIndex++] = x1;
        verticesBuffer[bufferIndex++] = y1;
        verticesBuffer[bufferIndex++] = x2;
        verticesBuffer[bufferIndex++] = y2;
        verticesBuffer[bufferIndex++] = x3;
        verticesBuffer[bufferIndex++] = y3;
        this.figures.add(new FigureConfig(TRIANGLE_VERTECES, linewidth, color, fill, transparent));
    }

    public void drawRect(float x, float y, float width, float height, float linewidth, int color, boolean fill, float transparent) {
        checkBufferSize(bufferIndex + 8);

        // Corners 1 to 4 are (x,y), (x+width,y), (x+width,y+height) and (x,y+height).
        float x1 = x,
                x2 = x + width;
        float x3 = x2,
                x4 = x1;

        float y1 = y,
                y2 = y,
                y3 = y + height,
                y4 = y + height;

        // filled rects use triangle-strip order, outlines use line-loop order
        verticesBuffer[bufferIndex++] = x1;
        verticesBuffer[bufferIndex++] = y1;
        verticesBuffer[bufferIndex++] = x2;
        verticesBuffer[bufferIndex++] = y2;
        // Filled order is corners 1, 2, 4, 3 so the strip forms two triangles; outline order walks
        // the perimeter. For example, x 0, y 0, width 2, height 1 filled gives (0,0), (2,0),
        // (0,1), (2,1).
        verticesBuffer[bufferIndex++] = (fill ? x1 : x3);
        verticesBuffer[bufferIndex++] = y3;
        verticesBuffer[bufferIndex++] = (fill ? x3 : x4);
        verticesBuffer[bufferIndex++] = y4;

        this.figures.add(new FigureConfig(RECT_VERTECES, linewidth, color, fill, transparent));
    }

    /**
     * Rotates the rectangle about its centre: x, y and the size describe the unrotated box, and
     * angle is multiplied by Vector2.TO_RADIANS before cos and sin are taken.
     */
    public void drawRect(float x, float y, float width, float height, float angle, float linewidth,
                         int color, boolean fill, float transparent) {
        checkBufferSize(bufferIndex + 8);

        float dx1 = -width / 2,
                dy1 = -height / 2,
                dx2 = width / 2,
                dy2 = height / 2;
        float x1, y1, x2, y2, x3, y3, x4, y4;

        float centerX = x + width / 2;
        float centerY = y + height / 2;
        float rad = Vector2.TO_RADIANS * angle;
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);

        // Each corner offset from the centre is rotated with the standard 2D rotation. With width
        // 2, height 1 at (0,0) and angle 90, corner 1 at (-1, -0.5) turns into about (0.5, -1),
        // and adding centre (1, 0.5) places it at (1.5, -0.5).
        x1 = dx1 * cos - dy1 * sin;
        y1 = dx1 * sin + dy1 * cos;

        x2 = dx2 * cos - dy1 * sin;
        y2 = dx2 * sin + dy1 * cos;

        x3 = dx2 * cos - dy2 * sin;
        y3 = dx2 * sin + dy2 * cos;

        x4 = dx1 * cos - dy2 * sin;
        y4 = dx1 * sin + dy2 * cos;

        x1 += centerX;
        y1 += centerY;

        x2 += centerX;
        y2 += centerY;

        x3 += centerX;
        y3 += centerY;

        x4 += centerX;
        y4 += centerY;

        verticesBuffer[bufferIndex++] = x1;
        verticesBuffer[bufferIndex++] = y1;
        verticesBuffer[bufferIndex++] = x2;
        verticesBuffer[bufferIndex++] = y2;
        // Same ordering as the axis-aligned version: filled sends corners 1, 2, 4, 3 for the
        // strip, outlines send 1, 2, 3, 4 for the loop.
        verticesBuffer[bufferIndex++] = (fill ? x4 : x3);
        verticesBuffer[bufferIndex++] = (fill ? y4 : y3);
        verticesBuffer[bufferIndex++] = (fill ? x3 : x4);
        verticesBuffer[bufferIndex++] = (fill ? y3 : y4);
        this.figures.add(new FigureConfig(RECT_VERTECES, linewidth, color, fill, transparent));
    }

    /**
     * Per-call settings replayed by endBatch. verteces_num must equal the number of x, y pairs the
     * call appended, or every later figure reads the wrong slice.
     */
    private class FigureConfig {
        public int verteces_num;
        public float line_width;
        public int line_color;
        public boolean fill_fig;
        public float transparent;

        FigureConfig(int verteces_num, float line_width, int line_color, boolean fill_fig, float transparent) {
            this.verteces_num = verteces_num;
            this.line_width = line_width;
            this.line_color = line_color;
            this.fill_fig = fill_fig;
            this.transparent = transparent;
        }
    }
}
