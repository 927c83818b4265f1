/*
 * Runs one of two static calls on an untyped target chosen by the selector: 0 casts it to
 * AiTherapistBottomSheetPresenter for showError, and any other value casts it to ChatGptLayout for
 * hideContainer.
 */
package com.alrenex.writeaday.ai;

public final class ChatGptTaskRunnable implements Runnable {

    public final int selector;
    public final Object target;

    public ChatGptTaskRunnable(Object obj, int selector) {
        this.selector = selector;
        this.target = obj;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        Object target = this.target;
        switch (selector) {
            case 0:
                AiTherapistBottomSheetPresenter$6$4.showError((AiTherapistBottomSheetPresenter) target);
                return;
            default:
                ChatGptLayout.hideContainer((ChatGptLayout) target);
                return;
        }
    }
}
