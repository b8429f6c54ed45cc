/*
 * Describes one element shown in a tab: its title, icon, optional class, highlight flag, label and
 * key.
 */
package app.scheda

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

open class SchedaElement(@param:StringRes val titleResId: Int,
                         val type: Class<*>?,
                         @param:DrawableRes val iconResId: Int,
                         val highlighted: Boolean,
                         val key: String,
                         val label: String?) : Serializable {

    /**
     * Identity is the key alone. The hash is the key's length, so equal keys always hash alike;
     * "ab" and "cd" share a hash but are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return key == (other as? SchedaElement)?.key
    }

    override fun hashCode(): Int {
        return key.length
    }
}
