package unnamed;

/**
 * Base for what the bag holds, gear and shop goods. hp is the count held, maxHp the selling
 * price, attack the buying price, defense the kind, and level 3 marks gear and 4 goods.
 */
public abstract class InventoryItem {
    private int level;
    protected String name;
    protected int hp;
    protected int maxHp;
    protected int attack;
    protected int defense;
    public InventoryItem(int level){
        this.level = level;
    }
    public final String getName() {
        return name;
    }
    public abstract String getTypeName();
    public final void setName(String name) {
        this.name = name;
    }
    public final int getLevel() {
        return level;
    }
    public final int getHp() {
        return hp;
    }
    public final void setHp(int hp) {
        // HP is clamped to 0 through 99 regardless of maxHp, so values past 99 are lost. For
        // example, 120 becomes 99 and -5 becomes 0.
        if(hp>=99){
            this.hp = 99; 
        }else if(hp<=0){
            this.hp=0;
        }else{
            this.hp = hp;
        }
    }
    public final int getMaxHp() {
        return maxHp;
    }
    
    public final int getAttack() {
        return attack;
    }

    public final void setAttack(int attack) {
        this.attack = attack;
    }

    public final int getDefense() {
        return defense;
    }
    /**
     * Returns the same field as getAttack.
     */
    public final int getAttackPower() {
        return attack;
    }
    public abstract InventoryItem createCopy();

}
