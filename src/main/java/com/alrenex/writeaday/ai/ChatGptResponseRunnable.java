/*
 * Delivers a result to one of three static handlers, with the selector deciding how the stored
 * target and Serializable value are cast. Case 0 gives a String to an
 * AiTherapistBottomSheetPresenter, case 1 gives a String response to a ChatGptLayout, and any
 * other selector passes a Throwable to that layout's error handler.
 */
package com.alrenex.writeaday.ai;

import java.io.Serializable;

public final class ChatGptResponseRunnable implements Runnable {

    public final Object target;
    public final Serializable value;
    public final int selector;

    public ChatGptResponseRunnable(Object chatGptLayout, Serializable str, int selector) {
        this.selector = selector;
        this.target = chatGptLayout;
        this.value = str;
    }

    /**
     * Shortcut for case 1: the selector is fixed at 1, so run sends the response to
     * ChatGptLayout$askChatGpt$1.handleResponse.
     */
    public ChatGptResponseRunnable(String response, ChatGptLayout chatGptLayout) {
        this.selector = 1;
        this.value = response;
        this.target = chatGptLayout;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        Serializable value = this.value;
        Object object = this.target;
        switch (selector) {
            case 0:
                AiTherapistBottomSheetPresenter$6$3.showResponse((AiTherapistBottomSheetPresenter) object, (String) value);
                return;
            case 1:
                ChatGptLayout$askChatGpt$1.handleResponse((String) value, (ChatGptLayout) object);
                return;
            default:
                ChatGptLayout$askChatGpt$2.handleError((ChatGptLayout) object, (Throwable) value);
                return;
        }
    }
}
