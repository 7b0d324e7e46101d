package unnamed;

/**
 * Starts a new thread at once on construction, calling load on the task; the caller does not
 * wait for it.
 */
public final class AsyncRunner implements Runnable {
  private Resettable task;

  public AsyncRunner(final Resettable task) {
    this.task = task;
    new Thread(this).start();
  }

  public final void run() {
    this.task.load();
  }
}
