/*
 * Holds progress toward an item-collection goal as three parallel arrays indexed by item: names,
 * required counts and counts collected so far. isComplete and getChildren read these arrays. save
 * and load write and read them in one fixed order after the base entry data.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class QuestProgress extends SaveEntry {
	public String[] itemNames;

	public int[] requiredCounts;

	public int[] currentCounts;

	public QuestProgress() {
		super(2);
	}

	/**
	 * True when every item's count has reached its requirement. With no items the loop never runs
	 * and the result is true. Both count arrays must be at least as long as itemNames.
	 */
	public final boolean isComplete() {
		for (int i = 0; i < itemNames.length; i++) {
			if (currentCounts[i] < requiredCounts[i]) {
				return false;
			}
		}
		return true;
	}

	public final Vector getChildren() {
		Vector lines = new Vector();
		lines.addElement("当前已经完成：");

		for (int i = 0; i < itemNames.length; i++) {
			int current = currentCounts[i];
			// Counts are capped at the requirement for display, so 7 collected of 5 shows as 5/5.
			int shown = (current >= requiredCounts[i]) ? requiredCounts[i] : current;
			lines.addElement(new StringBuffer()
					.append(itemNames[i])
					.append(":")
					.append(shown)
					.append("/")
					.append(requiredCounts[i])
					.toString());
		}
		return lines;
	}

	/**
	 * The layout is base data, then names, current counts and required counts, each preceded by
	 * its length. load reads them in the same order, so the two methods must change together.
	 */
	public final void save(ByteDataOutput out) throws IOException {
		saveBase(out);
		out.writeInt(itemNames.length);
		for (int i = 0; i < itemNames.length; i++) {
			// A null name is saved as an empty string and comes back from load as one.
			if (itemNames[i] == null) {
				out.writeUTF("");
			} else {
				out.writeUTF(itemNames[i]);
			}
		}
		out.writeInt(currentCounts.length);
		for (int i = 0; i < currentCounts.length; i++) {
			out.writeInt(currentCounts[i]);
		}
		out.writeInt(requiredCounts.length);
		for (int i = 0; i < requiredCounts.length; i++) {
			out.writeInt(requiredCounts[i]);
		}
	}

	public final void load(DataReader in) throws IOException {
		loadBase(in);
		itemNames = new String[in.readInt()];
		for (int i = 0; i < itemNames.length; i++) {
			itemNames[i] = in.readUTF();
		}
		currentCounts = new int[in.readInt()];
		for (int i = 0; i < currentCounts.length; i++) {
			currentCounts[i] = in.readInt();
		}
		requiredCounts = new int[in.readInt()];
		for (int i = 0; i < requiredCounts.length; i++) {
			requiredCounts[i] = in.readInt();
		}
	}
}
