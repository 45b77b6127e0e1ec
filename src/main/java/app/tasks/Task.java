/*
 * Base type for named work items that carry a daemon flag, a timestamp and at most one owning
 * queue. Subclasses supply execute(). The timestamp starts at -1 and changes only through
 * setTimestamp.
 */
package app.tasks;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Task {
  private final String name;
  private final boolean daemon;
  private long timestamp;
  private TaskQueue queue;

  public Task(String name, boolean daemon) {
    Intrinsics.checkNotNullParameter(name, "name");
    this.name = name;
    this.daemon = daemon;
    timestamp = -1L;
  }

  // Default-argument constructor: bit 2 of the mask makes the task a daemon.
  public Task(String str, boolean z, int mask, DefaultConstructorMarker marker) {
    this(str, (mask & 2) != 0 ? true : z);
  }

  public final boolean getDaemon() {
    return this.daemon;
  }

  public final String getName() {
    return this.name;
  }

  public abstract long execute();

  public final long getTimestamp() {
    return this.timestamp;
  }

  public final TaskQueue getQueue() {
    return this.queue;
  }

  /**
   * A task keeps one queue for good. Setting the same queue again does nothing, the first queue is
   * stored, and any different later queue throws IllegalStateException.
   */
  public final void setQueue(TaskQueue queue) {
    Intrinsics.checkNotNullParameter(queue, "queue");
    TaskQueue taskQueue = this.queue;
    if (taskQueue == queue) {
      return;
    }
    boolean z = taskQueue == null;
    if (z) {
      this.queue = queue;
    } else if (!z) {
      throw new IllegalStateException("task is in multiple queues".toString());
    }
  }

  public final void setTimestamp(long j) {
    this.timestamp = j;
  }

  @Override
  public String toString() {
    return this.name;
  }
}
