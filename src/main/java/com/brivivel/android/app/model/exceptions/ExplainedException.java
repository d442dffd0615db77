package com.brivivel.android.app.model.exceptions;

/**
 * An error whose message is meant for the user and is shown as it is.
 */
public class ExplainedException extends RuntimeException {

    public ExplainedException(String userMessage) {
        super(userMessage);
    }

    public ExplainedException(String userMessage, Throwable cause) {
        super(userMessage, cause);
    }

    /**
     * Same text as getMessage, to be shown without change.
     */
    public String getUserMessage() {
        return getMessage();
    }
}
