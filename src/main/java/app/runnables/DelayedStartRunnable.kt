/*
 * A deferred action with two forms, one for each constructor; exactly one of fragment and listView
 * is set.
 */
package app.runnables

import android.widget.AbsListView
import it.Bratatix.androidutilsx.ui.MyFragment

/**
 * Posted once a screen has settled. For a fragment (the screenshots build fills and computes a
 * screen, then posts this) it hides the keyboard and takes the focus from the input fields, so the
 * capture shows no cursor; for a list it scrolls back to the first row.
 */
class DelayedStartRunnable private constructor(
    private val fragment: MyFragment?,
    private val listView: AbsListView?
) : Runnable {

    constructor(fragment: MyFragment) : this(fragment, null)

    constructor(listView: AbsListView) : this(null, listView)

    override fun run() {
        // Safe calls make run perform only the action of the form that was built.
        fragment?.hideKeyboard()
        listView?.setSelection(0)
    }
}
