/*
 * Wraps an MIDP RecordStore opened, or created, by name in the constructor; a failed open leaves
 * store null. Count and size queries turn any failure, including a null store, into 0, and
 * loadRecord into null, while addRecord and setRecord log and rethrow as RuntimeException. close
 * clears the reference even when closing fails.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore {
	private RecordStore store;

	public SaveStore(String storeName) {
		this.store = null;

		try {
			this.store = RecordStore.openRecordStore(storeName, true);
		} catch (RecordStoreException e) {
			this.store = null;
			System.out.println("create RecordStore " + storeName + " error!");
		}

	}

	public final void close() {
		if (this.store != null) {
			try {
				this.store.closeRecordStore();
			} catch (Exception e) {
				try {
					System.out.println("close RecordStore " + this.store.getName() + " error!");
				} catch (Exception ignored) {
				}
			}

			// Clearing store even after a failed close sends later calls into their catch blocks
			// instead of using a closed store.
			this.store = null;
		}
	}

	public final int getRecordCount() {
		try {
			return this.store.getNumRecords();
		} catch (Exception e) {
			return 0;
		}
	}

	private int getFreeSize() {
		try {
			return this.store.getSizeAvailable();
		} catch (Exception e) {
			return 0;
		}
	}

	// Always reads record 1, whatever id is passed.
	public final DataReader loadRecord(int recordId) {
		try {
			byte[] data = this.store.getRecord(1);
			return new DataReader(data);
		} catch (Exception e) {
			try {
				// getName has its own try because store may be null or closed here.
				System.out.println("get RecordStore " + this.store.getName() + " error!");
			} catch (Exception ignored) {
			}

			return null;
		}
	}

	public final void addRecord(byte[] data) {
		try {
			// The size check only logs; the write is still attempted, and RMS throws when the
			// store cannot hold it.
			if (data.length > this.getFreeSize()) {
				System.out.println("putRecord " + this.store.getName() + " out range!");
			}

			this.store.addRecord(data, 0, data.length);
		} catch (Exception e) {
			try {
				System.out.println("addRecord " + this.store.getName() + " error!");
			} catch (Exception ignored) {
			}
			// The caller's save reports the failure.
			throw new RuntimeException(e.toString());
		}

	}

	public final void setRecord(int recordId, byte[] data) {
		try {
			if (data.length > this.getFreeSize()) {
				System.out.println("putRecord " + this.store.getName() + " out range!");
			}

			// RMS record ids start at 1, and an id that does not exist makes this throw, which is
			// rethrown below.
			this.store.setRecord(recordId, data, 0, data.length);
		} catch (Exception e) {
			try {
				System.out.println("put RecordStore " + this.store.getName() + " error!");
			} catch (Exception ignored) {
			}
			// The caller's save reports the failure.
			throw new RuntimeException(e.toString());
		}

	}
}
