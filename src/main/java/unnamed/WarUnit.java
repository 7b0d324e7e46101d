/*
 * Builds an enemy for battle from its name and the player's level, then reports its rewards. The
 * constructor first sets the level of the lettered monsters relative to the player. It then sets
 * the sprite and rage, and for named bosses also one skill, fixed gold and experience, and drop
 * lists. computeGold and getExp return the fixed values when they are non-zero and otherwise read
 * tables keyed by level; setExp can later replace the fixed experience.
 */
package unnamed;

/**
 * A battle-side monster. Named bosses use fixed gold and experience; the lettered monsters
 * derive both from their level.
 */
public final class WarUnit extends Monster {
    private String[] itemNames;
    /**
     * Zero means not fixed; any other value is returned as it is by computeGold or getExp.
     */
    private int fixedGold = 0;
    private int fixedExp = 0;

    private String[] crystalNames;

    public WarUnit() {
    }

    /**
     * Monster id 32 keeps the level given to super. Otherwise A gets the player level minus 2 and
     * B, D and E minus 1, both floored at 1, C and G get the player level, and F gets plus 1
     * capped at 40. With player level 1, A gets 1, and with level 40, F gets 40. Any other name,
     * bosses included, passes 0 to levelUp.
     */
    public WarUnit(int monsterId, String name, GameState player) {
        super(monsterId, name, player.getLevel());
        if (monsterId != 32) {
            int level = player.getLevel();
            int monsterLevel = 0;
            if (name.equals("怪物A")) {
                monsterLevel = level - 2 <= 0 ? 1 : level - 2;
            } else if (name.equals("怪物B") || name.equals("怪物D") || name.equals("怪物E")) {
                monsterLevel = level - 1 <=0 ? 1 : level - 1;
           
            } else if (name.equals("怪物C") ||name.equals("怪物G")) {
                monsterLevel = level;
            } else if (name.equals("怪物F")) {
                monsterLevel = level + 1 >= 40 ? 40 : level + 1;
            }
            levelUp(monsterLevel);
        }
        // Bosses get a sprite built by createSprite, one skill added to their list, a rage value
        // and reward data.
        if (name.equals("诺比")) {
            setSprite(this.createSprite("/war/noBi_war.sprite","/war/noBi_war.png"));
            Skill skill = new Skill("诺比", "", 0, 32, 14, 140,1,0,0,false);
            this.getSkills().addElement(skill);
            this.setRage(3);
            this.fixedGold = 150;
            this.fixedExp = 200;
            this.itemNames = new String[]{"思念项链"};
        }else if(name.equals("杀人鲸")){
            setSprite(this.createSprite("/war/bigFish_war.sprite","/war/bigFish_war.png"));
            Skill skill = new Skill("魔力冲击", "", 0, 32, 14, 200,1,0,0,false);
            this.getSkills().addElement(skill);
            this.setRage(4);
            this.fixedGold = 300;
            this.fixedExp = 600;
            this.itemNames = new String[]{"鱼皮长靴"};
        }else if(name.equals("大海龟")){
            setSprite(this.createSprite("/war/haiGui_war.sprite","/war/haiGui_war.png"));
            Skill skill = new Skill("极冰盛宴", "", 0, 32, 14, 480,1,0,0,false);
            this.getSkills().addElement(skill);
            this.setRage(5);
            this.fixedGold = 900;
            this.fixedExp = 1200;
            this.itemNames = new String[]{"宠物篮"};
            this.crystalNames = new String[]{"绿色水晶"};
        }else if(name.equals("恶灵")){
            setSprite(this.createSprite("/war/spirit_war.sprite","/war/spirit_war.png"));
            Skill skill = new Skill("恶灵", "", 1, 32, 14, 310,1,0,0,false);
            this.getSkills().addElement(skill);
            this.setRage(10);
            this.fixedGold = 900;
            this.fixedExp = 1200;
            this.itemNames = new String[]{"灵魂旋涡"};
            this.crystalNames = new String[]{"黄色水晶"};
        }else if(name.equals("恶龙")){
        	setSprite(this.createSprite("/war/dragon_war.sprite","/war/dragon_war.png"));
            Skill skill = new Skill("地狱烈焰", "", 1, 32, 14, 420,1,0,0,false);
            this.getSkills().addElement(skill);
            this.setRage(11);
            this.fixedGold = 1200;
            this.fixedExp = 2000;
            this.itemNames = new String[]{"火龙炮"};
            this.crystalNames = new String[]{"红色水晶"};
        }else if(name.equals("海魔女")){
        	setSprite(this.createSprite("/war/seaWoman_war.sprite","/war/seaWoman_war.png"));
            Skill skill = new Skill("海魔女", "", 1, 32, 14, 600,1,0,0,false);
            this.getSkills().addElement(skill);
            this.setRage(12);
        	// Zero means "not fixed", so this boss falls back to the level-based tables in
        	// computeGold and getExp.
        	this.fixedGold = 0;
            this.fixedExp = 0;
            this.crystalNames = new String[]{"蓝色水晶"};
        }else if (name.equals("怪物A")) {
            loadSprite("/war/a_war.sprite","/war/a_war.png");
            this.setRage(1);
        } else if (name.equals("怪物B")) {
        	loadSprite("/war/b_war.sprite","/war/b_war.png");
            this.setRage(0);
        } else if (name.equals("怪物C")) {
        	loadSprite("/war/c_war.sprite","/war/c_war.png");
            this.setRage(9);
        } else if (name.equals("怪物D")) {
        	loadSprite("/war/d_war.sprite","/war/d_war.png");
            this.setRage(2);
        } else if (name.equals("怪物E")) {
        	loadSprite("/war/e_war.sprite","/war/e_war.png");
            this.setRage(14);
        } else if(name.equals("怪物F")){
        	loadSprite("/war/f_war.sprite","/war/f_war.png");
            this.setRage(13);
            }else if(name.equals("怪物G")){
            	loadSprite("/war/a_war.sprite","/war/g_war.png");
                this.setRage(15);
            }
        
    }

    //获取附加物品
    public final String[] getItemNames() {
        // Null for monsters that set no items: 海魔女 and every lettered monster.
        return itemNames;
    }

    //获取攻击力
    public final int computeGold() {
        // Any non-zero fixedGold bypasses the random roll, so bosses always drop their fixed
        // amount.
        if (fixedGold != 0) {
            return fixedGold;
        } else {
            int gold = 0;
            int roll = RandomUtil.randomInt(1, 11);
            // A roll above 9 skips the bonus, and the gold returned is 0.
            if (roll <= 9) //随机数不大于9时增加攻击值
            {
                // Gold by level band: levels 0 to 5 give 25 and each later band of five adds 10,
                // up to 85 from level 31; level 12 gives 45. Only a negative level reaches the 60
                // branch.
                if (level >= 0 && level <= 5) {
                    gold += 25;
                } else if (level >= 6 && level <= 10) {
                    gold += 35;
                } else if (level >= 11 && level <= 15) {
                    gold += 45;
                } else if (level >= 16 && level <= 20) {
                    gold += 55;
                } else if (level >= 21 && level <= 25) {
                    gold += 65;
                } else if (level >= 26 && level <= 30) {
                    gold += 75;
                } else if (level >= 31) {
                    gold += 85;
                } else {
                    gold += 60;
                }
            }
            return gold;
        }
    }

    //获取经验值
    public final int getExp() {
        // As with gold, 0 selects the level table. Level 18 gives 30 experience.
        if (fixedExp != 0) {
            return fixedExp;
        } else {
            int exp = 0;
            // These are the same bands as for gold, paying 15 to 45 in steps of 5; only a negative
            // level reaches 10.
            if (level >= 0 && level <= 5) {
                exp += 15;
            } else if (level >= 6 && level <= 10) {
                exp += 20;
            } else if (level >= 11 && level <= 15) {
                exp += 25;
            } else if (level >= 16 && level <= 20) {
                exp += 30;
            } else if (level >= 21 && level <= 25) {
                exp += 35;
            } else if (level >= 26 && level <= 30) {
                exp += 40;
            } else if (level >= 31) {
                exp += 45;
            } else {
                exp += 10;
            }
            return exp;
        }
    }
    //获取附加水晶
    public final String[] getCrystalNames() {
        // Null for 诺比, 杀人鲸 and every lettered monster.
        return crystalNames;
    }
    
    public final void setExp(int value)
    {
    	// A non-zero value makes getExp return it, and 0 sends getExp back to the level table.
    	fixedExp=value;
    }
}
