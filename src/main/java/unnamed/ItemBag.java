/*
 * Keeps save entries in a keyed list that holds at most capacity entries, and writes them to or
 * reads them from a byte stream. add returns 0 on success, 1 when the list is full and 2 when the
 * keyed list rejects the entry. load rebuilds each entry as a QuestProgress, reading fields in the
 * order save wrote them.
 */
package unnamed;

public final class ItemBag {
	private int capacity;
	private PairedList entries;

	public ItemBag(int capacity) {
		entries = new PairedList();
		this.capacity = 4;
	}

	public final int size() {
		return entries.size();
	}

	public final SaveEntry getAt(int index) {
		return (SaveEntry) entries.valueAt(index);
	}

	public final SaveEntry getByKey(String key) {
		return (SaveEntry) entries.get(key);
	}

	public final int add(SaveEntry item) {
		if (entries.size() >= capacity)
			return 1;
		if (!entries.put(item.key, item))
			return 2;
		return 0;
	}

	public final void remove(SaveEntry item) {
		entries.remove(item);
	}

	public final void clearLinks(int ignored) {
		entries.keys.removeAt(1);
		entries.values.removeAt(1);
	}

	public final void save(ByteDataOutput data) {
		try {
			// The count goes first, then for each entry the shared fields and the entry's own
			// data. load must read them in exactly this order.
			data.writeInt(entries.size());
			for (int i = 0; i < entries.size(); i++) {
				SaveEntry entry = (SaveEntry) entries.valueAt(i);
				data.writeInt(entry.kind);
				data.writeUTF(entry.key);
				data.writeInt(entry.getValue());
				data.writeUTF(entry.label);
				data.writeUTF(entry.note);
				entry.save(data);
			}
		} catch (Exception e) {
			// A write error is printed, not rethrown, so the stream may be left partly written.
			e.printStackTrace();
		}
	}

	/**
	 * Reads back what save wrote, replacing the entries.
	 */
	public final void load(DataReader data) throws java.io.IOException {
		entries = new PairedList();
		for (int i = data.readInt(); i > 0; i--) {
			QuestProgress entry = new QuestProgress();
			entry.kind = data.readInt();
			entry.key = data.readUTF();
			// The saved value is read only to keep the stream aligned with what save wrote.
			data.readInt();
			entry.label = data.readUTF();
			entry.note = data.readUTF();
			entry.load(data);
			add(entry);
		}
	}
}
