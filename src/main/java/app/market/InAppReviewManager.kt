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
  private val store: MarketLauncher
) {
  var reviewShown: Boolean
  var reviewInProgress: Boolean
  private val appName: String
  private val prefs: SharedPreferences
  private var launchThreshold: Int
  private var daysThreshold: Int
  /**
   * Worked out once, at construction, by looking up the Google Play Store package.
   */
  private val hasPlayStore: Boolean

  init {
    reviewShown = false
    reviewInProgress = false
    appName = activity.getString(resIdAppName)
    prefs = activity.getSharedPreferences(PREFS_REVIEW_IN_APP, Context.MODE_PRIVATE)
    launchThreshold = 20
    daysThreshold = 30
    hasPlayStore = run {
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

  fun requestReview() {
    // Repeated calls are ignored while a review flow is running.
    if (reviewInProgress) return
    val manager = ReviewManagerFactory.create(activity)
    val request = manager.requestReviewFlow()
    // The outcome of the review-flow request is handled by SearchCloseListener, which gets this
    // object and the manager.
    request.addOnCompleteListener(SearchCloseListener(this, manager))
  }

  companion object {
    private const val PREFS_REVIEW_IN_APP = "review_in_app_prefs"
  }
}
