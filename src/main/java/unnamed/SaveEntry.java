/*
 * Serves as the base record for saved entries: public kind, key, label and note fields plus a
 * private value. Subclasses write and read their own data.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public abstract class SaveEntry {
	public int kind;
	public String key;
	public String label;
	public String note;
	private int value=0;

	public SaveEntry(int kind) {
		this.kind=kind;
		this.note="";
	}

	public abstract boolean isComplete();

	public abstract Vector getChildren();

	public abstract void save(ByteDataOutput data) throws IOException;

	/**
	 * Writes key and then value; loadBase reads them back in the same order.
	 */
	public final void saveBase(ByteDataOutput data) throws IOException {
		data.writeUTF(key);
		data.writeInt(value);
	}

	public abstract void load(DataReader in) throws IOException;

	public final void loadBase(DataReader in) throws IOException {
		key = in.readUTF();
		value = in.readInt();
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value) {
		this.value = value;
	}
}
