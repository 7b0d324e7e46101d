package unnamed;

/**
 * Base for what the bag holds, gear and shop goods. price is the buying price, category the slot
 * or kind, and level 3 marks gear and 4 goods.
 */
public abstract class Creature {
    private int level;
    protected String name;
    protected int count;
    protected int sellPrice;
    protected int price;
    protected int category;
    public Creature(int level){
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
    public final int getCount() {
        return count;
    }
    public final void setCount(int count) {
        // The count is clamped to 0 through 99, so values past 99 are lost. For
        // example, 120 becomes 99 and -5 becomes 0.
        if(count>=99){
            this.count = 99; 
        }else if(count<=0){
            this.count=0;
        }else{
            this.count = count;
        }
    }
    public final int getSellPrice() {
        return sellPrice;
    }
    
    public final int getPrice() {
        return price;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final int getCategory() {
        return category;
    }
    /**
     * Returns the same field as getPrice.
     */
    public final int getBuyPrice() {
        return price;
    }
    public abstract Creature createCopy();

}
