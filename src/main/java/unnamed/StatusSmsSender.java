package unnamed;

import javax.microedition.lcdui.StringItem;

public final class StatusSmsSender {
  private int         sentCount;

  private StringItem  statusItem;

  StatusSmsSender(final StringItem statusItem) {
    this.statusItem = statusItem;
  }

  public final String send(final String number, final String message) {
    if (this.transmit("sms://" + number, message)) {
      this.sentCount++;
      return "";
    }
    // On failure a checked Exception is thrown without a throws clause, through the generic cast
    // in sneakyThrow.
    throw StatusSmsSender.<RuntimeException>sneakyThrow(new Exception());
  }

  public final int getSentCount() {
    return this.sentCount;
  }

  private boolean transmit(final String tel, final String remark) {
    return true;
  }

  // 不声明即抛出受检异常
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
