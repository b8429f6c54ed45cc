/*
 * Launches the app through AppDriver and compares the tab titles and the main tab's row titles
 * with fixed English lists. It then prints the visible texts and saves a picture of the window.
 * Rows are bound by hand through the adapter, so every item is read whether or not it fits on
 * screen.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The app starts from its launcher, past the store check's dialog (this build is installed from no store),
 * and shows its tabs and the main calculators. It is also the README's start command: it prints the
 * screen's visible texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherOpensMainScreenWithTabsAndCalculators() {
        val main = AppDriver.launchMain()

        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(
            listOf("Main", "Conversions", "Resources", "Formulas", "Favorites"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        )

        val list = main.findViewById<RecyclerView>(R.id.recicler_view)
        val adapter = list.adapter!!
        // Each position gets a fresh holder that is bound through the adapter; the cast is
        // unchecked because the adapter's holder type is not known here.
        val titles = (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            @Suppress("UNCHECKED_CAST")
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.nome_textview).text.toString().trim()
        }
        assertEquals(
            listOf(
                "Interior lighting", "Number of luminaires", "Luminous efficacy calculation", "Fluorescent tube color code",
                "Lamp power factor correction", "Lux meter", "LED strip power supply", "Illuminance on the floor",
                "Lamp savings", "Photobiological risk", "Specific power"
            ),
            titles
        )
        showScreen(main.window.decorView)
    }

    private fun showScreen(root: View) {
        fun texts(view: View): List<String> = when {
            // A view that is not shown is skipped together with all its children, and blank texts
            // are dropped.
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        println("Visible texts: " + texts(root).joinToString(" | "))
        // The bitmap takes the decor view's current size, so the window must already be laid out;
        // a width or height of zero makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; use closes the stream even if compress
        // fails.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
