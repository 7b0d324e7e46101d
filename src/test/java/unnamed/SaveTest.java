/*
 * Tests the game's model classes directly, without a running game: a GameState written to bytes
 * and read back, the inventory's stacking, a mover walking a path, and the observer panel's wait
 * ending. The class setup starts a headless device once for all tests, because images and the
 * record store need it, and it fills the skill registry that building a GameState relies on.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** GameState's save and load, the inventory's stacks and walking a path. */
public class SaveTest {
    /**
     * Runs once before every test in the class; the order matters, since the skill registry must
     * be filled before the first GameState is made.
     */
    @BeforeClass
    public static void device() {
        // MicroEmulator's device, for Image.createImage and the record store.
        org.microemu.app.Headless.main(new String[0]);
        // Loads the key table as the game does; its result is not checked here.
        new KeyState().loadConfig("/config/Nokia_N7610.inf");
        Skill.initRegistry();
    }

    @Test
    public void aSaveReadBackGivesTheSameGame() throws Exception {
        GameState saved = new GameState(1);
        QuestProgress quest = new QuestProgress();
        quest.itemNames = new String[] {"红蜂房", "紫蜂房"};
        quest.requiredCounts = new int[] {1, 1};
        quest.currentCounts = new int[] {1, 0};
        quest.key = "采集蜂房";
        quest.label = "找到村民想要的东西";
        quest.note = "小提示";
        // The stage value is read back through getValue after the load.
        quest.setValue(28);
        saved.getQuests().add(quest);
        saved.setMapName("小镇");
        saved.setSavedX(210);
        saved.setSavedY(95);
        saved.getMover().setSequence(2);
        saved.setMoney(4321);
        // Level, maximum HP and attack are later compared with the saved state rather than with
        // fixed numbers, so the test does not depend on the level table.
        saved.levelUp(5);
        saved.setHp(17);
        saved.getParty()[1].setEnabled(true);
        saved.getParty()[0].getItems()[0] = (Gear) new Gear().findByName("花篮");
        Gear sealed = (Gear) new Gear().findByName("火龙炮");
        // The sealed gear is expected to come back at seal level 0.
        saved.getInventory().add(sealed);
        Creature goods = new ShopItem().createByName("晨露");
        goods.setCount(3);
        saved.getInventory().add(goods);
        // The test expects this to set double experience only, not double gold.
        saved.setExpBoost(true);
        saved.setStealth(true);
        // Stealth is switched on and then off: after loading, hasStealth is expected to stay true
        // while isStealth is false.
        saved.setStealth(false);
        saved.setWhirlpoolCalmed(true);
        saved.setOnLand(false);
        // stage and rewardGiven are public fields, so they are set directly and must survive the
        // round trip too.
        saved.stage = 7;
        saved.rewardGiven = true;
        ByteDataOutput out = new ByteDataOutput();
        saved.write(out);

        // A separate state reads the bytes, so every checked value has to come from the save
        // itself.
        GameState loaded = new GameState(1);
        loaded.read(new DataReader(out.toBytes()));
        assertEquals("小镇", loaded.getMapName());
        // The saved x and y come back as the mover's position.
        assertEquals(210, loaded.getMover().x);
        assertEquals(95, loaded.getMover().y);
        assertEquals(2, loaded.getMover().getSequence());
        assertEquals(4321, loaded.getMoney());
        assertEquals(saved.getLevel(), loaded.getLevel());
        assertEquals(saved.getMaxHp(), loaded.getMaxHp());
        assertEquals(17, loaded.getHp());
        assertEquals(saved.getAttack(), loaded.getAttack());
        assertTrue(loaded.getParty()[1].isEnabled());
        assertEquals("花篮", loaded.getParty()[0].getItems()[0].getName());
        assertNull(loaded.getParty()[0].getItems()[1]);
        assertEquals(0, ((Gear) loaded.getInventory().getByKey("火龙炮")).getSealLevel());
        assertEquals(3, loaded.getInventory().getByKey("晨露").getCount());
        QuestProgress back = (QuestProgress) loaded.getQuests().getByKey("采集蜂房");
        assertEquals(28, back.getValue());
        assertEquals("找到村民想要的东西", back.label);
        assertEquals(1, back.currentCounts[0]);
        assertTrue(loaded.hasDoubleExp());
        assertFalse(loaded.hasDoubleGold());
        assertTrue(loaded.hasStealth());
        assertFalse(loaded.isStealth());
        assertTrue(loaded.isWhirlpoolCalmed());
        // At sea the hero walks as the boat, and the boat is not left at the dock.
        assertFalse(loaded.isOnLand());
        assertEquals(7, loaded.stage);
        assertTrue(loaded.rewardGiven);
    }

    @Test
    public void inventoryMergesStacksByNameAndDropsEmptyOnes() {
        // Items with the same name merge into one stack: 1 + 2 dew gives a count of 3, and with
        // the gear the bag holds 2 entries.
        ItemList bag = new ItemList();
        Creature dew = new ShopItem().createByName("晨露");
        bag.add(dew);
        Creature more = new ShopItem().createByName("晨露");
        more.setCount(2);
        bag.add(more);
        bag.add(new Gear().findByName("花篮"));
        assertEquals(2, bag.size());
        assertEquals(3, bag.getByKey("晨露").getCount());
        // Each removal takes one from the stack, 3 to 2; two more reach 0, and the empty stack
        // leaves the bag, whose size drops to 1.
        bag.removeItem(dew);
        assertEquals(2, bag.getByKey("晨露").getCount());
        bag.removeItem(dew);
        bag.removeItem(dew);
        assertNull(bag.getByKey("晨露"));
        assertEquals(1, bag.size());
    }

    @Test
    public void aMoverWalksItsPathAndFacesTheEndSequence() {
        GameState player = new GameState(1);
        Mover mover = player.getMover();
        mover.setPosition(40, 40);
        mover.initMovement();
        // The path goes from (40, 40) down to (40, 70), then left to (20, 70); the last point
        // differs in its third to fifth arguments.
        mover.getMovement().addPoint(new PathPoint(40, 40, 3, 3, 0, 0));
        mover.getMovement().addPoint(new PathPoint(40, 70, 3, 3, 0, 0));
        mover.getMovement().addPoint(new PathPoint(20, 70, 4, 4, 3, 0));
        mover.getMovement().start();
        boolean wentDown = false;
        // At most 40 frames, so a mover that never finishes fails the assertions instead of
        // hanging the test.
        for (int i = 0; i < 40 && !mover.getMovement().isFinished(); i++) {
            mover.afterPaint();
            // Sequence 1 is expected whenever the mover is below its start on the first leg, while
            // x is still 40.
            wentDown |= mover.y > 40 && mover.x == 40 && mover.getSequence() == 1;
        }
        assertTrue("faces down while walking down", wentDown);
        assertEquals(20, mover.x);
        assertEquals(70, mover.y);
        // At the end it faces the last point's sequence.
        assertEquals(3, mover.getSequence());
    }

    @Test
    public void moversThatDoNotHoldTheTargetStillEndTheWait() throws Exception {
        Mover mover = new GameState(1).getMover();
        mover.setPosition(40, 40);
        mover.initMovement();
        mover.getMovement().addPoint(new PathPoint(40, 40, 3, 3, 0, 0));
        mover.getMovement().addPoint(new PathPoint(40, 55, 3, 3, 0, 0));
        // The panel id is the hash of "move", and the mover is registered with the flag false.
        ObserverPanel panel = new ObserverPanel("move".hashCode());
        panel.register(mover, false);
        // The target that setTarget sets before it waits on the game's frames.
        java.lang.reflect.Field target = ObserverPanel.class.getDeclaredField("target");
        target.setAccessible(true);
        // An empty list, so the mover is not in the target, yet its arrival at (40, 55) is still
        // expected to end the wait.
        target.set(panel, new ObjectList());
        // Reads the private signaled flag each frame through Play.field and stops once it is set
        // or 40 frames have passed.
        for (int i = 0; i < 40 && !((Boolean) Play.field(panel, "signaled")).booleanValue(); i++) {
            mover.afterPaint();
        }
        assertTrue("the wait ends once the mover arrives", ((Boolean) Play.field(panel, "signaled")).booleanValue());
    }
}
