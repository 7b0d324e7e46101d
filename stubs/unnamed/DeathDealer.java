// Stand-in for the SMS billing library, which can't be had: it answers unpaid, so no purchase goes
// through. Only a test's own call to setPaid makes it answer paid.
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class DeathDealer {
	private static DeathDealer instance;
	private static boolean paid;

	public static DeathDealer getInstance(MIDlet midlet, String version) {
		if (instance == null) {
			instance = new DeathDealer();
		}
		return instance;
	}

	/**
	 * For tests only: no game path calls it.
	 */
	public static void setPaid(boolean answer) {
		paid = answer;
	}

	public void prepare() {
	}

	public boolean pay(com.easy.fairytaleII.main.GameScene canvas, String price, String code, String info,
			int okKey, int cancelKey) {
		return paid;
	}

	/**
	 * Nothing is charged here.
	 */
	public int getAmount() {
		return 0;
	}
}
