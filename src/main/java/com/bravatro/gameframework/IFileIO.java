/*
 * Opens input streams for assets or files, and output streams for files, by name; each may throw
 * IOException.
 */
package com.bravatro.gameframework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IFileIO {
    public InputStream readAsset(String fileName) throws IOException;

    public InputStream readFile(String fileName) throws IOException;

    public OutputStream writeFile(String fileName) throws IOException;

}
