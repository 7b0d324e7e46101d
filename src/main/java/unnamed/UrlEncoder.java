/*
 * Encodes text in the form-urlencoded style. Letters, digits and - _ . * are copied as is, each
 * space becomes +, and each run of other characters is converted to bytes in the given encoding
 * and written as %XX pairs in uppercase hex.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class UrlEncoder {
   public static String encode(String text, String encoding) throws UnsupportedEncodingException {
      int length = text.length();
      int start = 0;
      int pos = 0;
      StringBuffer buffer = new StringBuffer(length);

      while(true) {
         // Skips over unreserved characters; the run from start to pos is copied with one
         // substring when the scan stops.
         if (pos < length && isUnreserved(text.charAt(pos))) {
            ++pos;
            continue;
         }

         buffer.append(text.substring(start, pos));
         if (pos >= length) {
            return buffer.toString();
         }

         if (text.charAt(pos) != ' ') {
            // percent-encode the run of reserved characters in the given encoding
            int runStart = pos;

            char c;
            // Encoding a whole run at once keeps multi-byte characters together; for example, é in
            // UTF-8 gives %C3%A9.
            while(pos < length && (c = text.charAt(pos)) != ' ' && !isUnreserved(c)) {
               ++pos;
            }

            // An unknown encoding name throws only here, so text without such characters never
            // checks the name.
            byte[] bytes = text.substring(runStart, pos).getBytes(encoding);

            for(int i = 0; i < bytes.length; ++i) {
               buffer.append('%');
               byte value = bytes[i];
               // Masking before the shift avoids sign extension: byte -61 gives 12 and 3, which
               // are written as C and 3.
               buffer.append("0123456789ABCDEF".charAt((value & 240) >> 4));
               buffer.append("0123456789ABCDEF".charAt(value & 15));
            }
         } else {
            buffer.append('+');
            ++pos;
         }

         start = pos;
      }
   }

   private static boolean isUnreserved(char c) {
      return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '-' || c == '_' || c == '.' || c == '*';
   }
}
