package app.calcoli.ui

import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityMain

class BannerAdLoader(private val activity: ActivityMain) : (String?) -> Unit
{
    override fun invoke(s: String?)
    {
        val adId =
                if ("huawei" == "huawei")
                    "ca-app-pub-0000000000000000/0000000001"
                else
                    "ca-app-pub-0000000000000000/0000000002"

        // The message argument is ignored; nothing loads when the activity has no ads loader.
        activity.googleAdsLoader?.loadAd(activity, adId, null)
    }
}
