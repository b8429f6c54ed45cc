package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// uris for files of the cache folder, to share them with other apps. The FileProvider
 * with this authority is declared in the manifest (paths: res/xml/file_paths.xml).
 */
public final class UriUtils {
    private UriUtils() {
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority is the package name plus ".fileprovider" and must match the declared
        // provider. FileProvider throws IllegalArgumentException for a file outside its configured
        // paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
