/*
 * One class serves three unrelated callbacks. Which one is live depends on the constructor, and
 * the other fields stay null. A call that belongs to another form finds its field null and returns
 * without effect; onClose then still returns false.
 */
package app.runnables

import androidx.appcompat.widget.SearchView
import app.dispatch2.CallbackDispatcher
import app.huawei.ConsentManager
import app.market.InAppReviewManager
import app.market.SearchBar
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * Three callbacks under one name: the close of the favourites editor's search, the end of an
 * in-app review request, and the choice made in the Huawei consent dialog. Each constructor sets
 * the fields its callback uses.
 */
class SearchCloseListener private constructor(
    private val searchListener: SearchBar.SearchListener?,
    private val inAppReviewManager: InAppReviewManager?,
    private val reviewManager: ReviewManager?,
    private val consentManager: ConsentManager?,
    private val consentCallback: ConsentManager.ConsentStatusCallback?
) : SearchView.OnCloseListener, OnCompleteListener<ReviewInfo>, ConsentManager.ConsentStatusCallback {

    constructor(searchListener: SearchBar.SearchListener, searchBar: SearchBar) :
            this(searchListener, null, null, null, null)

    /**
     * Sets both review fields together, which onComplete relies on when it dereferences
     * reviewManager.
     */
    constructor(inAppReviewManager: InAppReviewManager, reviewManager: ReviewManager) :
            this(null, inAppReviewManager, reviewManager, null, null)

    constructor(consentManager: ConsentManager, callback: ConsentManager.ConsentStatusCallback?) :
            this(null, null, null, consentManager, callback)

    /** The search closed: the whole list shows again. False lets SearchView close as usual. */
    override fun onClose(): Boolean {
        searchListener?.onSearchVisibilityChanged(false)
        // Returning true would stop SearchView from clearing and collapsing itself.
        return false
    }

    /**
     * The review request ended. If it succeeded and the activity is still there, the review flow
     * starts; when that ends, CallbackDispatcher resets the launch count.
     */
    override fun onComplete(task: Task<ReviewInfo>) {
        // Null for the search and consent forms, which makes this a no-op.
        val manager = inAppReviewManager ?: return
        // A failed request, or a screen destroyed while waiting, ends here without showing the
        // review.
        if (task.isSuccessful && !manager.destroyed) {
            // The Task from launchReviewFlow completes when the flow ends, whether or not a review
            // was left; its completion goes to a new CallbackDispatcher for this manager.
            reviewManager!!.launchReviewFlow(manager.context, task.result)
                .addOnCompleteListener { CallbackDispatcher(manager).onComplete(it) }
        }
    }

    /** The user chose in the consent dialog: the status is kept and applied to the ad requests. */
    override fun onConsentStatus(status: Int) {
        val manager = consentManager ?: return
        // Stored before it is applied, so the manager's field already holds the new status during
        // applyConsentStatus.
        manager.consentStatus = status
        // consentCallback may be null when the constructor got none.
        manager.applyConsentStatus(status, consentCallback)
    }
}
