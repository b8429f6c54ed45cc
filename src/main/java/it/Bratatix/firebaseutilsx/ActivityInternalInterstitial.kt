/*
 * Shows a full-screen promotion for another app, built from an InternalInterstitial passed as an
 * intent extra. It displays the banner, icon, name and description. Tapping any of these, or
 * either install button, opens the promoted app's store page and closes the activity. The store is
 * Huawei when the promoted package ends in .huawei, and Google otherwise. The close button starts
 * disabled, and a CountdownTask built with this activity is scheduled on a Timer.
 */
package it.Bratatix.firebaseutilsx

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.market.MarketLauncher
import app.market.MarketLauncher.Store
import app.topic.CountdownTask
import app.topic.InternalInterstitial
import com.google.android.material.floatingactionbutton.FloatingActionButton
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import java.util.Timer

class ActivityInternalInterstitial : AppCompatActivity(), View.OnClickListener {
  lateinit var bannerImageView: ImageView
  lateinit var iconImageView: ImageView
  lateinit var appNameTextView: TextView
  lateinit var appDescriptionTextView: TextView
  lateinit var fabLayout: LinearLayout
  lateinit var fab: FloatingActionButton
  lateinit var closeButton: Button
  lateinit var storeManager: GoogleMarketLauncher
  /**
   * Starts at 5; this class never changes it.
   */
  var secondsLeft = 5
  var interstitialData: InternalInterstitial? = null

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_internal_interstitial)
    bannerImageView = findViewById(R.id.banner_imageview)
    iconImageView = findViewById(R.id.icon_imageview)
    appNameTextView = findViewById(R.id.appname_textview)
    appDescriptionTextView = findViewById(R.id.description_textview)
    closeButton = findViewById(R.id.close_button)
    fab = findViewById(R.id.install_fab)
    fabLayout = findViewById(R.id.fab_layout)
    @Suppress("DEPRECATION")
    interstitialData = intent.getSerializableExtra("INTERNAL_INTERSTITIAL") as? InternalInterstitial
    // Example: package org.x.app.huawei selects HUAWEI; null data, a null package or any other
    // suffix selects GOOGLE.
    storeManager = GoogleMarketLauncher(
      this,
      if (interstitialData?.packageName?.endsWith(".huawei") == true) Store.HUAWEI else Store.GOOGLE
    )
    if (interstitialData != null) {
      bannerImageView.setImageResource(interstitialData!!.bannerResId)
      iconImageView.setImageResource(interstitialData!!.iconResId)
      appNameTextView.text = interstitialData!!.appName
      appDescriptionTextView.text = interstitialData!!.description
    }
    closeButton.isEnabled = false
    bannerImageView.setOnClickListener(this)
    iconImageView.setOnClickListener(this)
    appNameTextView.setOnClickListener(this)
    appDescriptionTextView.setOnClickListener(this)
    fabLayout.setOnClickListener(this)
    fab.setOnClickListener(this)
    closeButton.setOnClickListener(this)
    // The Timer runs the task on its own background thread, first with no delay and then every
    // 1000 ms.
    Timer().schedule(CountdownTask(this), 0, 1000)
  }

  override fun onClick(v: View) {
    if (v.id == bannerImageView.id || v.id == iconImageView.id || v.id == appNameTextView.id || v.id == appDescriptionTextView.id ||
      v.id == fabLayout.id || v.id == fab.id
    ) {
      // With null data or a null package name, content taps do nothing and the activity stays
      // open.
      interstitialData?.packageName?.let { packageName ->
        storeManager.openStorePage(packageName)
        finish()
      }
    } else if (v.id == closeButton.id) {
      finish()
    }
  }

  /**
   * Opens Huawei when that store is passed in; Google is used only as the default for a null
   * store.
   */
  class GoogleMarketLauncher(context: Context, store: Store?) :
    MarketLauncher(context, store) {
    override fun getDefaultStore(): Store {
      return Store.GOOGLE
    }
  }
}
