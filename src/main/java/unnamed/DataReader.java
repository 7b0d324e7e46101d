/*
 * Wraps a byte array or an input stream so callers can read big-endian primitives and strings from
 * it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public final class DataReader extends DataInputStream {
   public DataReader(byte[] data) {
      super(new ByteArrayInputStream(data));
   }

   public DataReader(InputStream stream) {
      super(stream);
   }
}
