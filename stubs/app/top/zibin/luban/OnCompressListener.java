/*
 * Small replacement for the Luban image compression library (top.zibin.luban), which no public
 * Maven repository serves: the listener of one compression, with the members the app calls.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Called before the compression starts. */
    void onStart();

    /** Called with the compressed file. */
    void onSuccess(File file);

    /** Called when the image could not be compressed. */
    void onError(Throwable e);
}
