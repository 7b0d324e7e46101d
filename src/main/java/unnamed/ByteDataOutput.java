/*
 * Collects everything written through the DataOutputStream methods in an in-memory buffer, and
 * toBytes returns a copy of what was written so far.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class ByteDataOutput extends DataOutputStream {

    public ByteDataOutput() {
        super(new ByteArrayOutputStream());
    }

    public byte[] toBytes() {
        ByteArrayOutputStream byteArrayOutputStream =
                (ByteArrayOutputStream) out;

        return byteArrayOutputStream.toByteArray();
    }
}
