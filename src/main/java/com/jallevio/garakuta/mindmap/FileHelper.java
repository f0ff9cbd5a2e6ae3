package com.jallevio.garakuta.mindmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the app: the pictures folder for exported images.
 */
public class FileHelper {
    private static final String TAG = "FileHelper";

    /** The app's own pictures folder. */
    public final File PICTURES_FOLDER;

    public FileHelper(Context context) {
        PICTURES_FOLDER = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Writes the bitmap to file as a PNG, creating its folder if needed. Errors are only logged.
     */
    public static void writeImageFile(Bitmap bitmap, File file, Context context) {
        Log.v(TAG, "writeImageFile >>");
        File folder = file.getParentFile();
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "writeImageFile: cannot create " + folder);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "writeImageFile: " + file, e);
        }
        Log.v(TAG, "writeImageFile <<");
    }
}
