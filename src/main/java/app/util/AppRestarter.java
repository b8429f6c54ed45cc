/*
 * Restarts the app: it kills the process named after the package with a ":background_crash"
 * suffix, if one is running, schedules the launch activity through AlarmManager and then exits the
 * current process. The alarm is set before exiting so that something is left to relaunch the app.
 * deleteRecursive is a separate helper that deletes a file tree depth first.
 */
package app.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.util.List;

public class AppRestarter {

  public final Context context;
  public final PackageManager packageManager;

  public AppRestarter(Context context) {
    this.context = context;
    packageManager = context.getPackageManager();
  }

  /**
   * Children are deleted before their directory, and the walk stops at the first failure,
   * returning false with the rest of the tree left in place.
   */
  public final boolean deleteRecursive(File fileOrDirectory) {
    if (fileOrDirectory.isDirectory()) {
      for (String fileName : fileOrDirectory.list()) {
        File child = new File(fileOrDirectory, fileName);
        if(!deleteRecursive(child)) return false;
      }
    }
    return fileOrDirectory.delete();
  }

  public void restartApp() {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

    // Stays 0 when no crash process is found, which skips the kill below.
    int pid = 0;
    for (int i = 0; i < runningAppProcesses.size(); i++) {
      ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(i);
      String crashProcessName = context.getPackageName() + ":background_crash";
      if (runningAppProcessInfo.processName.equals(crashProcessName)) {
        pid = runningAppProcessInfo.pid;
        break;
      }
    }

    Intent i = packageManager.getLaunchIntentForPackage(context.getPackageName());
    // CLEAR_TASK together with a new launch starts the app with a fresh task stack.
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
               Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // FLAG_CANCEL_CURRENT replaces any pending intent left with the same request code. From API 23
    // a PendingIntent states its mutability, and from API 31 it must.
    int flags = PendingIntent.FLAG_CANCEL_CURRENT;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
    // Fixed request code; FLAG_CANCEL_CURRENT makes each restart replace the previous pending
    // intent.
    PendingIntent pi = PendingIntent.getActivity(context, 1984, i, flags);
    AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // Fires 100 ms after now on wall-clock time, after System.exit below has ended this process.
    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pi);

    if(pid != 0) {
      Process.killProcess(pid);
    }
    System.exit(0);
  }

}
