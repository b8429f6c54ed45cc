/*
 * Firebase Messaging service that renews the topic subscription whenever the token changes.
 */
package app.topic

import app.purchase.SettingsManager
import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Receives the app's push messages. With each new token the device is (un)subscribed from the
 * topic "free", which only non-PRO users get.
 */
open class BaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        // The flag is true for users without PRO and is read from SettingsManager at each token
        // change.
        TopicSubscriber(this, !SettingsManager.getInstance(this).isSubscribed).updateSubscription()
    }
}
