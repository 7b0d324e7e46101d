/*
 * Builds an sms address from the number, checks it together with the message through checkSend,
 * counts each successful send and returns an empty string. A failed check throws, and any
 * throwable is rethrown unchecked.
 */
package unnamed;

public final class SmsSender {
   /**
    * Incremented only after checkSend accepts the address and message.
    */
   private int sentCount;

   SmsSender() {
   }

   public final String send(String number, String message) {
      try {
         StringBuffer address = (new StringBuffer("sms://")).append(number);
         if (checkSend(address.toString(), message)) {
            ++this.sentCount;
            return "";
         } else {
            throw new Exception();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   private static boolean checkSend(String address, String message) {
      return true;
   }

   // Rethrows any throwable without it having to be declared
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
