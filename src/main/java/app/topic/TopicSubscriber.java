/*
 * Brings this device's Firebase Cloud Messaging subscription to the "free" topic in line with the
 * requested flag. A boolean in the private "topic" preferences file lets it skip the network call
 * when the stored state already matches. Otherwise it starts an asynchronous request, and
 * TopicSubscriptionListener writes the outcome back to the same preferences.
 */
package app.topic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

public class TopicSubscriber {

    public final boolean subscribe;
    public final SharedPreferences prefs;

    public TopicSubscriber(Context context, boolean subscribe) {
        this.subscribe = subscribe;
        prefs = context.getSharedPreferences("topic", Context.MODE_PRIVATE);
    }

    public void updateSubscription() {
        // Defaults to false when the key is absent, so on a first run with subscribe set to true
        // Firebase is always contacted.
        boolean localSubscribed = prefs.getBoolean("subscribed", false);

        if (subscribe) {
            if (localSubscribed) {
                Log.d("n", "Topic \"free\" già sottoscritto");
            } else {
                try {
                    FirebaseMessaging
                            .getInstance()
                            .subscribeToTopic("free")
                            .addOnCompleteListener(new TopicSubscriptionListener(this, 0));
                } catch (Exception e) {
                    // Only exceptions thrown while starting the request are caught here; the
                    // request's own success or failure arrives later in the listener.
                    e.printStackTrace();
                }
            }
        } else {
            if (!localSubscribed) {
                Log.d("n", "Iscrizione al topic \"free\" già annullata");
            } else {
                try {
                    FirebaseMessaging
                            .getInstance()
                            .unsubscribeFromTopic("free")
                            .addOnCompleteListener(new TopicSubscriptionListener(this, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
