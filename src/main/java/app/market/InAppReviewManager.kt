/*
 * Holds the state and settings for asking the user for an in-app review: the app name, a private
 * preferences file, prompt thresholds of 20 launches and 30 days, and whether the Play Store
 * package is installed. showReview requests a review flow and passes the result, together with
 * this manager and the ReviewManager, to a SearchCloseListener.
 */
package app.market

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import app.runnables.SearchCloseListener
import com.google.android.play.core.review.ReviewManagerFactory

class InAppReviewManager(
  private val activity: Activity,
  resIdAppName: Int,
  val listener: MarketLauncher
) {
  var reviewShown: Boolean
  var reviewInProgress: Boolean
  var forceShow = false
  var destroyed = false
  val appName: String
  val preferences: SharedPreferences
  var launchesUntilPrompt: Int
  var daysUntilPrompt: Int
  val useInAppReview: Boolean
  val context: Activity
    get() = activity

  init {
    reviewShown = false
    reviewInProgress = false
    appName = activity.getString(resIdAppName)
    preferences = activity.getSharedPreferences(PREFS_REVIEW_IN_APP, Context.MODE_PRIVATE)
    launchesUntilPrompt = 20
    daysUntilPrompt = 30
    // Computed once at construction: true only if the com.android.vending package is found;
    // NameNotFoundException makes it false.
    useInAppReview = run {
      val pm: PackageManager = activity.packageManager
      try {
        pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES)
        true
      } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        false
      }
    }
  }

  fun showReview() {
    // No new request is started while reviewInProgress is true.
    if (reviewInProgress) return
    val manager = ReviewManagerFactory.create(activity)
    val request = manager.requestReviewFlow()
    request.addOnCompleteListener(SearchCloseListener(this, manager))
  }

  companion object {
    private const val PREFS_REVIEW_IN_APP = "review_in_app_prefs"
  }
}
