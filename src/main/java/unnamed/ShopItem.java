/*
 * Builds a catalogue of 24 item templates once in the static block, each with a name, category, HP
 * and MP amounts, buy price and sell price, plus a description array that shares its indexes.
 * Lookups by name use a linear search; createByName and create return copies of a template for
 * inventories. calcHpRestore and calcMpRestore turn a stored amount into points for a given
 * maximum. Instances pass 4 to Creature, the level SellDialog checks before calling createByName.
 */
package unnamed;

public final class ShopItem extends Creature {
	private static ShopItem[] ITEMS;
	private static String[] DESCRIPTIONS;
	private int hpAmount;
	private int mpAmount;

	static {
		ITEMS = new ShopItem[24];
		DESCRIPTIONS = new String[24];

		// Arguments are name, category, HP amount, MP amount, buy price and sell price.
		ITEMS[0] = define("晨露", 5, 50, 0, 35, 10);
		DESCRIPTIONS[0] = "恢复50点HP";
		ITEMS[1] = define("咸奶酪", 5, 120, 0, 80, 20);
		DESCRIPTIONS[1] = "恢复120点HP";
		ITEMS[2] = define("奶油蛋糕", 5, 300, 0, 240, 80);
		DESCRIPTIONS[2] = "恢复300点HP";
		ITEMS[3] = define("巧克力饼", 5, 800, 0, 500, 160);
		DESCRIPTIONS[3] = "恢复800点HP";
		ITEMS[4] = define("松软蛋糕", 5, 30, 0, 700, 230);
		DESCRIPTIONS[4] = "恢复30%HP";
		ITEMS[5] = define("魔法奶酪", 5, 60, 0, 1000, 300);
		DESCRIPTIONS[5] = "恢复60%HP";
		ITEMS[6] = define("薄荷茶", 5, 0, 75, 50, 15);
		DESCRIPTIONS[6] = "恢复75点MP";
		ITEMS[7] = define("花蜜茶", 5, 0, 200, 120, 30);
		DESCRIPTIONS[7] = "恢复200点MP";
		ITEMS[8] = define("苹果汁", 5, 0, 600, 480, 160);
		DESCRIPTIONS[8] = "恢复600点MP";
		ITEMS[9] = define("冰川融水", 5, 0, 1000, 700, 230);
		DESCRIPTIONS[9] = "恢复1000点MP";
		ITEMS[10] = define("百果精华", 5, 0, 25, 800, 260);
		DESCRIPTIONS[10] = "恢复25%MP";
		ITEMS[11] = define("幻光泉水", 5, 0, 40, 1200, 400);
		DESCRIPTIONS[11] = "恢复40%MP";
		ITEMS[12] = define("凤凰之羽", 7, 300, 0, 450, 150);
		DESCRIPTIONS[12] = "复活并恢复300点HP";
		ITEMS[13] = define("源生药水", 5, 100, 0, 0, 0);
		DESCRIPTIONS[13] = "恢复100%HP";
		ITEMS[14] = define("魔力神水", 5, 0, 100, 0, 0);
		DESCRIPTIONS[14] = "恢复100%MP";
		ITEMS[15] = define("绿色水晶", 8, 0, 0, 0, 0);
		DESCRIPTIONS[15] = "特殊物品";
		ITEMS[16] = define("黄色水晶", 8, 0, 0, 8000, 0);
		DESCRIPTIONS[16] = "特殊物品";
		ITEMS[17] = define("珊瑚泪", 8, 0, 0, 0, 0);
		DESCRIPTIONS[17] = "特殊物品";
		ITEMS[18] = define("红色水晶", 8, 0, 0, 0, 0);
		DESCRIPTIONS[18] = "特殊物品";
		ITEMS[19] = define("蓝色水晶", 8, 0, 0, 0, 0);
		DESCRIPTIONS[19] = "特殊物品";
		ITEMS[20] = define("白色水晶", 8, 0, 0, 0, 0);
		DESCRIPTIONS[20] = "特殊物品";
		ITEMS[21] = define("小卷轴", 8, 0, 0, 0, 0);
		DESCRIPTIONS[21] = "特殊物品";
		ITEMS[22] = define("生命之源", 8, 0, 0, 0, 0);
		DESCRIPTIONS[22] = "特殊物品";
		ITEMS[23] = define("龙血", 8, 0, 0, 0, 0);
		DESCRIPTIONS[23] = "特殊物品";
	}

	public ShopItem() {
		super(4);
	}

	private static ShopItem define(String name, int category, int hpAmount, int mpAmount, int price, int sellPrice) {
		ShopItem item = new ShopItem();
		item.setName(name);
		item.category = category;
		item.hpAmount = hpAmount;
		item.mpAmount = mpAmount;
		item.price = price;
		item.sellPrice = sellPrice;
		// A template starts as a stack of one.
		item.setCount(1);
		return item;
	}

	public final Creature createCopy() {
		ShopItem copy = new ShopItem();
		copy.name = this.name;
		copy.category = this.category;
		copy.hpAmount = this.hpAmount;
		copy.mpAmount = this.mpAmount;
		copy.price = this.price;
		copy.sellPrice = this.sellPrice;
		// The count is copied too, so a copy of a template starts as a stack of one.
		copy.count = this.count;
		return copy;
	}

	public final Creature createByName(String name) {
		// A name not in the catalogue gives index -1, and ITEMS[-1] throws
		// ArrayIndexOutOfBoundsException.
		return create(indexOf(name));
	}

	public static Creature create(int index) {
		return ITEMS[index].createCopy();
	}

	public final String getTypeName() {
		int index = indexOf(this.name);
		return DESCRIPTIONS[index];
	}

	private static int indexOf(String name) {
		for (int i = 0; i < ITEMS.length; ++i) {
			// The first match is returned; the names in the table are all distinct.
			if (ITEMS[i].name.equals(name)) {
				return i;
			}
		}

		return -1;
	}

	// These amounts are percentages of the given maximum; any other value is an absolute amount.
	public final int calcHpRestore(int maxValue) {
		switch (this.hpAmount) {
			case 25:
			case 30:
			case 40:
			case 60:
			case 100:
				// The amount 60 with a maximum of 500 gives 300; with integer division, 30 of 333
				// gives 9990 / 100 = 99. An amount of 50 is not listed, so it restores 50 points.
				return maxValue * this.hpAmount / 100;
			default:
				return this.hpAmount;
		}
	}

	public final int calcMpRestore(int maxValue) {
		switch (this.mpAmount) {
			case 25:
			case 30:
			case 40:
			case 60:
			case 100:
				// An MP amount of 25 with a maximum of 410 gives 10250 / 100 = 102, truncated.
				return maxValue * this.mpAmount / 100;
			default:
				return this.mpAmount;
		}
	}
}
