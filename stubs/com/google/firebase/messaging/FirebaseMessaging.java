// Stand-in for Firebase Cloud Messaging (no messaging server here): topic requests succeed at once
// and the registration token is empty, as finished gms Tasks.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Succeeds at once in this stub, without any server call.
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return Tasks.forResult(null);
    }

    public Task<String> getToken() {
        // Always empty, unlike the library, which returns a token issued by its server.
        return Tasks.forResult("");
    }
}
