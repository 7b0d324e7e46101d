package unnamed;

import java.io.IOException;

/**
 * The hero, with the two party members, the inventory, the quests, gold, the paid flags and what
 * a save keeps. The hero's walking Mover is Monster's status.
 */
public final class GameState extends Monster {
	// Walking sprites of the hero and the two party members, by party index plus one.
	private static final String[] MOVE_SPRITES = { "/master/0_move.sprite", "/master/1_move.sprite",
			"/master/meiRenYu.sprite" };
	private Combatant[] party = new Combatant[2];
	private ItemList inventory = new ItemList();
	private ItemBag quests = new ItemBag(4);
	private int money;
	private boolean doubleExp;
	private boolean doubleGold;
	private boolean stealthBought;
	private boolean stealth;
	private boolean whirlpoolCalmed;
	// true on land, false at sea, where the hero walks as the boat
	private boolean land = true;
	public int stage;
	public boolean ghostDefeated;
	public boolean rewardGiven;
	private int savedX;
	private int savedY;
	private String mapName = "";

	public GameState(int type) {
		// The hero takes heroNames[0]; the two party members take 1 and 2.
		super(type, GameData.heroNames[0], 1);
		party[0] = new Combatant(2, GameData.heroNames[1]);
		party[1] = new Combatant(4, GameData.heroNames[2]);
		// The second member starts disabled; write and read carry that enabled flag as the first
		// value of its record.
		party[1].setEnabled(false);
		applySkills(this);
		// This builds the hero's first Mover, so there is no old one to copy position or facing
		// from.
		setOnLand(true);
	}

	/**
	 * Faces a Mover by the walking sprites' sequences (0 up, 1 down, 2 left, 3 right) when it
	 * walks a path.
	 */
	public static void syncMover(Mover mover) {
		for (byte sequence = 0; sequence < 4; sequence++) {
			mover.setStep(sequence, sequence);
		}
	}

	private Mover createMover(String sprite, String image) {
		Mover mover = new Mover(createSprite(sprite, image));
		syncMover(mover);
		return mover;
	}

	private Mover createMover(int index) {
		// The sprite comes from MOVE_SPRITES but the image path is built from the index, for
		// example index 1 gives "/master/1_move.png".
		return createMover(MOVE_SPRITES[index], "/master/" + index + "_move.png");
	}

	/**
	 * Gives the party members their walking Movers, for the scenes where they walk beside the hero.
	 */
	public final void createParty() {
		for (int i = 0; i < party.length; i++) {
			// Member i uses entry i + 1, because entry 0 is the hero's.
			party[i].setMover(createMover(i + 1));
		}
	}

	/**
	 * Drops the party members' walking Movers.
	 */
	public final void clearParty() {
		for (int i = 0; i < party.length; i++) {
			if (party[i].getMover() != null) {
				// The old Mover is disposed before the reference is dropped.
				party[i].getMover().dispose();
			}
			party[i].setMover(null);
		}
	}

	public final Combatant[] getParty() {
		// Returns the array itself, so changes made through it change the party.
		return party;
	}

	public final ItemList getInventory() {
		return inventory;
	}

	public final ItemBag getQuests() {
		return quests;
	}

	public final int getMoney() {
		return money;
	}

	public final void setMoney(int money) {
		this.money = money;
	}

	public final boolean hasDoubleExp() {
		return doubleExp;
	}

	public final void setExpBoost(boolean on) {
		doubleExp = on;
	}

	public final boolean hasDoubleGold() {
		return doubleGold;
	}

	public final void setGoldBoost(boolean on) {
		doubleGold = on;
	}

	/**
	 * Whether stealth was bought.
	 */
	public final boolean hasStealth() {
		return stealthBought;
	}

	/**
	 * Whether stealth is on.
	 */
	public final boolean isStealth() {
		return stealth;
	}

	/**
	 * Turns stealth on or off; turning it on also marks it bought.
	 */
	public final void setStealth(boolean on) {
		stealth = on;
		if (on) {
			stealthBought = true;
		}
	}

	public final boolean isWhirlpoolCalmed() {
		return whirlpoolCalmed;
	}

	public final void setWhirlpoolCalmed(boolean calmed) {
		whirlpoolCalmed = calmed;
	}

	/**
	 * Whether the boat is left at the dock rather than under the hero: true while the hero walks
	 * on land.
	 */
	public final boolean isOnLand() {
		return land;
	}

	/**
	 * Sets whether the hero is on land, and rebuilds the hero's walking Mover in the look that goes
	 * with it, at the same place and facing.
	 */
	public final void setOnLand(boolean land) {
		this.land = land;
		Mover old = getMover();
		Mover mover = land ? createMover(0) : createMover("/master/boat.sprite", "/master/boat.png");
		// Position and facing carry over only when a Mover already exists, which is not the case
		// in the constructor.
		if (old != null) {
			mover.setPosition(old.x, old.y);
			mover.setSequence(old.getSequence());
		}
		setMover(mover);
	}

	public final int getSavedX() {
		return savedX;
	}

	public final void setSavedX(int x) {
		savedX = x;
	}

	public final int getSavedY() {
		return savedY;
	}

	public final void setSavedY(int y) {
		savedY = y;
	}

	public final String getMapName() {
		return mapName;
	}

	public final void setMapName(String name) {
		mapName = name;
	}

	/**
	 * Record order: enabled flag, 16 stat ints, then for each gear slot a present flag and, if
	 * present, name and seal level. readMonster must keep this order.
	 */
	private static void writeMonster(ByteDataOutput out, Monster m) throws IOException {
		out.writeBoolean(m.isEnabled());
		int[] stats = { m.level, m.getExp(), m.maxHp, m.hp, m.maxMp, m.mp, m.power, m.defense, m.attack,
				m.agility, m.speed, m.evade, m.luck, m.magic, m.crit, m.stamina };
		for (int i = 0; i < stats.length; i++) {
			out.writeInt(stats[i]);
		}
		for (int i = 0; i < m.items.length; i++) {
			out.writeBoolean(m.items[i] != null);
			if (m.items[i] != null) {
				out.writeUTF(m.items[i].getName());
				out.writeInt(m.items[i].getSealLevel());
			}
		}
	}

	private static void readMonster(DataReader in, Monster m) throws IOException {
		m.setEnabled(in.readBoolean());
		m.level = in.readInt();
		int exp = in.readInt();
		m.setExp(exp);
		m.maxHp = in.readInt();
		m.hp = in.readInt();
		m.maxMp = in.readInt();
		m.mp = in.readInt();
		m.power = in.readInt();
		m.defense = in.readInt();
		m.attack = in.readInt();
		m.agility = in.readInt();
		m.speed = in.readInt();
		m.evade = in.readInt();
		m.luck = in.readInt();
		m.magic = in.readInt();
		m.crit = in.readInt();
		m.stamina = in.readInt();
		for (int i = 0; i < m.items.length; i++) {
			m.items[i] = null;
			if (in.readBoolean()) {
				// The slot count comes from m.items.length, so it must match the count used when
				// the file was written.
				m.items[i] = (Gear) new Gear().findByName(in.readUTF());
				m.items[i].setSealLevel(in.readInt());
			}
		}
		// Skills are reapplied only after all stats and gear are loaded.
		applySkills(m);
	}

	/**
	 * Writes everything the game changes; read takes it back in the same order.
	 */
	public final void write(ByteDataOutput out) throws IOException {
		writeMonster(out, this);
		for (int i = 0; i < party.length; i++) {
			writeMonster(out, party[i]);
		}
		// Each entry is name, level, count and seal level, the last being 0 for anything that is
		// not Gear.
		out.writeInt(inventory.size());
		for (int i = 0; i < inventory.size(); i++) {
			Creature item = (Creature) inventory.elementAt(i);
			out.writeUTF(item.getName());
			out.writeInt(item.getLevel());
			out.writeInt(item.getCount());
			out.writeInt(item instanceof Gear ? ((Gear) item).getSealLevel() : 0);
		}
		out.writeInt(money);
		out.writeBoolean(doubleExp);
		out.writeBoolean(doubleGold);
		out.writeBoolean(stealthBought);
		out.writeBoolean(stealth);
		out.writeBoolean(whirlpoolCalmed);
		out.writeBoolean(land);
		out.writeInt(stage);
		out.writeBoolean(ghostDefeated);
		out.writeBoolean(rewardGiven);
		out.writeInt(savedX);
		out.writeInt(savedY);
		// The hero's facing is saved as its Mover's current sequence.
		out.writeInt(getMover().getSequence());
		out.writeUTF(mapName);
		quests.save(out);
	}

	public final void read(DataReader in) throws IOException {
		readMonster(in, this);
		for (int i = 0; i < party.length; i++) {
			readMonster(in, party[i]);
		}
		// Cleared first, so loading replaces the inventory rather than adding to it.
		inventory.removeAllElements();
		for (int i = in.readInt(); i > 0; i--) {
			String name = in.readUTF();
			// The saved level decides the type: 3 loads a Gear by name, any other value a
			// ShopItem.
			Creature item = in.readInt() == 3 ? new Gear().findByName(name) : new ShopItem().createByName(name);
			item.setCount(in.readInt());
			int seal = in.readInt();
			if (item instanceof Gear) {
				((Gear) item).setSealLevel(seal);
			}
			inventory.addElement(item);
		}
		money = in.readInt();
		doubleExp = in.readBoolean();
		doubleGold = in.readBoolean();
		stealthBought = in.readBoolean();
		stealth = in.readBoolean();
		whirlpoolCalmed = in.readBoolean();
		// This rebuilds the Mover, so position and facing must be applied after it, as below.
		setOnLand(in.readBoolean());
		stage = in.readInt();
		ghostDefeated = in.readBoolean();
		rewardGiven = in.readBoolean();
		savedX = in.readInt();
		savedY = in.readInt();
		getMover().setPosition(savedX, savedY);
		getMover().setSequence(in.readInt());
		mapName = in.readUTF();
		// A fresh bag replaces the old quests before loading.
		quests = new ItemBag(4);
		quests.load(in);
	}
}
