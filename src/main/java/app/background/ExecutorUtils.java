/*
 * Wraps a runnable in a QueueTask tagged with the queue name and hands it to that queue's
 * executor.
 */
package app.background;

import app.concurrent.QueueTask;
import app.threading.TaskExecutor;

public abstract class ExecutorUtils {

    public static void executeOnQueue(Runnable runnable, String queue) {
        TaskExecutor.getQueueExecutor(queue).execute(
                new QueueTask(3, queue, runnable)
        );
    }
}
