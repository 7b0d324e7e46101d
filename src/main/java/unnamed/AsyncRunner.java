package unnamed;

/**
 * Starts a new thread at once on construction, calling reset2 on the task; the caller does not
 * wait for it.
 */
public final class AsyncRunner implements Runnable {
  private Resettable task;

  public AsyncRunner(final Resettable data) {
    this.task = data;
    new Thread(this).start();
  }

  public final void run() {
    this.task.reset2();
  }
}
