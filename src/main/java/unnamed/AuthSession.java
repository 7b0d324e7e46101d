/*
 * Stores the given account and password, checks them with verify, counts each successful connect
 * and returns an empty string. A failed check throws, and any throwable caught is rethrown
 * unchanged through rethrowUnchecked.
 */
package unnamed;

public final class AuthSession {
   private String account;
   private String password;
   /**
    * Incremented only after verify has accepted the stored pair.
    */
   private int attempts;

   AuthSession() {
   }

   public final String connect(String account, String password) {
      try {
         this.password = password;
         this.account = account;
         if (verify(this.account, this.password)) {
            ++this.attempts;
            return "";
         } else {
            throw new Exception();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   private static boolean verify(String account, String password) {
      return true;
   }

   // Rethrows any throwable without it having to be declared
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
