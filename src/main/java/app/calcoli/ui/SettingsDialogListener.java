/*
 * Handles a button press in a settings dialog, with the behaviour picked by an integer fixed at
 * construction. Action 0 opens the main activity, and action 1 first clears the stored element
 * order and then does the same. Any other value clears every preferences file, deletes each app
 * data subdirectory except lib, and restarts the app through AppRestarter.
 */
package app.calcoli.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import app.util.AppRestarter;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityImpostazioni;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityMain;

import java.io.File;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ActivityImpostazioni settingsActivity;

    @Override
    public final void onClick(DialogInterface di, int which) {
        // which, the pressed button, is ignored; only action decides what happens.
        switch (action) {
            case 0:
                ActivityImpostazioni impostazioni = settingsActivity;
                Intent intentListaCalcoli = new Intent(impostazioni, ActivityMain.class);
                impostazioni.startActivity(intentListaCalcoli);
                return;
            case 1:
                ActivityImpostazioni impostazioni2 = settingsActivity;
                // Clearing this file drops the custom element order before the main activity is
                // opened again.
                SharedPreferences sharedPreferences = impostazioni2.getSharedPreferences("ordine_elementi_schede", Context.MODE_PRIVATE);
                sharedPreferences.edit().clear().apply();
                final Intent intentListaCalcoli2 = new Intent(impostazioni2, ActivityMain.class);
                impostazioni2.startActivity(intentListaCalcoli2);
                return;
            default:
                // Reset path: preferences are cleared through the SharedPreferences API before
                // their files are deleted, and commit writes synchronously so each clear finishes
                // first.
                Context appContext = settingsActivity;
                AppRestarter resetter = new AppRestarter(appContext);
                File appCacheDir = appContext.getCacheDir();
                // The app's data directory is taken as the parent of the cache directory.
                String str = appCacheDir.getParent();
                File appDir = new File(str);
                if (appDir.exists()) {
                    String settingsDirPath = appContext.getFilesDir().getParent() + "/shared_prefs/";
                    File settingsDir = new File(settingsDirPath);
                    String[] prefsFiles = settingsDir.list();
                    // list() gives null while there is no preferences directory yet.
                    for (String prefsName : prefsFiles != null ? prefsFiles : new String[0]) {
                        // Preference names come from file names with .xml removed, so settings.xml
                        // becomes settings; replace removes every occurrence, not only a trailing
                        // one.
                        String prefName = prefsName.replace(".xml", "");
                        SharedPreferences sharedPreferences2 = resetter.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                        sharedPreferences2.edit().clear().commit();
                    }
                    String[] children = appDir.list();
                    int len = children.length;
                    for (int i = 0; i < len; ++i) {
                        String appSubDirBase = children[i];
                        // lib is kept; every other entry, including shared_prefs and the cache
                        // directory, is deleted recursively.
                        if (!appSubDirBase.equals("lib")) {
                            File appSubDir = new File(appDir, appSubDirBase);
                            resetter.deleteRecursive(appSubDir);
                        }
                    }
                }
                // The restart happens whether or not the data directory existed.
                resetter.restartApp();
                return;
        }
    }

    public SettingsDialogListener(ActivityImpostazioni activityImpostazioni, int action) {
        this.action = action;
        this.settingsActivity = activityImpostazioni;
    }
}
