/*
 * Receives the completion of a topic request started by TopicSubscriber and records the result
 * under "subscribed" in that subscriber's preferences.
 */
package app.topic;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TopicSubscriptionListener implements OnCompleteListener<Void> {

    public final TopicSubscriber subscriber;
    // 0 = sottoscrizione, altrimenti annullamento
    public final int kind;

    public TopicSubscriptionListener(TopicSubscriber subscriber, int kind) {
        this.subscriber = subscriber;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        // Kind 0 handles a subscribe request; any other value, such as the 1 that TopicSubscriber
        // passes, handles an unsubscribe.
        switch (kind) {

            case 0:
                boolean success = task.isSuccessful();

                if (success) {
                    Log.d("n", "Topic \"free\" sottoscritto correttamente");
                } else {
                    Log.d("n", "Sottoscrizione topic \"free\" non andata a buon fine");
                }

                // Stores the result as is, so a failed subscribe leaves false and the next
                // updateSubscription tries again. apply() writes asynchronously.
                subscriber.prefs.edit().putBoolean("subscribed", success).apply();
                break;

            default:
                boolean successful = task.isSuccessful();
                // Inverted because a successful unsubscribe means the device is no longer
                // subscribed. Success stores false; failure stores true, so the next
                // updateSubscription with subscribe set to false retries.
                boolean newState = !successful;

                if (successful) {
                    Log.d("n", "Iscrizione al topic \"free\" annullata");
                } else {
                    Log.d("n", "Annullamento sottoscrizione topic \"free\" non andata a buon fine");
                }

                subscriber.prefs.edit().putBoolean("subscribed", newState).apply();
                break;

        }
    }
}
