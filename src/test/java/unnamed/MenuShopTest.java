/*
 * Plays the in-game menu, the status pages, the town shops and the paid store through the phone's
 * keys. Each scenario is a Play subclass whose play() script a @Test method hands to GamePlay.run.
 * Every script first builds a GameState with inTown, may edit it, and then calls continueFrom;
 * after that it presses keys and checks the live GameScene.gameState. The static helpers find
 * parts in GameView.instance.sceneManager by layer id, wait for them to appear or go, and read
 * private fields through Play.field. Where a cursor lands depends on the keys the earlier steps
 * pressed, so each script's presses only make sense in order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import static unnamed.Play.field;

import org.junit.Test;

/** The in-game menu, the shops and the paid store, driven with the phone's keys on the map. */
public class MenuShopTest {
    /** A game saved in the town (main quest 16) at (200, 180) with the given gold. */
    static GameState inTown(int gold) {
        // The gold is set after Play.saved builds the state, so it replaces whatever gold the save
        // starts with. The caller may still change the returned state before continueFrom, as
        // StatusGear does when it adds gear to the bag.
        GameState state = Play.saved("小镇", 16, 200, 180);
        state.setMoney(gold);
        return state;
    }

    /** Waits for a tip, returns its text, and closes it with a key as a player does. */
    static String tip() throws Exception {
        // Blocks until some part sits at the tip layer. The page fetched next is whichever tip is
        // showing at that moment.
        Play.awaitPart("a tip", GameTipPage.gameTipsId);
        // The reference is kept so the close check below can compare by identity. A new tip opened
        // at the same layer right after therefore still counts as this one having closed.
        final GameTipPage page = (GameTipPage) GameView.instance.sceneManager.get(GameTipPage.gameTipsId);
        // The wrapped lines are joined with no separator, so a tip that spans several lines
        // compares equal to its text written as one string.
        Vector lines = (Vector) field(page, "lines");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            text.append(lines.elementAt(i));
        }
        Play.pause(300);
        // Fire is held down, not tapped. It is released only once the layer no longer holds this
        // page, so the key is down for the whole time the tip takes to react.
        GameView.instance.keyPressed(Play.FIRE);
        Play.await("the tip to close", new Play.Condition() {
            public boolean holds() {
                return GameView.instance.sceneManager.get(GameTipPage.gameTipsId) != page;
            }
        });
        GameView.instance.keyReleased(Play.FIRE);
        Play.pause(150);
        return text.toString();
    }

    /** Opens the in-game menu and picks the row, counting down from the first. */
    static void menuRow(int row) {
        // Row 0 is the first row and needs no down presses. For example, menuRow(3) presses down
        // three times and then fire, which in SaveAndLoad brings up the save tip.
        Play.press(Play.LEFT_SOFT);
        Play.awaitPart("the in-game menu", MainMenuPanel.mainMenuId);
        for (int i = 0; i < row; i++) {
            Play.press(Play.DOWN);
        }
        Play.press(Play.FIRE);
    }

    /** Presses fire, as a player pages through dialogue, until the part with the id shows. */
    static void fireUntil(String what, final int layer) {
        // The condition has a side effect: each check that finds no part at the layer presses fire
        // once. How many presses are made therefore depends on how often await checks the
        // condition.
        Play.await(what, new Play.Condition() {
            public boolean holds() {
                if (shown(layer)) {
                    return true;
                }
                Play.press(Play.FIRE);
                return false;
            }
        });
    }

    /** Puts the hero at (x, y) and walks down until the part with the id shows. */
    static void walkDownTo(int x, int y, final int layer) {
        walkDownUntil(x, y, new Play.Condition() {
            public boolean holds() {
                return shown(layer);
            }
        });
    }

    static void walkDownUntil(int x, int y, final Play.Condition done) {
        // The hero is placed at (x, y) directly, not walked there. Each check that finds the goal
        // unmet then holds down for 200 ms, moving the hero step by step into a trigger below the
        // start point.
        GameScene.gameState.getMover().setPosition(x, y);
        Play.await("walking into the trigger", new Play.Condition() {
            public boolean holds() {
                if (done.holds()) {
                    return true;
                }
                Play.hold(Play.DOWN, 200);
                return false;
            }
        });
    }

    static Component part(int layer) {
        // Returns null when nothing is at the layer; shown relies on this.
        return GameView.instance.sceneManager.get(layer);
    }

    static int count(String name) {
        Creature item = GameScene.gameState.getInventory().getByKey(name);
        // Gives 0 for an absent item. A test can then assert 0 after the last one leaves the bag,
        // whether the entry is removed or kept with a zero count.
        return item == null ? 0 : item.getCount();
    }

    static Creature gear(String name) {
        return new Gear().findByName(name);
    }

    static Creature goods(String name, int count) {
        // The item is created by name and then given its count. DrugShop uses a count of 99 to
        // build a full stack.
        Creature item = new ShopItem().createByName(name);
        item.setCount(count);
        return item;
    }

    static void awaitGone(String what, final int layer) {
        Play.await(what, new Play.Condition() {
            public boolean holds() {
                return !shown(layer);
            }
        });
    }

    static void awaitMap() {
        Play.await("the map back", new Play.Condition() {
            public boolean holds() {
                // map() is checked for null first, because the status pages, the shops and the
                // paid store leave no map at all (the scripts assert null there).
                return Play.map() != null && Play.map().visible;
            }
        });
    }

    /**
     * Most layer ids are the hashCode of a name string. Several parts share one id: STATUS serves
     * the status pages and the shops, EQUIP serves the member details and the equip dialog, and
     * HERO_PANEL serves both the equipment panel and the skill panel.
     */
    static final int STATUS = BasicDialog.dialogId, CHOICE_ROLE = "RoleRemark".hashCode(),
            EQUIP = "ShowDialog".hashCode(), HERO_PANEL = "HardWareAndSkill".hashCode(),
            TASKS = "TaskPage".hashCode(), SOUND = "SoundsWindow".hashCode();

    static boolean shown(int layer) {
        return GameView.instance.sceneManager.get(layer) != null;
    }

    public static final class MenuKeys extends Play {
        protected void play() throws Exception {
            continueFrom(inTown(0));
            press(LEFT_SOFT);
            awaitPart("the in-game menu", MainMenuPanel.mainMenuId);
            // The menu hides the map but keeps it loaded, unlike the status pages, where map() is
            // null.
            assertFalse(map().visible);
            // up from the first row wraps to the last, down wraps back: two downs and an up
            // from there land on row 1, the tasks
            press(UP);
            press(DOWN);
            press(DOWN);
            press(DOWN);
            press(UP);
            press(FIRE);
            awaitPart("the task page", "TaskPage".hashCode());
            // Opening a row replaces the menu rather than stacking the page on top of it.
            assertFalse(shown(MainMenuPanel.mainMenuId));
            press(RIGHT_SOFT);
            await("the map back", new Condition() {
                public boolean holds() {
                    // Both checks are needed: the right soft key from the task page goes straight
                    // back to a visible map, not to the menu.
                    return !shown("TaskPage".hashCode()) && map().visible;
                }
            });
            // the left soft key opens a row too
            press(LEFT_SOFT);
            awaitPart("the in-game menu", MainMenuPanel.mainMenuId);
            // The cursor starts on row 0 again, so one down reaches row 1, the tasks.
            press(DOWN);
            press(LEFT_SOFT);
            awaitPart("the task page", "TaskPage".hashCode());
            press(RIGHT_SOFT);
            awaitMap();
            // the right soft key closes the menu
            press(LEFT_SOFT);
            awaitPart("the in-game menu", MainMenuPanel.mainMenuId);
            press(RIGHT_SOFT);
            await("the menu to close", new Condition() {
                public boolean holds() {
                    return !shown(MainMenuPanel.mainMenuId) && map().visible;
                }
            });
            // A round trip through the menu leaves the hero on the same map.
            assertEquals("小镇", map().mapName);
        }
    }

    public static final class StatusParty extends Play {
        protected void play() throws Exception {
            GameState saved = inTown(0);
            // The boots go into the bag before continueFrom, so the running game starts with them.
            saved.getInventory().add(gear("草鞋"));
            continueFrom(saved);
            // The hero, held by the GameState itself, is the first status row; party[0] is the
            // second row.
            final Combatant redHood = GameScene.gameState.getParty()[0];
            menuRow(0);
            awaitPart("the status pages", STATUS);
            assertNull(map());
            // the second member's details
            press(DOWN);
            press(FIRE);
            awaitPart("the member menu", CHOICE_ROLE);
            press(FIRE);
            awaitPart("the details", EQUIP);
            // The details part holds the very member object picked, not a copy taken by this test.
            assertSame(redHood, field(part(EQUIP), "hero"));
            press(RIGHT_SOFT);
            awaitGone("the details to close", EQUIP);
            // change equipment: the boots row, then the boots from the bag
            press(FIRE);
            awaitPart("the member menu", CHOICE_ROLE);
            press(DOWN);
            press(FIRE);
            awaitPart("the equipment panel", HERO_PANEL);
            press(DOWN);
            press(DOWN);
            press(DOWN);
            // Three downs from the first slot land on slot index 3, the same index checked in
            // getItems()[3] below.
            press(FIRE);
            awaitPart("the gear choice", "SelectsHardware".hashCode());
            press(DOWN);
            press(FIRE);
            awaitPart("the equip dialog", EQUIP);
            press(FIRE);
            awaitGone("the equip dialog to close", EQUIP);
            assertEquals("草鞋", redHood.getItems()[3].getName());
            // Equipping takes the boots out of the bag.
            assertEquals(0, count("草鞋"));
            press(RIGHT_SOFT);
            awaitGone("the equipment panel to close", HERO_PANEL);
            // skills
            press(FIRE);
            awaitPart("the member menu", CHOICE_ROLE);
            press(DOWN);
            press(DOWN);
            press(FIRE);
            awaitPart("the skill panel", HERO_PANEL);
            // The skill panel works on the member's own skill list object.
            assertSame(redHood.getSkills(), field(part(HERO_PANEL), "skillList"));
            assertFalse(redHood.getSkills().isEmpty());
            press(RIGHT_SOFT);
            awaitGone("the skill panel to close", HERO_PANEL);
            // Two closes are needed: the first closes the member panel, the second the status
            // pages.
            press(RIGHT_SOFT);
            awaitGone("the status pages to close", STATUS);
            awaitMap();
        }
    }

    public static final class StatusGear extends Play {
        protected void play() throws Exception {
            GameState saved = inTown(0);
            saved.getInventory().add(gear("火龙炮"));
            saved.getInventory().add(gear("草鞋"));
            saved.getInventory().add(gear("手枪"));
            continueFrom(saved);
            menuRow(0);
            awaitPart("the status pages", STATUS);
            // The right key turns to the page of bag gear, whose first row is the cannon added
            // first.
            press(RIGHT);
            // the sealed cannon is refused
            press(FIRE);
            awaitPart("the gear actions", "SelectsHardWareAction".hashCode());
            press(FIRE);
            assertEquals("该装备需要净化请到商城中净化", tip());
            // The refusal leaves the cannon in the bag.
            assertEquals(1, count("火龙炮"));
            // the boots go to the member chosen
            press(DOWN);
            press(FIRE);
            awaitPart("the gear actions", "SelectsHardWareAction".hashCode());
            press(FIRE);
            // One down in the member choice picks party[0], the second member; the hero's slot 3
            // below stays empty.
            awaitPart("the member choice", "SelectRole".hashCode());
            press(DOWN);
            press(FIRE);
            awaitPart("the equip dialog", EQUIP);
            press(FIRE);
            awaitGone("the equip dialog to close", EQUIP);
            assertEquals("草鞋", GameScene.gameState.getParty()[0].getItems()[3].getName());
            assertNull(GameScene.gameState.getItems()[3]);
            assertEquals(0, count("草鞋"));
            // the pistol (now the second row) is sold for its price
            press(FIRE);
            awaitPart("the gear actions", "SelectsHardWareAction".hashCode());
            // The second gear action is selling.
            press(DOWN);
            press(FIRE);
            awaitPart("the sell dialog", SellDialog.dialogId);
            press(FIRE);
            assertEquals("成功出售", tip());
            awaitGone("the sell dialog to close", SellDialog.dialogId);
            // Gold goes from 0 to 60, half of the 120 the town gear shop charges for the pistol.
            assertEquals(60, GameScene.gameState.getMoney());
            assertEquals(0, count("手枪"));
        }
    }

    public static final class StatusGoods extends Play {
        protected void play() throws Exception {
            GameState saved = inTown(0);
            saved.getInventory().add(goods("晨露", 3));
            continueFrom(saved);
            GameState hero = GameScene.gameState;
            // HP is lowered after continueFrom, so the heal below can be measured against the live
            // state.
            hero.setHp(10);
            menuRow(0);
            awaitPart("the status pages", STATUS);
            // The left key turns to the goods page.
            press(LEFT);
            // use: the dew on the hero
            press(FIRE);
            awaitPart("use or sell", "SelectUseSell".hashCode());
            press(FIRE);
            awaitPart("the member choice", "SelectRole".hashCode());
            // The first member row is the hero.
            press(FIRE);
            awaitPart("the drug panel", DrugUsePanel.showUseDrugId);
            press(FIRE);
            awaitGone("the drug panel to close", DrugUsePanel.showUseDrugId);
            // The dew adds 50 HP and is capped at the maximum: from 10 it gives 60 unless
            // getMaxHp() is lower.
            assertEquals(Math.min(60, hero.getMaxHp()), hero.getHp());
            assertEquals(2, count("晨露"));
            // sell one
            press(FIRE);
            awaitPart("use or sell", "SelectUseSell".hashCode());
            press(DOWN);
            press(FIRE);
            awaitPart("the sell dialog", SellDialog.dialogId);
            press(FIRE);
            assertEquals("成功出售", tip());
            // One dew sells for 10, taking gold from 0 to 10 and the stack from 2 to 1.
            assertEquals(10, hero.getMoney());
            assertEquals(1, count("晨露"));
        }
    }

    /**
     * Each test hands its script class to GamePlay.run.
     */
    @Test
    public void statusShowsMembersDetailsEquipmentAndSkills() throws Exception {
        GamePlay.run(StatusParty.class);
    }

    @Test
    public void statusGearRefusesSealedEquipsChosenMemberAndSells() throws Exception {
        GamePlay.run(StatusGear.class);
    }

    @Test
    public void statusGoodsAreUsedAndSold() throws Exception {
        GamePlay.run(StatusGoods.class);
    }

    /** Status parts called directly with what the game's own data never gives them. */
    public static final class PartsOnRareInput extends Play {
        protected void play() throws Exception {
            continueFrom(inTown(0));
            // the status pages hold the shared images the panels take
            menuRow(0);
            awaitPart("the status pages", STATUS);
            // An off-screen 176 by 208 image gives the Graphics that the parts paint onto below.
            Graphics g = Image.createImage(176, 208).getGraphics();
            // a member with more gear rows than fit: the panel paints its scroll arrow
            GameState party = inTown(0);
            // Five gear slots, more than the panel's rows hold.
            party.items = new Gear[5];
            new HeroPanel(party, 0, 0).paint(g);
            // skill panels for a character without a skill list and for one with none, which takes
            // the down and up keys
            key(new HeroPanel(new Combatant()), KeyState.key8);
            HeroPanel skills = new HeroPanel(new Combatant(32, "诺比"));
            key(skills, KeyState.key8);
            key(skills, KeyState.key2);
            // a whole-party medicine heals the living member and leaves the fallen one fallen
            ShopItem forAll = (ShopItem) goods("晨露", 1);
            forAll.category = 6;
            Vector members = new Vector();
            // The hero first and then its first party member, the order the medicine panel gets
            // its targets in.
            members.addElement(party);
            members.addElement(party.getParty()[0]);
            // From 1 HP, a 50 HP heal gives the 51 asserted below. The member at 0 HP is the
            // fallen one and must stay at 0.
            party.setHp(1);
            party.getParty()[0].setHp(0);
            DrugUsePanel drugs = new DrugUsePanel(members);
            drugs.setDrug(forAll);
            // key5 applies the medicine to the panel's targets.
            key(drugs, KeyState.key5);
            assertEquals(51, party.getHp());
            assertEquals(0, party.getParty()[0].getHp());
            // paging onto a quest slot without a quest, then painting
            ((PairedList) field(party.getQuests(), "entries")).put("空", null);
            TaskPage tasks = new TaskPage(party);
            key(tasks, KeyState.key4);
            tasks.paint(g);
            // A slot without a quest paints with an empty title.
            assertEquals("", field(tasks, "title"));
        }

        /** Holds the key while the part takes it. */
        static void key(Component part, int key) {
            // onKeyPressed takes no argument, so the part reads the key from KeyState. The key is
            // released afterwards so it stays down for no later part.
            KeyState.pressKey(key);
            part.onKeyPressed();
            KeyState.releaseKey(key);
        }
    }

    @Test
    public void statusPanelsMedicineAndTasksTakeRareInput() throws Exception {
        GamePlay.run(PartsOnRareInput.class);
    }

    public static final class Tasks extends Play {
        protected void play() throws Exception {
            GameState saved = inTown(0);
            QuestProgress main = (QuestProgress) saved.getQuests().getByKey("主线剧情");
            main.label = "找到村民想要的东西";
            main.note = "小提示：左右键查看支线任务。";
            // The counts are chosen to test the display: the red comb has 3 against 1 required and
            // is shown as 1/1, so the shown count is capped at the required one; the purple comb
            // shows 0/1.
            QuestProgress combs = new QuestProgress();
            combs.itemNames = new String[] {"红蜂房", "紫蜂房"};
            combs.requiredCounts = new int[] {1, 1};
            combs.currentCounts = new int[] {3, 0};
            combs.key = "采集蜂房";
            combs.label = "";
            combs.note = "小提示：南方的森林";
            combs.setValue(1);
            saved.getQuests().add(combs);
            continueFrom(saved);
            // Row 1 of the menu is the tasks.
            menuRow(1);
            awaitPart("the task page", TASKS);
            Component page = part(TASKS);
            assertEquals("主线剧情", field(page, "title"));
            // The main quest's first line is the label set above.
            assertEquals("找到村民想要的东西", ((Vector) field(page, "lines")).elementAt(0));
            press(RIGHT);
            assertEquals("采集蜂房", field(page, "title"));
            Vector lines = (Vector) field(page, "lines");
            assertEquals("当前已经完成：", lines.elementAt(0));
            assertEquals("红蜂房:1/1", lines.elementAt(1));
            assertEquals("紫蜂房:0/1", lines.elementAt(2));
            // With two quests, a second right press wraps back to the main quest.
            press(RIGHT);
            assertEquals("主线剧情", field(page, "title"));
            // Fire closes the task page, as the right soft key does in MenuKeys.
            press(FIRE);
            awaitGone("the task page to close", TASKS);
            awaitMap();
        }
    }

    public static final class Music extends Play {
        protected void play() throws Exception {
            continueFrom(inTown(0));
            // No music player exists before the question is answered.
            assertNull(MainMenuScreen.music);
            menuRow(2);
            awaitPart("the music question", SOUND);
            // The left soft key answers yes: music is enabled and a player is created. The right
            // soft key below answers no: music is disabled and the player is cleared.
            press(LEFT_SOFT);
            awaitMap();
            assertTrue(MainMenuScreen.musicEnabled);
            assertNotNull(MainMenuScreen.music);
            menuRow(2);
            awaitPart("the music question", SOUND);
            press(RIGHT_SOFT);
            awaitMap();
            assertFalse(MainMenuScreen.musicEnabled);
            assertNull(MainMenuScreen.music);
        }
    }

    public static final class SaveAndLoad extends Play {
        protected void play() throws Exception {
            continueFrom(inTown(500));
            // Position and gold are changed after continueFrom, so the save must write the live
            // state rather than the one the game started from.
            GameScene.gameState.getMover().setPosition(150, 200);
            GameScene.gameState.setMoney(700);
            menuRow(3);
            assertEquals("保存成功", tip());
            // Opening with createIfNecessary false throws if the store does not exist.
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("main", false);
            GameState written = newState();
            // Record 1 holds the save, read back through a fresh state.
            written.read(new DataReader(store.getRecord(1)));
            store.closeRecordStore();
            assertEquals(700, written.getMoney());
            assertEquals("小镇", written.getMapName());
            // into the house, spend, then load
            walkDownUntil(40, 380, new Condition() {
                public boolean holds() {
                    return map() != null && "民居1".equals(map().mapName);
                }
            });
            pageUntilPlayable("民居1");
            // Gold is set to 1 so that the 700 checked after loading can only come from the save.
            GameScene.gameState.setMoney(1);
            menuRow(4);
            assertEquals("读取成功", tip());
            pageUntilPlayable("小镇");
            assertEquals(700, GameScene.gameState.getMoney());
            // The hero's position is the saved (150, 200), not the start point (200, 180).
            assertEquals(150, GameScene.gameState.getMover().x);
            assertEquals(200, GameScene.gameState.getMover().y);
        }
    }

    public static final class LoadWithoutSave extends Play {
        protected void play() throws Exception {
            continueFrom(inTown(500));
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("main", false);
            // Removes record 1, so the load below finds no save.
            store.deleteRecord(1);
            store.closeRecordStore();
            RpgMapLayer town = map();
            menuRow(4);
            assertEquals("暂无存档", tip());
            awaitMap();
            // The refused load leaves the same map object in place; nothing is rebuilt.
            assertSame(town, map());
            assertEquals(500, GameScene.gameState.getMoney());
        }
    }

    public static final class BackToTitle extends Play {
        protected void play() throws Exception {
            continueFrom(inTown(500));
            // Row 5 returns to the title menu; map and game state are both cleared.
            menuRow(5);
            awaitPart("the title menu", MainMenuScreen.screenId);
            assertNull(map());
            assertNull(GameScene.gameState);
            // the title menu works again: continue
            press(RIGHT);
            press(FIRE);
            pageUntilPlayable("小镇");
            assertEquals(500, GameScene.gameState.getMoney());
        }
    }

    public static final class Stealth extends Play {
        protected void play() throws Exception {
            continueFrom(inTown(500));
            // Row 6 is stealth. When it is not bought, a tip shows and then the paid store opens.
            menuRow(6);
            assertEquals("隐身功能未开启请到商城中购买", tip());
            awaitPart("the paid store", PayDialog.payDialogId);
            press(RIGHT_SOFT);
            awaitGone("the paid store to close", PayDialog.payDialogId);
            awaitMap();
        }
    }

    static String[] storeNames() throws Exception {
        // Reads the paid store's private item list, in display order.
        Vector items = (Vector) field(part(PayDialog.payDialogId), "items");
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((PaidItem) items.elementAt(i)).getName();
        }
        return names;
    }

    /** Moves the paid store's cursor down to the row and buys it. */
    static void buyRow(int row) throws Exception {
        // Counts from wherever the cursor is. A failed purchase leaves the cursor where it was,
        // which is why StoreUnpaid walks the rows with buyRow(1); after a success, StorePaid finds
        // it back on the top row.
        for (int i = 0; i < row; i++) {
            Play.press(Play.DOWN);
        }
        Play.press(Play.FIRE);
    }

    /**
     * Seven rows; row 0 opens the mystery shop.
     */
    static final String[] FULL_STORE = {"神秘商店", "购买金币", "魔力草莓", "芝麻开门", "隐身", "快速升级", "净化物品"};

    public static final class StoreUnpaid extends Play {
        protected void play() throws Exception {
            GameState saved = inTown(500);
            saved.getInventory().add(gear("火龙炮"));
            continueFrom(saved);
            // The right soft key on the map opens the paid store directly, without the menu.
            press(RIGHT_SOFT);
            awaitPart("the paid store", PayDialog.payDialogId);
            assertNull(map());
            assertArrayEquals(FULL_STORE, storeNames());
            // gold, double exp, double gold, stealth: nothing changes and no success tip
            for (int row = 1; row <= 4; row++) {
                buyRow(1);
                pause(500);
                assertFalse(shown(GameTipPage.gameTipsId));
            }
            assertEquals(500, GameScene.gameState.getMoney());
            assertFalse(GameScene.gameState.hasDoubleExp());
            assertFalse(GameScene.gameState.hasDoubleGold());
            assertFalse(GameScene.gameState.hasStealth());
            assertFalse(GameScene.gameState.isStealth());
            // quick level-up for the hero: the level stays, and no tip says otherwise
            buyRow(1);
            assertEquals("选择要升级的成员", tip());
            // The member choice uses the same layer id as the gear choice below.
            awaitPart("the member choice", "ShiFouCunDang".hashCode());
            press(FIRE);
            pause(500);
            assertFalse(shown(GameTipPage.gameTipsId));
            assertEquals(1, GameScene.gameState.getLevel());
            // purifying the sealed cannon: it stays sealed, and no tip says otherwise
            buyRow(1);
            assertEquals("选择要净化的装备", tip());
            awaitPart("the gear choice", "ShiFouCunDang".hashCode());
            press(FIRE);
            pause(500);
            assertFalse(shown(GameTipPage.gameTipsId));
            // The seal level reads 0 after the failed purchase.
            assertEquals(0, ((Gear) GameScene.gameState.getInventory().getByKey("火龙炮")).getSealLevel());
            // Failed purchases leave all seven rows in the list.
            assertArrayEquals(FULL_STORE, storeNames());
            press(RIGHT_SOFT);
            awaitGone("the paid store to close", PayDialog.payDialogId);
            awaitMap();
            assertEquals(500, GameScene.gameState.getMoney());
        }
    }

    public static final class StorePaid extends Play {
        protected void play() throws Exception {
            continueFrom(inTown(500));
            // The paid flag is set on the class and reset in finally, so it is cleared even when
            // an assertion fails.
            DeathDealer.setPaid(true);
            try {
                press(RIGHT_SOFT);
                awaitPart("the paid store", PayDialog.payDialogId);
                buyRow(1);
                assertEquals("本次发送成功，消费0元请注意保存进度", tip());
                // Buying gold adds 20000: 500 becomes 20500.
                assertEquals(20500, GameScene.gameState.getMoney());
                // the list starts again at the top; double exp is bought and leaves the list
                buyRow(2);
                assertEquals("本次发送成功，消费0元请注意保存进度", tip());
                assertTrue(GameScene.gameState.hasDoubleExp());
                assertArrayEquals(new String[] {"神秘商店", "购买金币", "芝麻开门", "隐身", "快速升级", "净化物品"},
                        storeNames());
            } finally {
                DeathDealer.setPaid(false);
            }
            press(RIGHT_SOFT);
            awaitMap();
        }
    }

    public static final class MysteryShop extends Play {
        protected void play() throws Exception {
            // 9000 gold covers the 8000 crystal on the mystery shop's first row, leaving 1000.
            continueFrom(inTown(9000));
            press(RIGHT_SOFT);
            awaitPart("the paid store", PayDialog.payDialogId);
            // Row 0 of the paid store opens the mystery shop at the STATUS layer.
            press(FIRE);
            awaitPart("the mystery shop", STATUS);
            press(FIRE);
            awaitPart("the buy dialog", SellDialog.dialogId);
            press(FIRE);
            assertEquals("购买成功", tip());
            assertEquals(1000, GameScene.gameState.getMoney());
            assertEquals(1, count("黄色水晶"));
            // The shop's current page object holds the goods list; after the purchase its first
            // entry is checked by name.
            Vector items = (Vector) field(field(part(STATUS), "currentPage"), "items");
            assertEquals("骑士", ((Creature) items.elementAt(0)).getName());
            press(RIGHT_SOFT);
            awaitGone("the mystery shop to close", STATUS);
            // Closing the mystery shop returns to the paid store, not to the map.
            assertTrue(shown(PayDialog.payDialogId));
            press(RIGHT_SOFT);
            awaitMap();
        }
    }

    public static final class GearShop extends Play {
        protected void play() throws Exception {
            continueFrom(inTown(200));
            // Walking down from (328, 380) reaches the gear shop's keeper and starts the talk.
            walkDownTo(328, 380, SpeakDialogPage.speakDialogId);
            // Fire pages through the talk until the shop opens at the STATUS layer.
            fireUntil("the gear shop", STATUS);
            press(FIRE);
            awaitPart("the buy dialog", SellDialog.dialogId);
            press(FIRE);
            assertEquals("购买成功", tip());
            // The first row costs 120, so 200 becomes 80.
            assertEquals(80, GameScene.gameState.getMoney());
            assertEquals(1, count("手枪"));
            // 80 left for a 120 pistol
            press(FIRE);
            awaitPart("the buy dialog", SellDialog.dialogId);
            press(FIRE);
            assertEquals("金额不足", tip());
            assertEquals(80, GameScene.gameState.getMoney());
            assertEquals(1, count("手枪"));
            // After the refusal the buy dialog stays open. One right soft key closes it, and
            // another closes the shop.
            press(RIGHT_SOFT);
            awaitGone("the buy dialog to close", SellDialog.dialogId);
            press(RIGHT_SOFT);
            awaitMap();
        }
    }

    public static final class DrugShop extends Play {
        protected void play() throws Exception {
            GameState saved = inTown(500);
            // 99 dew make a full stack, so buying one more is refused.
            saved.getInventory().add(goods("晨露", 99));
            continueFrom(saved);
            walkDownTo(376, 380, SpeakDialogPage.speakDialogId);
            fireUntil("the drug shop", STATUS);
            press(FIRE);
            awaitPart("the buy dialog", SellDialog.dialogId);
            press(FIRE);
            assertEquals("物品已满", tip());
            assertEquals(99, count("晨露"));
            assertEquals(500, GameScene.gameState.getMoney());
            press(RIGHT_SOFT);
            awaitGone("the buy dialog to close", SellDialog.dialogId);
            // The second row; from 500 gold it costs 80, leaving 420.
            press(DOWN);
            press(FIRE);
            awaitPart("the buy dialog", SellDialog.dialogId);
            press(FIRE);
            assertEquals("购买成功", tip());
            assertEquals(420, GameScene.gameState.getMoney());
            assertEquals(1, count("咸奶酪"));
            press(RIGHT_SOFT);
            awaitMap();
        }
    }

    @Test
    public void paidStoreUnpaidLeavesGoldAndFlagsAndShowsFailureText() throws Exception {
        GamePlay.run(StoreUnpaid.class);
    }

    @Test
    public void paidStorePaidAppliesTheItem() throws Exception {
        GamePlay.run(StorePaid.class);
    }

    @Test
    public void mysteryShopSellsForGameGold() throws Exception {
        GamePlay.run(MysteryShop.class);
    }

    public static final class CrystalShortOfGold extends Play {
        protected void play() throws Exception {
            // 5000 gold is short of the 8000 the crystal costs.
            continueFrom(inTown(5000));
            press(RIGHT_SOFT);
            awaitPart("the paid store", PayDialog.payDialogId);
            press(FIRE);
            awaitPart("the mystery shop", STATUS);
            press(FIRE);
            awaitPart("the buy dialog", SellDialog.dialogId);
            // one crystal at most, 8000 gold: the count key must not make it free
            press(DOWN);
            press(FIRE);
            assertEquals("金额不足", tip());
            // No crystal entry is created at all, not even an empty one.
            assertNull(GameScene.gameState.getInventory().getByKey("黄色水晶"));
            assertEquals(5000, GameScene.gameState.getMoney());
        }
    }

    @Test
    public void crystalShortOfGoldIsRefusedAfterTheCountKey() throws Exception {
        GamePlay.run(CrystalShortOfGold.class);
    }

    @Test
    public void townGearShopBuysWithGoldAndRefusesShortGold() throws Exception {
        GamePlay.run(GearShop.class);
    }

    @Test
    public void townDrugShopRefusesFullStackAndBuys() throws Exception {
        GamePlay.run(DrugShop.class);
    }

    @Test
    public void tasksShowQuestTextsAndCounts() throws Exception {
        GamePlay.run(Tasks.class);
    }

    @Test
    public void musicTurnsOnAndOff() throws Exception {
        GamePlay.run(Music.class);
    }

    @Test
    public void saveWritesRecordOneAndLoadBringsBackMapPositionAndState() throws Exception {
        GamePlay.run(SaveAndLoad.class);
    }

    @Test
    public void loadWithoutSaveSaysSo() throws Exception {
        GamePlay.run(LoadWithoutSave.class);
    }

    @Test
    public void backToTitleShowsTitleMenu() throws Exception {
        GamePlay.run(BackToTitle.class);
    }

    @Test
    public void stealthNotBoughtOpensPaidStoreAndStaysUnpaid() throws Exception {
        GamePlay.run(Stealth.class);
    }

    @Test
    public void menuRowsMoveOpenAndClose() throws Exception {
        GamePlay.run(MenuKeys.class);
    }
}
