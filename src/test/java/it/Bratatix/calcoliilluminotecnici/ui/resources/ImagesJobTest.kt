/*
 * Robolectric tests that open screens from the second section with openScreen and check what they
 * show: titles, pictures, texts, print adapters, the energy label's two tabs, and the shared
 * screenshot of a whole list. The tests never set up screens themselves. They go through the
 * AppDriver helpers and the row helpers of this package. Those helpers also run pending
 * main-looper work, so each assertion sees a settled screen. The energy label test sizes and lays
 * out its root by hand before it looks up tab pages.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import it.Bratatix.calcoliilluminotecnici.AppDriver.idle
import it.Bratatix.calcoliilluminotecnici.AppDriver.openScreen
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The picture screens of the resources tab, the energy label, and printing or sharing a whole list. */
@RunWith(RobolectricTestRunner::class)
class ImagesJobTest {

    /**
     * Reads the title from the host activity's support action bar, so it fails at once if the
     * activity has none.
     */
    private val Fragment.title get() = (requireActivity() as AppCompatActivity).supportActionBar!!.title.toString()

    @Test
    fun colorTemperature() {
        val screen = openScreen<FragmentTemperaturaColore>(2, "Color temperature")
        assertEquals("Color temperature", screen.title)
        // texts() gathers every TextView under the root, so a one-item list means the only text on
        // screen is the title.
        assertEquals(listOf("Color temperature"), screen.requireView().texts())
    }

    @Test
    fun kruithofDiagramIsShownAndPrinted() {
        val screen = openScreen<FragmentDiagrammaKruithof>(2, "Kruithof curve")
        assertEquals("Kruithof curve", screen.title)
        assertEquals(R.drawable.diagramma_kruithof, screen.requireView().imageRes(R.id.imageview))
        // Printing takes the picture alone
        val print = screen.buildPrintAdapter()
        // assertSame checks that the print adapter holds the same image view instance that is on
        // screen.
        assertSame(screen.requireView().findViewById<View>(R.id.imageview), print.view)
        assertEquals("Kruithof curve", print.nomeStampa)
    }

    @Test
    fun visibleSpectrum() {
        val screen = openScreen<FragmentSpettroVisibile>(2, "Visible spectrum")
        assertEquals(R.drawable.spettro_luminoso, screen.requireView().imageRes(R.id.imageview))
    }

    @Test
    fun energyLabelShowsTheNewAndTheOldLabel() {
        val host = openScreen<FragmentTabNuovaEtichettaEnergetica>(2, "Energy label")
        val root = host.requireView()
        // Gives the root an exact 1080×1920 size and lays it out, then idles the main looper so
        // that work posted during layout has run before pages are looked up.
        fun layout() {
            root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            idle()
        }
        layout()
        val tabs = root.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("New label", "Old label"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // single throws if no page or more than one page of that type is attached, so it also
        // checks that each tab has exactly one page.
        fun page(type: Class<out FragmentEtichettaEnergeticaBase>) =
            host.childFragmentManager.fragments.single { type.isInstance(it) }.requireView()

        val newLabel = page(FragmentNuovaEtichettaEnergetica::class.java)
        assertEquals(R.drawable.new_eu_energetic_label, newLabel.imageRes(R.id.label_imageview))
        // The first two texts are the column headings, followed by class and range pairs: A then
        // B.
        assertEquals(listOf("Energy class", "Luminous efficacy", "A", "> 210", "B", "185-210"),
            newLabel.findViewById<View>(R.id.classi_layout).texts().take(6))
        // The last pair is the lowest class, G, with range 0-85.
        assertEquals(listOf("G", "0-85"), newLabel.findViewById<View>(R.id.classi_layout).texts().takeLast(2))

        // Selecting the second tab and laying out again brings the old label page in before it is
        // looked up.
        tabs.getTabAt(1)!!.select()
        layout()
        val oldLabel = page(FragmentVecchiaEtichettaEnergetica::class.java)
        assertEquals(R.drawable.old_eu_energetic_label, oldLabel.imageRes(R.id.label_imageview))
        assertEquals(listOf("Energy class", "Luminous efficacy", "A++", "> 120"),
            oldLabel.findViewById<View>(R.id.classi_layout).texts().take(4))
        // 16 texts are the 2 headings plus 7 class and range pairs.
        assertEquals(16, oldLabel.findViewById<View>(R.id.classi_layout).texts().size)
    }

    @Test
    fun aListScreenIsPrintedAndSharedWithAllItsRows() {
        val screen = openScreen<FragmentSimboli>(2, "Symbols")
        val list = screen.requireView() as ListView
        // The height spec 0 is MeasureSpec.UNSPECIFIED, so the row takes its natural height at the
        // list's exact width.
        val row = list.row(0).apply { measure(MeasureSpec.makeMeasureSpec(list.width, MeasureSpec.EXACTLY), 0) }
        // The Symbols list has 21 rows of equal height. With a 100 px row this gives 2100 px.
        val rows = 21 * row.measuredHeight
        // The rows must be taller than the visible list, so a capture of only the screen would
        // miss some of them.
        assertTrue(rows > list.height)
        val print = screen.buildPrintAdapter()
        // onStart draws the bitmap. Its height is every row plus a margin above and below, for
        // example 2100 + 2×40.
        print.onStart()
        assertEquals(rows + 2 * print.margin, print.bitmap.height)

        val detail = screen.requireActivity()
        assertTrue(shadowOf(detail).clickMenuItem(R.id.condividi_screenshot))
        var chooser: Intent? = null
        // The share finishes outside this thread. Each pass sleeps in real time and advances the
        // main looper 50 ms, and the loop gives up after 1000 passes.
        for (tick in 1..1000) {
            chooser = shadowOf(detail).nextStartedActivity
            if (chooser != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // The safe call leaves the action null if no activity was started, so the assertion fails
        // instead of throwing.
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        val png = File(detail.cacheDir, "Lighting_Calculations_Screenshot.png").inputStream().use { BitmapFactory.decodeStream(it) }
        // The list scrolled under the capture: every row is in the picture, under the action bar
        val listTop = IntArray(2).also { list.getLocationInWindow(it) }[1]
        // The picture must reach at least from the top of the window to the list's top plus the
        // full height of all rows.
        assertTrue(png.height >= listTop + rows)
    }
}
