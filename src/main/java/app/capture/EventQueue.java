/*
 * Holds one session of user steps, identified by id and tag, in arrival order. addStep appends to
 * the deque and raises the resumed flag for resume events. lastStep reads the newest step without
 * removing it.
 */
package app.capture;

import java.util.concurrent.LinkedBlockingDeque;

public final class EventQueue {
    public final String id;

    public String title;

    /**
     * The no-argument deque constructor gives it a capacity of Integer.MAX_VALUE.
     */
    public final LinkedBlockingDeque steps;

    public final String tag;

    /**
     * Once set by addStep it stays true, since this class never clears it.
     */
    public boolean resumed;

    public Metadata metadata;

    /**
     * Volatile so a change made on one thread is seen by threads reading it.
     */
    public volatile boolean finished = false;

    public static final class Metadata {

        public String name;

        public String value;
    }

    public EventQueue(String id, String title, String tag) {
        this.id = id;
        this.title = title;
        this.steps = new LinkedBlockingDeque();
        this.tag = tag;
    }

    public final void addStep(UserStep step) {
        this.steps.add(step);
        String type = step.type;
        // A step with a null type is still stored but never marks the queue as resumed.
        if (type != null && (type.equals("ACTIVITY_RESUMED") || step.type.equals("FRAGMENT_RESUMED"))) {
            this.resumed = true;
        }
    }

    public final UserStep lastStep() {
        LinkedBlockingDeque deque = this.steps;
        // Gives null when no steps have been added yet.
        if (deque == null || deque.size() <= 0) {
            return null;
        }
        return (UserStep) deque.peekLast();
    }
}
