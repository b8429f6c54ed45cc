package app.purchase

import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityMain

/**
 * The main screen that set up the ads loader; the loaders keep it as consentCallback.
 */
class ConsentCallback(val activity: ActivityMain)
