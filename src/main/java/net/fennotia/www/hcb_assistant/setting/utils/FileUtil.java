package net.fennotia.www.hcb_assistant.setting.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures as JPEG files: into a given folder (announced to the gallery) or into the app's
 * picture folder.
 */
public class FileUtil {

    /** The app's own picture folder (external if there is one). */
    private static File pictureDir(Context context) {
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) dir = new File(context.getFilesDir(), "Pictures");
        dir.mkdirs();
        return dir;
    }

    /** A file of that name in the app's picture folder, as a Uri (for a crop's output). */
    public static Uri getFilePath2(String fileName) {
        return Uri.fromFile(new File(pictureDir(x.app()), fileName));
    }

    /** Saves the bitmap in the app's picture folder; returns its path, or "" if it could not. */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        return write(new File(pictureDir(context), fileName), bitmap);
    }

    /** Saves the bitmap in the given folder and tells the gallery; returns its path, or "". */
    public static String saveFile(Context context, String dirPath, String fileName, Bitmap bitmap) {
        File dir = new File(dirPath);
        dir.mkdirs();
        String path = write(new File(dir, fileName), bitmap);
        if (!path.equals("")) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        return path;
    }

    private static String write(File file, Bitmap bitmap) {
        if (bitmap == null) return "";
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
