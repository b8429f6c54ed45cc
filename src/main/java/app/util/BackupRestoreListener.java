/*
 * Dialog click handler that restores a backup from a zip stream into the owner's destination
 * folder and reports the outcome. A click runs decompress on the UI thread; success shows a
 * confirmation dialog whose OK button goes to DialogClickHandler, and failure shows a long toast.
 * The input stream is used once and ends up closed through the ZipInputStream.
 */
package app.util;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import dialogs.DialogClickHandler;

public final class BackupRestoreListener implements DialogInterface.OnClickListener {

    /**
     * Supplies the context for the dialog and toast, the destination folder, and the name-cleaning
     * helper.
     */
    public final BackupManager owner;
    public final InputStream inputStream;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean decompression = decompress(this.owner, this.inputStream);

        if (decompression) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this.owner.context);
            dialog.setMessage(R.string.ripristino_effettuato_con_successo);
            dialog.setPositiveButton(android.R.string.ok, new DialogClickHandler(this.owner));
            dialog.create().show();
        } else {
            Toast.makeText(this.owner.context, R.string.errore_ripristino_backup, Toast.LENGTH_LONG).show();
        }
    }

    // Extracts the backup archive into the owner's folder, skipping the manifest; false on any error.
    private static boolean decompress(BackupManager owner, InputStream inputStream) {
        ZipInputStream zipStream = null;
        OutputStream fileStream = null;
        BufferedOutputStream bufferedStream = null;
        try {
            zipStream = new ZipInputStream(inputStream);
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                // Names are passed through owner.removeLeading with "." before they are matched
                // and split.
                String fileName = owner.removeLeading(entry.getName(), ".");
                // Directory entries are skipped because the folders each file needs are created
                // from its own path.
                if (fileName.endsWith("manifest.json") || entry.isDirectory()) {
                    continue;
                }
                String folder;
                if (fileName.contains("/")) {
                    // Splits at the last slash, keeping the slash in the folder; e.g.
                    // "prefs/a.xml" gives folder "prefs/" and file "a.xml".
                    int index = fileName.lastIndexOf("/") + 1;
                    folder = fileName.substring(0, index);
                    fileName = fileName.substring(index);
                } else {
                    folder = null;
                }
                File directory = owner.destinationDir;
                if (folder != null) {
                    directory = new File(owner.destinationDir, folder);
                }
                File target = new File(directory, fileName);
                // skip entries that would be written outside the destination folder
                if (!target.getCanonicalPath().startsWith(owner.destinationDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                // Folders are created only after the path check, so a skipped entry creates
                // nothing.
                if (folder != null && !directory.exists()) {
                    directory.mkdirs();
                }
                fileStream = new FileOutputStream(target);
                bufferedStream = new BufferedOutputStream(fileStream, 1024);
                byte[] buffer = new byte[1024];
                int read;
                // Copies the current entry in 1024-byte chunks; read returns -1 at the end of this
                // entry, not of the whole archive.
                while ((read = zipStream.read(buffer, 0, 1024)) != -1) {
                    bufferedStream.write(buffer, 0, read);
                }
                bufferedStream.flush();
                // Closed per entry so that each file is complete before the next one opens; the
                // finally block closes only the last stream again.
                bufferedStream.close();
                zipStream.closeEntry();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (Exception ignored) {
                }
            }
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (Exception ignored) {
                }
            }
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public BackupRestoreListener(BackupManager backupManager, InputStream inputStream) {
        this.owner = backupManager;
        this.inputStream = inputStream;
    }
}
