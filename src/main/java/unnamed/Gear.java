/*
 * Holds a fixed, class-wide table of 57 equipment templates, built once in the static initializer,
 * and hands out independent copies of them. The private factory fills each template with ten stat
 * values, a slot stored in category, a kind, two prices, a starting count of 1 and a seal level
 * derived from the prices. findByName and copyItem both read the shared table and return
 * createCopy() results, so callers get copies rather than the templates. getItems() is the
 * exception and exposes the live array. getTypeName() builds a display summary from a gear's kind
 * and its positive stats.
 */
package unnamed;

public final class Gear
    extends Creature {
    /**
     * The ten stat fields have getters but no setters. Only create() and createCopy() write them,
     * so a gear keeps the stats its table entry defined.
     */
    private int attack;
    private int defense;
    private int luck;
    private int accuracy;
    private int strength;
    private int intelligence;
    private int agility;
    private int life;
    private int magic;
    private int speed;
    /**
     * In the table, kind takes the values 1, 2, 4 or 7. getTypeName() gives 1, 2 and 4 their own
     * prefix and gives every other value, including 7, the shared fallback prefix.
     */
    private int kind;
    /**
     * Template table shared by every Gear. Lookups copy from it, so changing a returned gear
     * leaves the table as it was.
     */
    private static Gear[] items;
    // 0 while sealed: the gear then can't be equipped until the store cleans it (-1)
    private int sealLevel;

    /**
     * Parameter order differs from field order. After kind come attack, strength, intelligence,
     * agility, defense, luck, accuracy, life, magic, speed, price and sellPrice. The slot goes into
     * category and kind into kind, which getTypeName() reads.
     */
    private static Gear create(String name, byte slot, int kind, int attack, int strength, int intelligence, int agility, int defense, int luck, int accuracy, int life, int magic, int speed, int price, int sellPrice) {
        Gear gear = new Gear();
        gear.name = name;
        // Slot values in the table follow the stats each entry sets. Slot 0 entries set attack,
        // strength, intelligence, agility and accuracy. Slot 1 entries set defense, life and
        // magic. Slot 2 entries set luck, life and magic. Slot 3 entries set agility, defense and
        // speed.
        gear.category = slot;
        gear.kind = kind;
        gear.attack = attack;
        gear.strength = strength;
        gear.intelligence = intelligence;
        gear.agility = agility;
        gear.defense = defense;
        gear.luck = luck;
        gear.accuracy = accuracy;
        gear.life = life;
        gear.magic = magic;
        gear.speed = speed;
        gear.price = price;
        gear.sellPrice = sellPrice;
        // gear with no price is a boss drop and comes sealed
        gear.sealLevel = price == 0 && sellPrice == 0 ? 0 : -1;
        // Every table entry starts with a count of 1, and createCopy() carries the count over.
        gear.count = 1;
        return gear;
    }

    /**
     * Fields of this class start at their Java defaults, so a Gear built here directly has zero
     * stats, kind 0 and sealLevel 0 until create() or createCopy() fills them.
     */
    public Gear() {
        super(3);
    }

    /**
     * Copies every field, including the count, so a copy matches its source at the moment of copying. Add
     * any new field here as well, or copies will lose it.
     */
    public final Creature createCopy() {
        // The result is a new object, so a later setSealLevel() or count change on the copy does
        // not reach the template or any other copy.
        Gear gear = new Gear();
        gear.speed = this.speed;
        gear.name = this.name;
        gear.category = this.category;
        gear.kind = this.kind;
        gear.attack = this.attack;
        gear.intelligence = this.intelligence;
        gear.defense = this.defense;
        gear.strength = this.strength;
        gear.agility = this.agility;
        gear.luck = this.luck;
        gear.accuracy = this.accuracy;
        gear.life = this.life;
        gear.magic = this.magic;
        gear.count = this.count;
        gear.price = this.price;
        gear.sellPrice = this.sellPrice;
        gear.sealLevel = this.sealLevel;
        return gear;
    }

    /**
     * Returns a copy of the first entry with the given name, or null when none has it. Entries 52
     * and 53 have identical stats but different names, so lookup tells them apart only by name.
     */
    public final Creature findByName(String name) {
        // The value -1 marks "not found". The scan calls equals on each entry's name, so a null
        // argument matches nothing and the method returns null instead of throwing.
        int index = -1;
        for(int i = 0; i < Gear.items.length; i++) {
            if(Gear.items[i].name.equals(name)) {
                index = i;
                break;
            }
        }
        if(index == -1) {
            return null;
        } else {
            // Each call builds a new copy. Two lookups of the same name therefore return two
            // distinct objects whose counts and seal levels change independently.
            return copyItem(index);
        }
    }

    /**
     * There is no bounds check, so i must lie in 0 to 56, or the array access throws
     * ArrayIndexOutOfBoundsException. The copy is typed as Creature, so callers must cast to Gear
     * to reach the stat getters.
     */
    public static Creature copyItem(int i) {
        return Gear.items[i].createCopy();
    }

    public final String getTypeName() {
        // The summary is built as one prefix chosen by kind, then one segment per positive stat,
        // then a final mark. Each piece ends with the same separator character. For items[0] (kind
        // 1, attack 14, accuracy 60, strength 6, intelligence 20, agility 4) the result is the
        // kind-1 prefix followed by the attack, accuracy, strength, intelligence and agility
        // segments, in that order.
        StringBuffer summary = new StringBuffer();
        // Only kinds 1, 4 and 2 are tested. Any other value, such as the 7 used by the slot 2 and
        // slot 3 entries, falls through to the final else.
        if(this.kind == 1) {
            summary.append("\u9002\u7528\uff1a\u96F7\u4E9A\u65AF\uFF0C");
        } else {
            if(this.kind == 4) {
                summary.append("\u9002\u7528\uff1a\u5C0F\u7F8E\u4EBA\u9C7C\uFF0C");
            } else {
                if(this.kind == 2) {
                    summary.append("\u9002\u7528\uff1a\u5C0F\u7EA2\u5E3D\uFF0C");
                } else {
                    summary.append("\u9002\u7528\uff1a\u5168\u90E8\uff0C");
                }
            }
        }
        // Stats are appended in a fixed order: life, magic, attack, defense, speed, accuracy,
        // strength, intelligence, agility, luck. This differs from field order. Only values above
        // zero appear, so zero and negative stats leave no segment.
        if(this.life > 0) {
            summary.append((new StringBuffer()).append("\u751F\u547D+").append(this.life).append("\uFF0C").toString());
        }
        if(this.magic > 0) {
            summary.append((new StringBuffer()).append("\u9B54\u529B+").append(this.magic).append("\uFF0C").toString());
        }
        if(this.attack > 0) {
            summary.append((new StringBuffer()).append("\u653B\u51FB+").append(this.attack).append("\uFF0C").toString());
        }
        if(this.defense > 0) {
            summary.append((new StringBuffer()).append("\u9632\u5FA1+").append(this.defense).append("\uFF0C").toString());
        }
        if(this.speed > 0) {
            summary.append((new StringBuffer()).append("\u901F\u5EA6+").append(this.speed).append("\uFF0C").toString());
        }
        if(this.accuracy > 0) {
            summary.append((new StringBuffer()).append("\u547D\u4E2D+").append(this.accuracy).append("\uFF0C").toString());
        }
        if(this.strength > 0) {
            summary.append((new StringBuffer()).append("\u529B\u91CF+").append(this.strength).append("\uFF0C").toString());
        }
        if(this.intelligence > 0) {
            summary.append((new StringBuffer()).append("\u667A\u529B+").append(this.intelligence).append("\uFF0C").toString());
        }
        if(this.agility > 0) {
            summary.append((new StringBuffer()).append("\u654F\u6377+").append(this.agility).append("\uFF0C").toString());
        }
        if(this.luck > 0) {
            summary.append((new StringBuffer()).append("\u5E78\u8FD0+").append(this.luck).append("\uFF0C").toString());
        }
        // replace the trailing separator with a full stop
        summary.delete(summary.length() - 1, summary.length());
        // The prefix is always appended, so the preceding delete always has a character to remove.
        // A gear with no positive stat ends as just its prefix, with this mark in place of the
        // prefix's separator.
        summary.append("\u3002");
        return summary.toString();
    }

    public final int getAttack() {
        return this.attack;
    }

    public final int getAgility() {
        return this.agility;
    }

    public final int getDefense() {
        return this.defense;
    }

    public final int getAccuracy() {
        return this.accuracy;
    }

    public final int getLife() {
        return this.life;
    }

    /**
     * This returns the live template array, not a copy. Changing its slots or entries changes what
     * every later findByName or copyItem call returns.
     */
    public static Gear[] getItems() {
        return items;
    }

    public final int getLuck() {
        return this.luck;
    }

    public final int getIntelligence() {
        return this.intelligence;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final int getMagic() {
        return this.magic;
    }

    public final int getStrength() {
        return this.strength;
    }

    public final int getKind() {
        return this.kind;
    }

    static {
        // The array size of 57 matches indices 0 to 56 filled below, so adding an entry also means
        // raising this size. Arguments follow the order given in create's comment, and each
        // trailing line comment repeats the entry's name and its two prices. Six entries (5, 11,
        // 17, 45, 52 and 53) have both prices 0 and so start with sealLevel 0. Every other entry
        // starts at -1.
        items = new Gear[57];
        // Traced through create(): slot 0, kind 1, attack 14, strength 6, intelligence 20, agility
        // 4, defense 0, luck 0, accuracy 60, life, magic and speed 0, price 120, sellPrice 60, so
        // sealLevel is -1. In every priced entry sellPrice is half of price, except the three
        // priced 4500, which sell for 1750.
        items[0] = create("\u624B\u67AA", (byte)0, 1, 14, 6, 20, 4, 0, 0, 60, 0, 0, 0, 120, 60); // \u624B\u67AA, 120, 60
        items[1] = create("\u683C\u6D1B\u53EF", (byte)0, 1, 27, 18, 31, 12, 0, 0, 66, 0, 0, 0, 300, 150); // \u683C\u6D1B\u53EF, 300, 150
        items[2] = create("\u6BDB\u745F\u624B\u67AA", (byte)0, 1, 51, 30, 45, 20, 0, 0, 72, 0, 0, 0, 700, 350); // \u6BDB\u745F\u624B\u67AA, 700, 350
        items[3] = create("\u9C81\u683C18", (byte)0, 1, 77, 42, 57, 28, 0, 0, 78, 0, 0, 0, 1300, 650); // \u9C81\u683C18, 1300, 650
        items[4] = create("\u6C99\u6F20\u4E4B\u9E70", (byte)0, 1, 120, 54, 69, 36, 0, 0, 84, 0, 0, 0, 5000, 2500); // \u6C99\u6F20\u4E4B\u9E70, 5000, 2500
        // Both prices are 0 here, so this entry starts with sealLevel 0. Its attack of 565 is the
        // highest in the table.
        items[5] = create("\u706B\u9F99\u70AE", (byte)0, 1, 565, 78, 91, 52, 0, 0, 96, 0, 0, 0, 0, 0); // \u706B\u9F99\u70AE, 0, 0
        items[6] = create("\u82B1\u7BEE", (byte)0, 2, 11, 4, 22, 10, 0, 0, 60, 0, 0, 0, 120, 60); // \u82B1\u7BEE, 120, 60
        items[7] = create("\u70B9\u5FC3\u7BEE", (byte)0, 2, 21, 10, 32, 14, 0, 0, 64, 0, 0, 0, 300, 150); // \u70B9\u5FC3\u7BEE, 300, 150
        items[8] = create("\u7CBE\u81F4\u82B1\u7BEE", (byte)0, 2, 40, 16, 47, 18, 0, 0, 68, 0, 0, 0, 700, 350); // \u7CBE\u81F4\u82B1\u7BEE, 700, 350
        items[9] = create("\u98DF\u54C1\u7BB1", (byte)0, 2, 66, 22, 59, 22, 0, 0, 72, 0, 0, 0, 1300, 650); // \u98DF\u54C1\u7BB1, 1300, 650
        items[10] = create("\u5F69\u8679\u82B1\u7BEE", (byte)0, 2, 114, 28, 71, 26, 0, 0, 76, 0, 0, 0, 5000, 2500); // \u5F69\u8679\u82B1\u7BEE, 5000, 2500
        items[11] = create("\u5BA0\u7269\u7BEE", (byte)0, 2, 421, 40, 92, 34, 0, 0, 84, 0, 0, 0, 0, 0); // \u5BA0\u7269\u7BEE, 0, 0
        items[12] = create("\u94A2\u621F", (byte)0, 4, 8, 8, 23, 2, 0, 0, 60, 0, 0, 0, 120, 60); // \u94A2\u621F, 120, 60
        items[13] = create("\u4E09\u53C9\u621F", (byte)0, 4, 15, 14, 36, 6, 0, 0, 63, 0, 0, 0, 300, 150); // \u4E09\u53C9\u621F, 300, 150
        items[14] = create("\u9752\u9C7C\u621F", (byte)0, 4, 29, 20, 48, 10, 0, 0, 66, 0, 0, 0, 700, 350); // \u9752\u9C7C\u621F, 700, 350
        items[15] = create("\u78A7\u6CE2\u621F", (byte)0, 4, 55, 26, 60, 14, 0, 0, 69, 0, 0, 0, 1300, 650); // \u78A7\u6CE2\u621F, 1300, 650
        items[16] = create("\u4EBA\u9C7C\u621F", (byte)0, 4, 105, 32, 72, 18, 0, 0, 72, 0, 0, 0, 5000, 2500); // \u4EBA\u9C7C\u621F, 5000, 2500
        items[17] = create("\u9738\u6D77\u621F", (byte)0, 4, 380, 44, 92, 26, 0, 0, 78, 0, 0, 0, 0, 0); // \u9738\u6D77\u621F, 0, 0
        items[18] = create("\u65C5\u884C\u670D", (byte)1, 1, 0, 0, 0, 0, 7, 0, 0, 10, 5, 0, 120, 60); // \u65C5\u884C\u670D, 120, 60
        items[19] = create("\u5192\u9669\u670D", (byte)1, 1, 0, 0, 0, 0, 14, 0, 0, 20, 10, 0, 300, 150); // \u5192\u9669\u670D, 300, 150
        items[20] = create("\u730E\u624B\u88C5", (byte)1, 1, 0, 0, 0, 0, 21, 0, 0, 30, 20, 0, 700, 350); // \u730E\u624B\u88C5, 700, 350
        items[21] = create("\u706B\u7130\u4E4B\u5F71", (byte)1, 1, 0, 0, 0, 0, 28, 0, 0, 40, 30, 0, 1300, 650); // \u706B\u7130\u4E4B\u5F71, 1300, 650
        items[22] = create("\u751F\u5B58\u80CC\u5FC3", (byte)1, 1, 0, 0, 0, 0, 35, 0, 0, 50, 40, 0, 2000, 1000); // \u751F\u5B58\u80CC\u5FC3, 2000, 1000
        items[23] = create("\u5F71\u5B50\u4E4B\u670D", (byte)1, 1, 0, 0, 0, 0, 42, 0, 0, 60, 50, 0, 3000, 1500); // \u5F71\u5B50\u4E4B\u670D, 3000, 1500
        items[24] = create("\u71D5\u5C3E\u670D", (byte)1, 1, 0, 0, 0, 0, 49, 0, 0, 70, 60, 0, 4500, 1750); // \u71D5\u5C3E\u670D, 4500, 1750
        items[25] = create("\u7F69\u5E3D", (byte)1, 2, 0, 0, 0, 0, 6, 0, 0, 10, 10, 0, 120, 60); // \u7F69\u5E3D, 120, 60
        items[26] = create("\u5F69\u8679\u7F69\u5E3D", (byte)1, 2, 0, 0, 0, 0, 10, 0, 0, 20, 20, 0, 300, 150); // \u5F69\u8679\u7F69\u5E3D, 300, 150
        items[27] = create("\u62A4\u8EAB\u7F69\u5E3D", (byte)1, 2, 0, 0, 0, 0, 14, 0, 0, 30, 30, 0, 700, 350); // \u62A4\u8EAB\u7F69\u5E3D, 700, 350
        items[28] = create("\u5929\u9752\u7F69\u5E3D", (byte)1, 2, 0, 0, 0, 0, 18, 0, 0, 40, 40, 0, 1300, 650); // \u5929\u9752\u7F69\u5E3D, 1300, 650
        items[29] = create("\u661F\u5149\u7F69\u5E3D", (byte)1, 2, 0, 0, 0, 0, 22, 0, 0, 50, 50, 0, 2000, 1000); // \u661F\u5149\u7F69\u5E3D, 2000, 1000
        items[30] = create("\u94A2\u7389\u7F69\u5E3D", (byte)1, 2, 0, 0, 0, 0, 26, 0, 0, 60, 60, 0, 3000, 1500); // \u94A2\u7389\u7F69\u5E3D, 3000, 1500
        items[31] = create("\u7CBE\u7075\u7F69\u5E3D", (byte)1, 2, 0, 0, 0, 0, 30, 0, 0, 70, 70, 0, 4500, 1750); // \u7CBE\u7075\u7F69\u5E3D, 4500, 1750
        items[32] = create("\u767E\u5408\u88D9", (byte)1, 4, 0, 0, 0, 0, 7, 0, 0, 5, 15, 0, 120, 60); // \u767E\u5408\u88D9, 120, 60
        items[33] = create("\u67D4\u4E1D\u88D9", (byte)1, 4, 0, 0, 0, 0, 11, 0, 0, 10, 25, 0, 300, 150); // \u67D4\u4E1D\u88D9, 300, 150
        items[34] = create("\u9CDE\u5149\u88D9", (byte)1, 4, 0, 0, 0, 0, 15, 0, 0, 20, 35, 0, 700, 350); // \u9CDE\u5149\u88D9, 700, 350
        items[35] = create("\u6708\u5149\u88D9", (byte)1, 4, 0, 0, 0, 0, 19, 0, 0, 30, 45, 0, 1300, 650); // \u6708\u5149\u88D9, 1300, 650
        items[36] = create("\u6674\u7A7A\u957F\u88D9", (byte)1, 4, 0, 0, 0, 0, 23, 0, 0, 40, 55, 0, 2000, 1000); // \u6674\u7A7A\u957F\u88D9, 2000, 1000
        items[37] = create("\u6D77\u87BA\u957F\u88D9", (byte)1, 4, 0, 0, 0, 0, 27, 0, 0, 50, 65, 0, 3000, 1500); // \u6D77\u87BA\u957F\u88D9, 3000, 1500
        items[38] = create("\u661F\u5149\u957F\u88D9", (byte)1, 4, 0, 0, 0, 0, 31, 0, 0, 60, 75, 0, 4500, 1750); // \u661F\u5149\u957F\u88D9, 4500, 1750
        // This is the first slot 3 entry: agility 2, defense 3 and speed 6. Its summary lists
        // defense, then speed, then agility, following getTypeName's fixed order.
        items[39] = create("\u8349\u978B", (byte)3, 7, 0, 0, 0, 2, 3, 0, 0, 0, 0, 6, 120, 60); // \u8349\u978B, 120, 60
        items[40] = create("\u8F6F\u5E03\u978B", (byte)3, 7, 0, 0, 0, 6, 7, 0, 0, 0, 0, 17, 300, 150); // \u8F6F\u5E03\u978B, 300, 150
        items[41] = create("\u51C9\u978B", (byte)3, 7, 0, 0, 0, 10, 11, 0, 0, 0, 0, 28, 700, 350); // \u51C9\u978B, 700, 350
        items[42] = create("\u9A6C\u978B", (byte)3, 7, 0, 0, 0, 14, 15, 0, 0, 0, 0, 39, 1300, 650); // \u9A6C\u978B, 1300, 650
        items[43] = create("\u96EA\u5730\u978B", (byte)3, 7, 0, 0, 0, 18, 19, 0, 0, 0, 0, 50, 2000, 1000); // \u96EA\u5730\u978B, 2000, 1000
        items[44] = create("\u5F69\u8679\u957F\u978B", (byte)3, 7, 0, 0, 0, 22, 23, 0, 0, 0, 0, 61, 3000, 1500); // \u5F69\u8679\u957F\u978B, 3000, 1500
        items[45] = create("\u9C7C\u76AE\u957F\u9774", (byte)3, 7, 0, 0, 0, 26, 27, 0, 0, 0, 0, 72, 0, 0); // \u9C7C\u76AE\u957F\u9774, 0, 0
        items[46] = create("\u94F6\u6307\u73AF", (byte)2, 7, 0, 0, 0, 0, 0, 4, 0, 5, 5, 0, 120, 60); // \u94F6\u6307\u73AF, 120, 60
        items[47] = create("\u6C34\u6676\u6307\u73AF", (byte)2, 7, 0, 0, 0, 0, 0, 8, 0, 10, 10, 0, 300, 150); // \u6C34\u6676\u6307\u73AF, 300, 150
        items[48] = create("\u6D77\u77F3\u6307\u73AF", (byte)2, 7, 0, 0, 0, 0, 0, 12, 0, 20, 20, 0, 700, 350); // \u6D77\u77F3\u6307\u73AF, 700, 350
        items[49] = create("\u7CBE\u786E\u6307\u73AF", (byte)2, 7, 0, 0, 0, 0, 0, 16, 0, 30, 30, 0, 1300, 650); // \u7CBE\u786E\u6307\u73AF, 1300, 650
        items[50] = create("\u7075\u529B\u6307\u73AF", (byte)2, 7, 0, 0, 0, 0, 0, 20, 0, 40, 40, 0, 2000, 1000); // \u7075\u529B\u6307\u73AF, 2000, 1000
        items[51] = create("\u9AB7\u9AC5\u6307\u73AF", (byte)2, 7, 0, 0, 0, 0, 0, 24, 0, 50, 50, 0, 3000, 1500); // \u9AB7\u9AC5\u6307\u73AF, 3000, 1500
        items[52] = create("\u601D\u5FF5\u9879\u94FE", (byte)2, 7, 0, 0, 0, 0, 0, 28, 0, 60, 60, 0, 0, 0); // \u601D\u5FF5\u9879\u94FE, 0, 0
        items[53] = create("\u7075\u9B42\u65CB\u6DA1", (byte)2, 7, 0, 0, 0, 0, 0, 28, 0, 60, 60, 0, 0, 0); // \u7075\u9B42\u65CB\u6DA1, 0, 0
        // Entries 54 to 56 each add a slot 0 item for kinds 1, 2 and 4, priced 8000 and selling
        // for 4000. Because they come last, they shift no earlier index used by copyItem.
        items[54] = create("\u9A91\u58EB", (byte)0, 1, 290, 66, 81, 44, 0, 0, 90, 0, 0, 0, 8000, 4000); // \u9A91\u58EB, 8000, 4000
        items[55] = create("\u9B54\u6CD5\u7BEE", (byte)0, 2, 224, 34, 82, 30, 0, 0, 80, 0, 0, 0, 8000, 4000); // \u9B54\u6CD5\u7BEE, 8000, 4000
        items[56] = create("\u95EA\u7535\u621F", (byte)0, 4, 200, 38, 84, 22, 0, 0, 75, 0, 0, 0, 8000, 4000); // \u95EA\u7535\u621F, 8000, 4000
    }

    /**
     * Readers compare this value with the convention on the field, where 0 means sealed and -1
     * means cleaned. A copy made by createCopy() carries the value as it stood at copy time.
     */
    public final int getSealLevel() {
        return sealLevel;
    }

    /**
     * Any int is accepted without checks. The change affects only this object, not the table
     * template or copies made earlier.
     */
    public final void setSealLevel(int sealLevel) {
        this.sealLevel = sealLevel;
    }
}
