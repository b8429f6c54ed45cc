// Stand-in for the Huawei HMS base SDK (not served by any registry): the status code and message of
// a request.
package com.huawei.hms.support.api.client;

public class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /** No resolution screen exists in this build. */
    public boolean hasResolution() {
        return false;
    }

    /**
     * Does nothing here; in the SDK, this starts the screen the status holds.
     */
    public void startResolutionForResult(android.app.Activity activity, int requestCode) {
    }
}
