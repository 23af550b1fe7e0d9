package com.fenletor.android.mezzo.api.response.json;

/**
 * Base of the cloud's JSON bodies; an empty reply is read as one of these. Declared in Java so that
 * Kotlin callers read the flags both as properties and as calls.
 */
public class BaseJsonResponse {
    /** Whether the reply reports success; replies that carry a status override this. */
    public boolean isSuccess() {
        return true;
    }

    public boolean isFailed() {
        return !isSuccess();
    }
}
