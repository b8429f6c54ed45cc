/*
 * Robolectric tests of a calculator's print and screenshot-share menu items. For printing,
 * `recordPrintJobs` installs a real `PrintManager` built on a proxy service that records each
 * job's name and document adapter, so it must be called before the print item is clicked. Sharing
 * writes the screenshot to the cache directory off the main thread, so the test waits for the
 * chooser before checking the intent, the content URI and the PNG file.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.print.PrintManager
import it.Bratatix.calcoliilluminotecnici.AppDriver.openScreen
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentCalcoloEfficaciaLuminosa
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import print.BitmapPrintAdapter
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PrintShareJobsTest {

    @Test
    fun printHandsTheCalculatorToThePrintManager() {
        val detail = openScreen<FragmentCalcoloEfficaciaLuminosa>(0, "Luminous efficacy calculation").requireActivity()
        val jobs = recordPrintJobs(detail)
        assertTrue(shadowOf(detail).clickMenuItem(R.id.stampa))
        // Exactly one print job must reach the service.
        val (name, adapter) = jobs.single()
        assertEquals("Lighting Calculations Document", name)
        assertEquals("Luminous efficacy calculation", (adapter as BitmapPrintAdapter).nomeStampa)
    }

    @Test
    fun shareScreenshotSendsThePngThroughTheFileProvider() {
        val detail = openScreen<FragmentCalcoloEfficaciaLuminosa>(0, "Luminous efficacy calculation").requireActivity()
        assertTrue(shadowOf(detail).clickMenuItem(R.id.condividi_screenshot))
        // The screenshot is made in the background, so the chooser is polled for with `waitFor`.
        val chooser = waitFor { shadowOf(detail).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/png", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file is exposed through the app's file provider under its cache path.
        assertEquals("content://it.ettoregallina.calcoliilluminotecnici.huawei.fileprovider/cache/Lighting_Calculations_Screenshot.png", uri.toString())
        val png = File(detail.cacheDir, "Lighting_Calculations_Screenshot.png")
        // The saved file must decode as a bitmap with a nonzero width.
        assertTrue(png.inputStream().use { BitmapFactory.decodeStream(it) }.width > 0)
    }

    /** Stands in for the system's print service of [activity]: records each job's name and adapter. */
    private fun recordPrintJobs(activity: Activity): List<Pair<String, Any>> {
        // Filled by the proxy as print calls arrive; the same list is returned, so the caller sees
        // jobs added later.
        val jobs = mutableListOf<Pair<String, Any>>()
        val serviceType = Class.forName("android.print.IPrintManager")
        // A dynamic proxy implements the hidden print service interface, so no real print service
        // is needed.
        val service = Proxy.newProxyInstance(serviceType.classLoader, arrayOf(serviceType)) { _, method, args ->
            if (method.name == "print") jobs += args[0] as String to ReflectionHelpers.getField<Any>(args[1], "mDocumentAdapter")
            null
        }
        // `PrintManager` has no public constructor, so it is built by reflection around the proxy
        // service.
        val printManager = ReflectionHelpers.callConstructor(
            PrintManager::class.java, from(Context::class.java, activity), from(serviceType, service),
            from(Int::class.javaPrimitiveType, 0), from(Int::class.javaPrimitiveType, 0)
        )
        // Registering it on the activity's base context makes the activity's lookup of the print
        // service return this manager.
        Shadow.extract<ShadowContextImpl>(activity.baseContext).setSystemService(Context.PRINT_SERVICE, printManager)
        return jobs
    }
}
