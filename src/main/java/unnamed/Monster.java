/*
 * Holds a combat unit's level, experience, stats, skills, gear and sprite, with three stat paths
 * chosen by the type code: gear-wearing types 1, 2 and 4, type 16 whose growth depends on its
 * name, and type 32 with fixed stats per name. The constructor seeds base stats, levelUp grows
 * them, and gainExp turns stored experience into levels and then rebuilds the skill list through
 * applySkills. Each stat getter adds a bonus from every non-null slot in items, so damage, dodge
 * and HP caps all read gear-inclusive values. setScale multiplies those values for scaled
 * encounters, and loadSprite or createSprite builds the drawable from bundled resources.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public abstract class Monster {
    private boolean enabled = true;
    protected int level;
    private String name;
    private int exp;
    protected int maxHp;
    protected int hp;
    protected int maxMp;
    protected int mp;
    protected int power;
    protected int defense;
    protected int attack;
    protected int agility;
    protected int speed;
    protected int evade;
    protected int luck;
    protected int magic;
    protected int crit;
    protected int stamina;
    private Vector skills;
    private int type;
    /**
     * Gear slots: four for types 1, 2 and 4, null for every other type, which makes each getter
     * return the bare base field.
     */
    protected Gear[] items;
    protected Mover mover;
    private Sprite sprite;
    private int cooldown = 0;
    private int rage;
    /**
     * Multiplier currently applied to the stats; setScale divides by it before applying a new one,
     * so it has to stay at least 1.
     */
    private int scale = 1;

    public Monster(int type, String name, int level) {
        this.type = type;
        this.name = name;
        switch(this.type) {
        // Base stats for type 16 come from one of three name groups; a name outside all three
        // keeps every stat at zero.
        case 16:
            // 以下属性计算BOSS动态数值的计算时是不同的
            if (name.equals("怪物A") || name.equals("怪物C")) {
                this.power = 14;
                this.attack = 3;
                this.agility = 12;
                this.speed = 7;
                this.defense = 8;
                this.hp = 50;
                this.maxHp = 50;
                this.stamina = 8;
            } else if (name.equals("怪物B") || name.equals("怪物F")) {
                this.power = 10;
                this.attack = 3;
                this.agility = 12;
                this.speed = 7;
                this.defense = 8;
                this.hp = 30;
                this.maxHp = 30;
                this.stamina = 14;
            } else if (name.equals("怪物D") || name.equals("怪物G") || name.equals("怪物E")) {
                this.power = 19;
                this.attack = 3;
                this.agility = 11;
                this.speed = 7;
                this.defense = 8;
                this.hp = 40;
                this.maxHp = 40;
                this.stamina = 10;
            }
            this.type = 16;
            // level is still 0 here, so levelUp(1) runs one growth step at i=0 before the level
            // becomes 1. For example, a maxHp of 50 in the first group becomes 50+50*18/100=59,
            // and speed gains 1.
            this.levelUp(1);
            break;
        // Type 32 stats are fixed per name and never grown through levelUp; only the last hp/maxHp
        // and stamina assignments in each branch remain in effect.
        case 32:
            if (name.equals("诺比")) {
                this.power = 41;
                this.attack = 31;
                this.agility = 43;
                this.speed = 10;
                this.defense = 36;
                this.hp = this.maxHp = 1;
                this.stamina = 1;
                this.hp = this.maxHp = 1720;
                this.stamina = 31;
            } else if (name.equals("杀人鲸")) {
                this.power = 75;
                this.attack = 47;
                this.agility = 67;
                this.speed = 12;
                this.defense = 52;
                this.hp = this.maxHp = 2;
                this.stamina = 1;
                this.hp = this.maxHp = 5400;
                this.stamina = 50;
            } else if (name.equals("大海龟")) {
                this.power = 93;
                this.attack = 59;
                this.agility = 85;
                this.speed = 14;
                this.defense = 64;
                this.hp = this.maxHp = 1;
                this.stamina = 1;
                this.hp = this.maxHp = 9000;
                this.stamina = 72;
            } else if (name.endsWith("恶灵")) {
                this.power = 133;
                this.attack = 79;
                this.agility = 125;
                this.speed = 16;
                this.defense = 84;
                this.hp = this.maxHp = 1;
                this.stamina = 92;
                this.hp = this.maxHp = 10000;
                this.stamina = 92;
            } else if (name.endsWith("恶龙")) {
                this.power = 181;
                this.attack = 111;
                this.agility = 173;
                this.speed = 20;
                this.defense = 116;
                this.hp = this.maxHp = 2;
                this.stamina = 2;
                this.hp = this.maxHp = 27600;
                this.stamina = 124;
            } else if (name.endsWith("海魔女")) {
                this.power = 449;
                this.attack = 323;
                this.agility = 441;
                this.speed = 34;
                this.defense = 228;
                this.hp = this.maxHp = 1;
                this.stamina = 1;
                this.hp = this.maxHp = 70000;
                this.stamina = 226;
            } else {
                this.power = 449;
                this.attack = 323;
                this.agility = 441;
                this.speed = 34;
                this.defense = 228;
                this.hp = this.maxHp = 70000;
                this.stamina = 226;
            }
            break;
        // Only the gear types start with MP and crit; for the other types these fields stay 0
        // unless a setter changes them.
        case 1:
            this.power = 9;
            this.attack = 3;
            this.agility = 7;
            this.speed = 7;
            this.defense = 7;
            this.crit = 3;
            this.hp = 90;this.maxHp = 90;
            this.mp = 55;this.maxMp = 55;
            this.stamina = 10;
            break;
        case 4:
            this.power = 8;
            this.attack = 9;
            this.agility = 5;
            this.speed = 5;
            this.defense = 5;
            this.crit = 4;
            this.hp = 85;this.maxHp = 85;
            this.mp = 60;this.maxMp = 60;
            this.stamina = 11;
            break;
        case 2:
            this.power = 6;
            this.attack = 8;
            this.agility = 6;
            this.speed = 8;
            this.defense = 6;
            this.crit = 2;
            this.hp = 80;this.maxHp = 80;
            this.mp = 65;this.maxMp = 65;
            this.stamina = 8;
            break;
        }
        // Runs after the switch for every type, so a type-16 unit ends at level 1 even though its
        // constructor growth step set the level first.
        this.level = 1;
        if (name == null || name.equals("")) {
            this.name = "未知怪物";
        }

        this.exp = 0;
        // Types 1, 2 and 4 get both a skill list and gear slots, type 32 gets a skill list only,
        // and every other type gets neither.
        if (this.type != 1 && this.type != 4 &&
            this.type != 2) {
            this.items = null; // 不允许穿装备
            if (this.type == 32) {
                this.skills = new Vector();
            }
        } else {
            this.skills = new Vector();
            this.items = new Gear[4];
            if (this.type == 1) {
                new Vector();
                return;
            }
        }
    }

    public Monster() {
    }

    /**
     * Does nothing unless 1 <= n <= 40. It applies one growth step for each level from the current
     * level up to n-1, so calling it with n at or below the current level only changes the level
     * field.
     */
    public final void levelUp(int n) {

        if (n <= 40 && n > 0) {
            switch (this.type) {
            case 1:
            case 2:
            case 4: {
                // 变强的硬编码
                for (int i = this.level; i < n; i++) {
                    // Percentage growth compounds on the new value. For example, maxHp 90 becomes
                    // 99, and maxMp 55 becomes 55+440/100=59 because (x<<3)/100 is an integer 8%.
                    this.maxHp += (this.maxHp*10/100);// 既然是指数增涨，当然可以这样干啊——
                    this.maxMp += (this.maxMp << 3) / 100;/* *.08*/
                    this.power += 4;
                    this.defense += 2;
                    this.attack += 3;
                    this.agility += 3;
                    this.stamina += 3;
                    // Both checks use the loop index i, which starts at the old level. Going from
                    // level 1 to 4 runs i=1,2,3, giving one speed point (i=2) and one crit point
                    // (i=3).
                    if (i % 2 == 0) {
                        this.speed += 1;
                    }
                    if (i % 3 == 0) {
                        this.crit += 1;
                    }
                }
                // Refilled to the gear-inclusive maxima, so equipped life and magic bonuses count
                // toward the refill.
                this.hp = getMaxHp(); // 升级后HP、MP回满
                this.mp = getMaxMp();
                this.level = n;
                break;
            }
            // Type 16 grows maxHp by 15% or 18% per level depending on the name group. Attack,
            // defense and the speed step apply to every name, even one outside the three groups.
            case 16: {
                // 怪物变强跟玩家就不一样了
                for (int i = this.level; i < n; i++) {
                    if (this.name.equals("怪物A") || this.name.equals("怪物C")) {
                        this.maxHp += (this.maxHp*18/100);
                        this.power += 5;
                        this.agility += 4;
                        this.stamina += 3;
                    }
                    // 怪物B
                    else if (this.name.equals("怪物B") || this.name.equals("怪物F")) {
                        this.maxHp += (this.maxHp*15/100);
                        this.power += 3;
                        this.agility += 3;
                        this.stamina += 4;
                    }
                    // 怪物D
                    else if (this.name.equals("怪物D") || this.name.equals("怪物E") ||this.name.equals("怪物G")) {
                        this.maxHp += (this.maxHp*15 /100);
                        this.power += 4;
                        this.agility += 4;
                        this.stamina += 4;
                    }
                    this.attack += 5;
                    this.defense += 4;
                    if (i % 2 == 0) {
                        this.speed += 1;
                    }
                }
                // The per-group caps are applied once after the loop, so compounding can exceed
                // the cap during growth but never in the result.
                if (this.name.equals("怪物A") || this.name.equals("怪物C")) {
                    this.maxHp = (this.maxHp >= 5796 ? 5796 : this.maxHp);// 硬限制
                } else if (this.name.equals("怪物B") || this.name.equals("怪物F")) {
                    this.maxHp = (this.maxHp >= 4687 ? 4687 : this.maxHp);
                } else if (this.name.equals("怪物D") || this.name.equals("怪物E") || this.name.equals("怪物G")) {
                    this.maxHp = (this.maxHp >= 4926 ? 4926 : this.maxHp);
                }
                // Sets hp to the bare maxHp without gear bonuses; this type has no gear slots in
                // any case.
                this.hp = this.maxHp;
            }
            }
            // Runs for every type with n in range, so types without a growth branch change only
            // their level.
            this.level = n;
        }
    }

    /**
     * 重新收集满足条件的技能到技能列表中
     * 返回null说明无技能更新，否则返回新获得技能的名称
     */
    public static String applySkills(Monster monster) {
        if (monster == null) {
            return null;
        }
        int sizeBefore = monster.skills.size();
        monster.skills.removeAllElements();
        // Scanning starts at registry index 4, so entries 0 to 3 are never collected. A skill is
        // kept when its limit equals this unit's type and its threshold is at or below the current
        // level.
        for (int i = 4; i < Skill.registry.size(); i++) {
            Skill skill = (Skill)Skill.registry.valueAt(i);
            if (skill.getLimit() == monster.type && skill.getThreshold() <= monster.level) {
                monster.skills.addElement(skill);
            }
        }
        // Story skills are added after the registry scan, so they take part in the before/after
        // size comparison and may become the last element.
        GameScene.addStorySkills(monster);
        // The reported name is the last element of the list, and it is reported only when the
        // count changed. Going from 3 skills to 4 returns the fourth skill's name; swapping one
        // skill for another with the same count returns null.
        return (sizeBefore != monster.skills.size()) ? (
                ((Skill) monster.skills.elementAt(monster.skills.size() - 1)).getName()) : null;
    }

    /**
     * 攻击伤害=（攻击力+速度）*伤害系数/100，返回造成的伤害
     */
    public final int attackTarget(Skill skill, Monster target) {
        // The raw attack plus the gear intelligence the loop below adds is getAttack.
        int base = attack + getSpeed();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    base += items[i].getIntelligence();
                }
            }
        }
        // For type 32 the skill value is used directly as damage. For other types it is scaled as
        // a percentage: base=50 and skill 120 gives 60. target.hp may go negative here until
        // getHp clamps it.
        int damage = (this.type == 32) ? skill.computeDamage(this) :
                (base * skill.computeDamage(this)) / 100;
        // Damage is subtracted from the target's raw hp field, and the target's defense plays no
        // part here.
        target.hp -= damage;
        return damage;
    }

    /**
     * The cost is looked up for the current level, so it changes as soon as the level rises.
     */
    public final int getExpToNext() {
        return GameData.levelCost(level);
    }

    public final Vector gainExp() {
        int levelBefore = level;
        Vector result = new Vector();
        String skillName = null;
        // Each pass pays the cost of the current level and then raises the level, so a large gain
        // can cross several levels. The leftover exp stays below the cost of the level reached.
        while (exp >= GameData.levelCost(level)) {
            exp -= GameData.levelCost(level);
            levelUp(level + 1);
        }
        // Returns null when no level was gained. Otherwise it returns a level line, followed by a
        // skill line only when applySkills reported a new skill.
        if (levelBefore != level) {
            skillName = applySkills(this);
            result.addElement(name + "：" + level + "级");
            if (skillName != null) {
                result.addElement("获得技能：" + skillName);
            }
            return result;
        }
        return null;
    }

    /**
     * 各getXXX函数均需累加其装备(若存在)的属性
     */
    public final int getStamina() {
        // A negative base is counted as 0 before gear is added. Each gear piece contributes its
        // getSpeed value here.
        int n = stamina;
        if (n < 0) {
            n = 0;
        }
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    n += items[i].getSpeed();
                }
            }
        }
        return n;
    }

    /**
     * Each gear piece contributes its getLuck value to speed.
     */
    public final int getSpeed() {
        int n = speed;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    n += items[i].getLuck();
                }
            }
        }
        return n;
    }

    public final int getPower() {
        int n = power;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    n += items[i].getStrength();
                }
            }
        }
        return n;

    }

    public final int getAttack() {
        int n = attack;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    n += items[i].getIntelligence();
                }
            }
        }
        return n;
    }

    public final int getAgility() {
        int n = agility;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    n += items[i].getAgility();
                }
            }
        }
        return n;
    }

    public final int getMagic() {
        int n = magic;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    n += items[i].getAccuracy();
                }
            }
        }
        return n;
    }

    /**
     * Clamps hp into 0..getMaxHp() and writes the clamped value back, so reading it also
     * normalises the overshoot that attackTarget or setHp can leave.
     */
    public final int getHp() {
        if (hp < 0) {
            hp = 0;
        }
        if (hp > getMaxHp()) {
            hp = getMaxHp();
        }
        return hp;
    }

    public final int getLevel() {
        return level;
    }

    public final int getMaxHp() {
        int n = maxHp;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    n += items[i].getLife();
                }
            }
        }
        return n;
    }

    public final int getMaxMp() {
        int n = maxMp;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    n += items[i].getMagic();
                }
            }
        }
        return n;
    }

    public final int getDefense() {
        // Only half of the base defense counts, for example 9 becomes 4, while gear defense is
        // added in full.
        int n = defense >> 1; // 防御力取一半再加装备
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    n += items[i].getDefense();
                }
            }
        }
        return n;
    }

    public final int getMp() {
        if (mp < 0) {
            mp = 0;
        }
        if (mp > getMaxMp()) {
            mp = getMaxMp();
        }
        return mp;
    }

    // 闪避 是动态读取 并且考虑装备得到的闪避效果的

    public final int getDodge() {
        // Starts from the gear-inclusive power and agility, so gear affects dodge twice, once
        // through those getters and again through each piece's getAttack. For example, power 10
        // and agility 7 with no gear gives 8.
        int n = (getPower() + getAgility()) >> 1;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    n += items[i].getAttack();
                }
            }
        }
        return n;
    }

    public final int getType() {
        return type;
    }

    public final int getCooldown() {
        return cooldown;
    }

    public final int getRage() {
        return rage;
    }

    public final int getScale() {
        return scale;
    }

    public final String getName() {
        return name;
    }

    public final Vector getSkills() {
        return skills;
    }

    public int getExp() {
        return exp;
    }

    public final Sprite getSprite() {
        return sprite;
    }

    public final Gear[] getItems() {
        return items;
    }

    public final Mover getMover() {
        return mover;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setStamina(int n) {
        stamina = n;
    }

    public final void setEvade(int evade) {
        this.evade = evade;
    }

    public final void setAgility(int agility) {
        this.agility = agility;
    }

    public final void setLuck(int luck) {
        this.luck = luck;
    }

    public final void setCrit(int crit) {
        this.crit = crit;
    }

    public final void setMagic(int magic) {
        this.magic = magic;
    }

    /**
     * Only the upper bound is enforced, so a negative hp is stored as given until getHp clamps it
     * to 0.
     */
    public final void setHp(int hp) {
        if (hp > getMaxHp()) {
            this.hp = getMaxHp();
        } else {
            this.hp = hp;
        }
    }

    public final void setLevel(int n) {
        level = n;
    }

    public final void setSpeed(int n) {
        speed = n;
    }

    public final void setAttack(int n) {
        attack = n;
    }

    public final void setMaxMp(int mp) {
        this.maxMp = mp;
    }

    /**
     * Unlike setHp, this clamps both ends, into 0..getMaxMp().
     */
    public final void setMp(int mp) {
        if (mp > getMaxMp()) {
            this.mp = getMaxMp();
        } else if (mp < 0) {
            this.mp = 0;
        } else {
            this.mp = mp;
        }
    }

    public final void setMaxHp(int hp) {
        maxHp = hp;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPower(int n) {
        power = n;
    }

    public final void setDefense(int n) {
        defense = n;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public final void setRage(int rage) {
        this.rage = rage;
    }

    public final void setEnabled(boolean b) {
        enabled = b;
    }

    public void setExp(int e) {
        // Caps the stored exp at one level's cost, so a single setExp call can prepare at most one
        // level-up for gainExp.
        if (e > GameData.levelCost(level)) {
            exp = GameData.levelCost(level);
        }else{
            exp = e;
        }
    }

    public final void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public final void setMover(Mover mover) {
        this.mover = mover;
    }

    /**
     * True only for a living unit below the level-40 ceiling that levelUp accepts.
     */
    public final boolean canLevelUp() {
        return (getHp() > 0 && level < 40);
    }

    /**
     * Rewrites the base fields from the gear-inclusive getter values. The gear bonuses are
     * therefore folded into the base fields and not kept apart from them.
     */
    public final void setScale(int newScale) {
        if (newScale == 1 && scale == 1) {
            return;
        }
        // 还原为原始倍率，含装备加成的属性一并折算
        if (newScale <= 1) {
            maxHp = getMaxHp() / scale;
            maxMp = getMaxMp() / scale;
            power = getPower() / scale;
            defense = defense / scale;
            attack = getAttack() / scale;
            agility = getAgility() / scale;
            speed = getSpeed() / scale;
            evade = getDodge() / scale;
            luck = getDefense() / scale;
            magic = getMagic() / scale;
            crit = crit / scale;
            stamina = getStamina() / scale;
            setHp(getMaxHp());
            setMp(getMaxMp());
            scale = 1;
            return;
        }
        // Every value is divided before it is multiplied, so integer truncation applies: a maxHp
        // of 101 at scale 2 becomes 101/2*3=150 at scale 3. hp and mp are left as they are.
        maxHp = getMaxHp() / scale * newScale;
        maxMp = getMaxMp() / scale * newScale;
        power = getPower() / scale * newScale;
        defense = defense / scale * newScale;
        attack = getAttack() / scale * newScale;
        agility = getAgility() / scale * newScale;
        speed = getSpeed() / scale * newScale;
        evade = getDodge() / scale * newScale;
        luck = getDefense() / scale * newScale;
        magic = getMagic() / scale * newScale;
        crit = crit / scale * newScale;
        stamina = getStamina() / scale * newScale;
        scale = newScale;
    }

	/**
	 * The image is taken from the shared resource cache, and on a miss it is created and stored
	 * under its path so later sprites reuse it. Any exception is printed and leaves the sprite
	 * field unchanged.
	 */
	protected final void loadSprite(String spritePath, String imagePath) {
		try {
			Image img = GameData.resources.getImage(imagePath);
			if (img == null) {
				img = Image.createImage(imagePath);
				GameData.resources.putObject(imagePath, img);
			}
            DataReader reader = new DataReader(getClass().getResourceAsStream(spritePath));
			sprite = new Sprite(reader, img);
		} catch (Exception ex) {
			System.out.println(spritePath + ":" + imagePath + "初始化出现错误。");
		}
	}

    /**
     * Skips the cache and always creates a new image. It returns null when an IOException occurs;
     * other exceptions propagate to the caller.
     */
    protected final Sprite createSprite(String spritePath, String imagePath) {
        try {
            Image img = Image.createImage(imagePath);
            DataReader reader = new DataReader(getClass().getResourceAsStream(
                    spritePath));
            return new Sprite(reader, img);
        } catch (IOException ex) {
            System.out.println("初始化BOSS" + spritePath + "出现错误");
        }
        return null;
    }
}
