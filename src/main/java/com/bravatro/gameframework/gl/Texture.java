/*
 * Loads an image asset into an OpenGL ES 1.x texture, optionally recoloring it first, and manages
 * that texture's id, filters and lifetime. The constructor reads the asset and uploads it at once,
 * so color changes requested later through changeColorToColor or changeColorToTexture reach the
 * GPU only after reload(), which deletes the old id and runs the load again. Recoloring works on
 * an int array copied out of the decoded Bitmap and written into a fresh ARGB_8888 bitmap before
 * GLUtils uploads it. setFilters acts on whatever texture is bound, so the load path binds its id
 * first and unbinds to 0 at the end.
 */
package com.bravatro.gameframework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.bravatro.gameframework.IFileIO;
import com.bravatro.gameframework.IGame;
import com.bravatro.gameframework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/*
    A texture loaded from an asset file
    textureId : created with glGenTextures
    width : texture width in pixels
    height : texture height in pixels
    fileName : texture file name
    width_to_height : width / height
 */
public class Texture {
    IFileIO fileIO;
    String fileName;
    GLGraphics glGraphics;
    /**
     * Starts at 0; reload deletes the current id only when this is nonzero.
     */
    int textureId;
    int minFilter;
    int magFilter;
    public int width;
    public int height;
    public float width_to_height;
    /**
     * The value -2 in srcColor1, dstColor and srcColor2 marks a change that was not requested;
     * loadFromFile tests against it to choose which upload paths run.
     */
    int srcColor1;
    int dstColor;
    int srcColor2;
    /**
     * Only the file name of the replacement texture is kept, so its asset is decoded again on
     * every load.
     */
    String dstTextureFileName;

    public Texture(IGame game, String fileName)
    {
        this.glGraphics = game.getGLGraphics();
        this.fileIO = game.getFileIO();
        this.fileName = fileName;
        this.height = -1;
        this.width = -1;
        this.width_to_height = 1.0f;
        this.dstColor = -2;
        this.srcColor2 = -2;
        this.srcColor1 = -2;
        this.dstTextureFileName = "";
        this.textureId = 0;
        loadFromFile();
    }

    /**
     * Only records the request; the pixels change on the next reload(), because the constructor
     * has already uploaded the image.
     */
    public void changeColorToColor(int colorFrom, int colorTo) {
        srcColor1 = colorFrom;
        dstColor = colorTo;
    }

    /**
     * Keeps the other texture's asset name, not its GL id, so the tile pixels come from decoding
     * that file again.
     */
    public void changeColorToTexture(int colorFrom, Texture texture_dst) {
        srcColor2 = colorFrom;
        dstTextureFileName = texture_dst.fileName;
    }


    /**
     * Replaces every pixel whose packed ARGB value equals colorfrom exactly, with no tolerance,
     * and returns a new ARGB_8888 bitmap; the input bitmap is left for the caller to recycle.
     */
    private Bitmap changeColorToColor(Bitmap bitmap, int colorfrom, int colorto)
    {
        int w, h;
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++)
        {
            if (pixels[i] == colorfrom)
            {
                pixels[i] = colorto;
            }
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Replaces pixels equal to colorfrom with the pixel at the same position in bitmap_dst,
     * wrapped with modulo so a smaller destination repeats; for example with w = 4 and w_dst = 3,
     * columns 0 to 3 read destination columns 0, 1, 2, 0, and rows wrap the same way through
     * h_dst.
     */
    private Bitmap changeColorToTexture(Bitmap bitmap, int colorfrom, Bitmap bitmap_dst) {
        int w, h;
        int colorw, colorh;
        int w_dst, h_dst;
        int colorw_dst, colorh_dst;
        w_dst = bitmap_dst.getWidth();
        h_dst = bitmap_dst.getHeight();
        int[] pixels_dst = new int[w_dst * h_dst];

        w = bitmap.getWidth();
        h = bitmap.getHeight();
        int[] pixels = new int[w * h];

        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap_dst.getPixels(pixels_dst, 0, w_dst, 0, 0, w_dst, h_dst);
        // the destination texture is tiled over the bitmap
        for (colorw = 0, colorh = 0, colorw_dst = 0, colorh_dst = 0; colorh < h; ){
            if (pixels[colorh * w + colorw] == colorfrom) {
                pixels[colorh * w + colorw] = pixels_dst[colorh_dst * w_dst + colorw_dst];
            }
            colorw++;
            colorw_dst = colorw % w_dst;
            // At the end of a row both column indices reset and the destination row is recomputed
            // for the next row; the loop ends once colorh reaches h.
            if (colorw == w){
                colorw = 0;
                colorw_dst = 0;
                colorh++;
                colorh_dst = colorh % h_dst;
            }
        }

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);


        return bitmap;
    }

    /**
     * Allocates an empty RGBA texture of the current width and height (null data) with linear
     * filtering and REPEAT wrapping; reload uses it when there is no file name to read.
     */
    private void createNewTexture()
    {
        GL10 gl = glGraphics.getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        this.textureId = textureIds[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
        setFilters(GL10.GL_LINEAR, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
    }

    /**
     * Generates a fresh id, decodes the asset, then uploads one of three ways: recolored,
     * recolored and tiled, or unchanged.
     */
    private void loadFromFile()
    {
        GL10 gl = glGraphics.getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        this.textureId = textureIds[0];

        InputStream inputStream = null;
        try {
            inputStream = fileIO.readAsset(fileName);

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // Example: a 256 by 128 image gives width_to_height 2.0; the float cast keeps the
            // fraction.
            width_to_height = (float)width / height;

            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

            // When both changes are set, this level-0 upload is replaced by the second one below,
            // which is why the recolored bitmap is carried into the next step.
            if ((srcColor1 != -2) && (dstColor != -2))
            {
                Bitmap bitmap_first = changeColorToColor(bitmap, srcColor1, dstColor);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap_first, 0);
                bitmap.recycle();
                bitmap = bitmap_first; // a color-to-texture change is made on top of this one
            }

            if ((srcColor2 != -2) && (dstTextureFileName != ""))
            {
                // The replacement asset's stream is closed right after decoding; the main stream
                // is closed in finally.
                InputStream dstInputStream = fileIO.readAsset(dstTextureFileName);
                Bitmap bitmap_texture = BitmapFactory.decodeStream(dstInputStream);
                dstInputStream.close();
                Bitmap bitmap_second = changeColorToTexture(bitmap, srcColor2, bitmap_texture);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap_second, 0);
                bitmap_second.recycle();
            }

            // Plain upload happens only when neither source color is set.
            if ((srcColor1 == -2) && (srcColor2 == -2))
            {
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            }

            bitmap.recycle();

            // Sets linear filters on the bound id, which also stores them in minFilter and
            // magFilter.
            setFilters(GL10.GL_LINEAR, GL10.GL_LINEAR);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        } catch (IOException e) {
            // Both names appear in the message because the failure may come from either asset.
            throw new RuntimeException("Couldn't load texture '" + fileName + "' or '" + dstTextureFileName + "'", e);
        }
        catch (OutOfMemoryError e){
            throw new OutOfMemoryError("Out of memory: Couldn't load bitmap '" + fileName + "' or '" + dstTextureFileName + "'");
        }
        finally {
            // Errors while closing are ignored so they don't replace the load result.
            if (inputStream != null)
            {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Rebuilds the GL texture, for instance after color changes were requested: deletes the old id
     * if one exists, loads or allocates again, then binds the new id, applies the filters held in
     * the fields and unbinds.
     */
    public void reload()
    {
        if (this.textureId != 0)
        {
            dispose();
        }
        if (this.fileName == "")
        {
            createNewTexture();
        }
        else loadFromFile();
        bind();
        setFilters(minFilter, magFilter);
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, 0);
    }

    /**
     * Stores the filters and applies them to the texture currently bound to GL_TEXTURE_2D; bind()
     * must come first or another texture receives them.
     */
    public void setFilters(int minFilter, int magFilter)
    {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        GL10 gl = glGraphics.getGL();
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
    }

    public void bind()
    {
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    /**
     * Binds, then deletes the id; textureId is not cleared here.
     */
    public void dispose()
    {
        GL10 gl = glGraphics.getGL();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        int[] textureIds = { textureId };
        gl.glDeleteTextures(1, textureIds, 0);
    }
}
