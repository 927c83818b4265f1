/*
 * Queues one deferred action on the shared event queue and then flushes the queue.
 * LifecycleStateConsumer schedules it through the core's debouncer when a session starts.
 */
package app.background;

import actions.DeferredAction;
import androidx.transition.z_2;
import eventbus.EventQueue;
import eventbus.QueuedEvent;

public final class FlushEventsTask implements Runnable {
    public final LifecycleStateConsumer consumer;

    public FlushEventsTask(LifecycleStateConsumer consumer) {
        this.consumer = consumer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.consumer.core.getClass();

        EventQueue queue = EventQueue.getInstance();
        queue.add(new QueuedEvent(new DeferredAction(new z_2(3))));
        queue.flush();
    }
}
