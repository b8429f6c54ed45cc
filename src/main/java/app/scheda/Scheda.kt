/*
 * Describes a tab with an id, a name string and an icon. It holds an ordered list of elements that
 * can only grow through addElement.
 */
package app.scheda

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

class Scheda(
        val id: String,
        @param:StringRes val nameResId: Int,
        @param:DrawableRes val iconResId: Int
) : Serializable {

    private val elements: MutableList<SchedaElement?> = mutableListOf<SchedaElement?>()


    /**
     * Returns a copy, so callers can reorder or edit it without touching the tab's own list.
     */
    fun getElements(): MutableList<SchedaElement?> {
        return elements.toMutableList()
    }

    fun addElement(element: SchedaElement): Boolean {
        return elements.add(element)
    }


    /**
     * Equality and the hash use only id, name and icon. Two tabs with different elements are
     * therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is Scheda) {
            return false
        } else {
            val that: Scheda = other
            if (this.id != that.id) {
                return false
            } else if (this.nameResId != that.nameResId) {
                return false
            } else {
                return this.iconResId == that.iconResId
            }
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + nameResId
        result = 31 * result + iconResId
        return result
    }

    override fun toString(): String {
        return ("Scheda(id=" + this.id + ", resIdNome=" + this.nameResId + ", resIdIcona=" + this.iconResId + ')')
    }
}
