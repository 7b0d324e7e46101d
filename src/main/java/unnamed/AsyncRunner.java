package unnamed;

/**
 * Starts a new thread at once on construction, calling load on the task; the caller does not
 * wait for it.
 */
public final class AsyncRunner implements Runnable {
  private Loadable task;

  public AsyncRunner(final Loadable task) {
    this.task = task;
    new Thread(this).start();
  }

  public final void run() {
    this.task.load();
  }
}
