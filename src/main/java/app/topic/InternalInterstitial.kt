package app.topic

import java.io.Serializable

/**
 * Content of the app's own interstitial (ActivityInternalInterstitial): another app to promote.
 */
class InternalInterstitial(
    val packageName: String?,
    val bannerResId: Int,
    val iconResId: Int,
    val appName: String,
    val description: String,
) : Serializable
