package app.background;

import app.session.SessionStore;

/**
 * Background task responsible for flushing session data. Executed after a user logout occurs.
 *
 * @see StateChangeConsumer
 */
public final class SessionFlusher implements Runnable {
    /**
     * The state change consumer which scheduled this task
     */
    public final StateChangeConsumer consumer;

    /**
     * Main constructor.
     *
     * @param consumer The state change consumer which scheduled this task
     */
    public SessionFlusher ( StateChangeConsumer consumer ) {
        this.consumer = consumer;
    }

    @Override
    public void run () {
        // The store is read from the controller when the task runs, not when it was scheduled.
        SessionStore store = consumer.sessionController.sessionStore;
        store.flush();
        store.sync();
        store.trim();
    }
}
