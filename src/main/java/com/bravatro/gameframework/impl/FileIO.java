/*
 * Opens streams for the game, reading packaged assets through the AssetManager and reading or
 * writing files in the app's private storage; callers close each returned stream.
 */
package com.bravatro.gameframework.impl;

import android.content.Context;

import com.bravatro.gameframework.IFileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
    Assets are read from the apk, files are read and written in the app's files
 */
public class FileIO implements IFileIO {
    Context context;

    public FileIO(Context context) {
        this.context = context;
    }

    public InputStream readAsset(String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }

    public InputStream readFile(String fileName) throws IOException {
        return context.openFileInput(fileName);
    }

    /**
     * MODE_PRIVATE replaces any existing file of that name instead of appending.
     */
    public OutputStream writeFile(String fileName) throws IOException {
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }
}
