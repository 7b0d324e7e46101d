package unnamed;

import static org.junit.Assert.*;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import static unnamed.Play.field;
import static unnamed.Play.saved;

import org.junit.Test;

/** Battles as a player drives them with the phone's keys: encounters, the menu, winning, losing, bosses. */
public class BattleTest {
    /**
     * Layers in the scene manager are keyed by the hash of their name, as "GameOver" and "ReLife"
     * are below; the battle is shown under this key.
     */
    static final int BATTLE = "CurrentWar".hashCode();

    /** Reseeds the game's random numbers. */
    static void seed(long seed) throws Exception {
        // A fixed seed makes encounter counts, enemy groups and damage rolls repeat from run to
        // run, which the exact assertions below depend on.
        Play.setRandom(new Random(seed));
    }

    /** Makes every roll of the game's random numbers come out as randomInt's lowest value plus n (n below the range). */
    static void rolls(final int n) throws Exception {
        // Only nextInt() is replaced. Other Random methods still draw from a time-seeded
        // generator, so game code that uses them is not pinned.
        Play.setRandom(new Random() {
            public int nextInt() {
                return n << 1;
            }
        });
    }

    static boolean up(int layer) {
        // True as soon as the part is registered, even before it is painted; Decline waits for
        // visible separately.
        return GameView.instance.sceneManager.get(layer) != null;
    }

    /** The text of the tip on screen, or "". */
    static String tip() {
        Component c = GameView.instance.sceneManager.get(GameTipPage.gameTipsId);
        if (c == null) {
            return "";
        }
        try {
            // Lines are joined with a '|' after each, so "a" and "b" give "a|b|"; indexOf checks
            // still match any single line.
            Vector lines = (Vector) field(c, "lines");
            StringBuffer b = new StringBuffer();
            for (int i = 0; lines != null && i < lines.size(); i++) {
                b.append(lines.elementAt(i)).append('|');
            }
            return b.toString();
        } catch (Exception e) {
            // Returns the error text instead of throwing, so a Condition polling this keeps
            // running and a failing assert shows the cause.
            return e.toString();
        }
    }

    /** Walks the hero with the given key held until a battle starts; gives the most steps counted. */
    static int walkUntilBattle(final GameScene scene, final int key) {
        // An array, so the anonymous Condition can write to it. The step count is reset to 0 when
        // the fight starts, so the highest value seen is kept, not the last one.
        final int[] most = {0};
        GameView.instance.keyPressed(key);
        try {
            Play.await("a random encounter", new Play.Condition() {
                public boolean holds() {
                    most[0] = Math.max(most[0], scene.stepCount);
                    return up(BATTLE);
                }
            });
        } finally {
            // Released even when the await times out, so a held key cannot leak into the next
            // play.
            GameView.instance.keyReleased(key);
        }
        return most[0];
    }

    static int totalHp(Vector units) {
        int hp = 0;
        for (int i = 0; i < units.size(); i++) {
            // Every unit must be a Monster, or the cast throws.
            hp += ((Monster) units.elementAt(i)).getHp();
        }
        return hp;
    }

    static GameScene mapScene() throws Exception {
        return (GameScene) field(Play.map(), "mapScene");
    }

    /** A play helper: the awaits of Play for tips and dialogue. */
    public abstract static class BattlePlay extends Play {
        protected static void awaitTip(final String part) {
            await("the tip " + part, new Condition() {
                public boolean holds() {
                    return tip().indexOf(part) >= 0;
                }
            });
        }

        protected static void awaitMenu() {
            awaitPart("the battle menu", WarMenuPage.menuId);
        }
    }

    /** A saved game on 大海1 at stage 20; the fight that walking starts is one in which only the hero acts. */
    static GameScene heroOnlyFight() throws Exception {
        seed(11);
        Play.continueFrom(saved("大海1", 20, 240, 240));
        GameScene scene = mapScene();
        // Hero stamina 1000 and the first party member's 0 make the menu come up on the hero's
        // turn.
        GameScene.gameState.stamina = 1000;
        GameScene.gameState.getParty()[0].stamina = 0;
        walkUntilBattle(scene, Play.LEFT);
        BattlePlay.awaitMenu();
        return scene;
    }

    /** Sets up a party that the enemies beat before it can act. */
    static GameState weakParty() {
        // Works on the live state, so a continueFrom must come first.
        GameState hero = GameScene.gameState;
        hero.stamina = 0;
        hero.getParty()[0].stamina = 0;
        // With 1 HP and no stamina on either, the enemies act first and a single hit ends the
        // fight.
        hero.setHp(1);
        hero.getParty()[0].setHp(1);
        return hero;
    }

    /** Waits for the game over screen, checks it, and leaves it with a key for the title menu. */
    static void gameOverToTitle() throws Exception {
        Play.awaitPart("the game over screen", "GameOver".hashCode());
        assertEquals("游戏结束", field(GameView.instance.sceneManager.get("GameOver".hashCode()), "title"));
        assertEquals("fail.mid plays", "fail".hashCode(), MainMenuScreen.music.id);
        Play.press(Play.RIGHT);
        Play.awaitPart("the title menu", MainMenuScreen.screenId);
        // Leaving for the title drops the game state, so callers have to keep their own reference
        // to check HP afterwards.
        assertNull(GameScene.gameState);
    }

    /** Walking on a map with enemies starts a fight after the drawn step count; stealth skips it. */
    public static final class Encounter extends BattlePlay {
        protected void play() throws Exception {
            seed(7);
            continueFrom(saved("大海1", 20, 240, 240));
            GameScene scene = mapScene();
            // With stealth set, 2.5 s of walking must neither start a fight nor count steps.
            GameScene.gameState.setStealth(true);
            hold(RIGHT, 2500);
            assertFalse("stealth walks without fights", up(BATTLE));
            assertEquals(0, scene.stepCount);
            GameScene.gameState.setStealth(false);
            int next = ((Integer) field(scene, "nextEvent")).intValue();
            // The step target is drawn from 30 to 50 inclusive.
            assertTrue(next >= 30 && next <= 50);
            int steps = walkUntilBattle(scene, LEFT);
            // The fight starts on the target step and resets the count, so the highest count seen
            // is below next. Polling can miss up to three steps before that.
            assertTrue("fight at step " + next + ", seen " + steps, steps < next && steps >= next - 3);
            assertEquals(0, scene.stepCount);
            next = ((Integer) field(scene, "nextEvent")).intValue();
            // A fresh target is drawn after every fight.
            assertTrue("a new count is drawn: " + next, next >= 30 && next <= 50);
        }
    }

    /** The battle menu's attack, skill and item, with the phone's keys. */
    public static final class Menu extends BattlePlay {
        protected void play() throws Exception {
            GameScene scene = heroOnlyFight();
            GameState hero = GameScene.gameState;
            // HP 100000 on every enemy keeps them all alive through the three actions, so the menu
            // comes back each time.
            Vector enemies = (Vector) field(scene, "items");
            for (int i = 0; i < enemies.size(); i++) {
                ((Monster) enemies.elementAt(i)).setMaxHp(100000);
                ((Monster) enemies.elementAt(i)).setHp(100000);
            }
            // attack the first enemy in the list
            int hp = totalHp(enemies);
            // The menu opens on attack each turn. RIGHT once is skill and twice is item; LEFT once
            // is the store and twice is flee.
            press(FIRE);
            awaitPart("the target", SelectMenu.ID);
            press(FIRE);
            awaitMenu();
            assertTrue(totalHp(enemies) < hp);
            // skill: 烈火鸟 for 12 MP on the first enemy, (attack + speed) * power / 100 with the gun's
            // attack counted once
            hero.getItems()[0] = (Gear) Gear.copyItem(0); // 手枪, attack +20
            // Computed after the gun is equipped, so getAttack already includes its +20. Integer
            // division truncates.
            int damage = (hero.getAttack() + hero.getSpeed()) * Skill.findSkill("烈火鸟").computeDamage(hero) / 100;
            hp = totalHp(enemies);
            press(RIGHT);
            press(FIRE);
            awaitPart("the skill list", "HardWareAndSkill".hashCode());
            press(FIRE);
            awaitPart("the target", SelectMenu.ID);
            press(FIRE);
            awaitMenu();
            // The saved hero starts at full MP, so 12 below the maximum is exactly the skill's
            // cost.
            assertEquals(hero.getMaxMp() - 12, hero.getMp());
            assertEquals(damage, hp - totalHp(enemies));
            // item: a cake on 小红帽, the first of the party
            Combatant red = hero.getParty()[0];
            red.setHp(10);
            hero.getInventory().add(new ShopItem().createByName("松软蛋糕"));
            press(RIGHT);
            press(RIGHT);
            press(FIRE);
            awaitPart("the item list", ItemSelector.ID);
            press(FIRE);
            awaitPart("the target", SelectMenu.ID);
            press(FIRE);
            // The cake heals 30% of max HP, truncated: with max HP 250 that gives 10 + 75 = 85.
            // This is checked before the menu returns because the heal is immediate.
            assertEquals(10 + red.getMaxHp() * 30 / 100, red.getHp());
            // The saved bag held no cake, so using the one added removes its entry.
            assertNull(hero.getInventory().getByKey("松软蛋糕"));
            awaitMenu();
        }
    }

    /** A skill the hero has too little MP for is refused with its message (its exact cost is enough), as is an empty bag. */
    public static final class Refusals extends BattlePlay {
        protected void play() throws Exception {
            heroOnlyFight();
            GameState hero = GameScene.gameState;
            // One below the 12 MP cost.
            hero.setMp(11);
            press(RIGHT);
            press(FIRE);
            awaitPart("the skill list", "HardWareAndSkill".hashCode());
            press(FIRE);
            awaitTip("雷亚思的魔法值不足");
            // A refusal never opens target selection and takes no MP.
            assertFalse(up(SelectMenu.ID));
            assertEquals(11, hero.getMp());
            awaitMenu();
            press(RIGHT);
            press(RIGHT);
            press(FIRE);
            // The saved game's bag holds nothing usable in battle.
            awaitTip("背包中无可以在战斗中使用的道具");
            assertFalse(up(ItemSelector.ID));
            awaitMenu();
            // exactly the cost is enough
            hero.setMp(12);
            press(RIGHT);
            press(FIRE);
            awaitPart("the skill list", "HardWareAndSkill".hashCode());
            press(FIRE);
            awaitPart("the target", SelectMenu.ID);
            press(FIRE);
            awaitMenu();
            assertEquals(0, hero.getMp());
        }
    }

    /** Fleeing a random fight goes by the code's chance; the hero is the boat again at sea. */
    public static final class Flee extends BattlePlay {
        protected void play() throws Exception {
            heroOnlyFight();
            int money = GameScene.gameState.getMoney();
            // Flight fails one above the lowest roll and succeeds at the lowest.
            rolls(1);
            press(LEFT);
            press(LEFT);
            press(FIRE);
            awaitMenu();
            assertTrue("a failed flight keeps the fight", up(BATTLE));
            rolls(0);
            press(LEFT);
            press(LEFT);
            press(FIRE);
            await("back on the map", new Condition() {
                public boolean holds() {
                    return !up(BATTLE) && map() != null && map().visible;
                }
            });
            // Fleeing costs no money.
            assertEquals(money, GameScene.gameState.getMoney());
            assertFalse("at sea the hero is still the boat after the fight", GameScene.gameState.isOnLand());
        }
    }

    /** The store entry opens the drug shop, or before stage 6 says it is not built yet. */
    public static final class Store extends BattlePlay {
        protected void play() throws Exception {
            GameScene scene = heroOnlyFight();
            press(LEFT);
            press(FIRE);
            awaitPart("the drug shop", BasicDialog.dialogId);
            // The right soft key closes the shop and returns to the menu.
            press(RIGHT_SOFT);
            awaitMenu();
            assertFalse(up(BasicDialog.dialogId));
            // Any stage below 6 refuses the store with a tip, and no dialog opens.
            scene.currentQuest.setValue(5);
            press(LEFT);
            press(FIRE);
            awaitTip("商店尚在建设中");
            assertFalse(up(BasicDialog.dialogId));
            awaitMenu();
        }
    }

    /** A won fight pays gold and experience (with the level-up line) and counts beeswax at stage 28. */
    public static final class Win extends BattlePlay {
        protected void play() throws Exception {
            rolls(0); // one 怪物B, the lowest encounter count, every roll at its lowest
            GameState saved = saved("森林2", 28, 240, 240);
            // Nine of ten beeswax are collected, so the one kill completes the task.
            QuestProgress wax = mainQuest(1);
            wax.key = "采集蜂蜡";
            wax.itemNames = new String[] {"蜂蜡"};
            wax.requiredCounts = new int[] {10};
            wax.currentCounts = new int[] {9};
            saved.getQuests().add(wax);
            saved.setMoney(100);
            continueFrom(saved);
            GameScene scene = mapScene();
            GameState hero = GameScene.gameState;
            hero.stamina = 1000;
            // Power 10000 makes the first strike kill the single enemy.
            hero.power = 10000;
            hero.getParty()[0].stamina = 0;
            // 70 + 15 experience from this fight reaches level 2.
            hero.setExp(70);
            walkUntilBattle(scene, LEFT);
            awaitMenu();
            press(FIRE);
            awaitPart("the target", SelectMenu.ID);
            press(FIRE);
            awaitTip("金币：25");
            // Read once the gold line is up, so every reward line comes from the same tip.
            String rewards = tip();
            assertTrue(rewards, rewards.indexOf("经验值：15") >= 0);
            assertTrue(rewards, rewards.indexOf("雷亚思：2级") >= 0);
            // The 100 set before continuing, plus 25.
            assertEquals(125, hero.getMoney());
            assertEquals(2, hero.getLevel());
            awaitTip("蜂蜡采集完毕");
            QuestProgress counted = (QuestProgress) hero.getQuests().getByKey("采集蜂蜡");
            assertEquals(10, counted.currentCounts[0]);
            await("back on the map", new Condition() {
                public boolean holds() {
                    return !up(BATTLE) && map().visible;
                }
            });
            // Completing the wax task moves the story from stage 28 to 29. WinWithoutWaxTask shows
            // it stays at 28 otherwise.
            assertEquals(29, scene.currentQuest.getValue());
            assertTrue("on land the hero walks after the fight", hero.isOnLand());
        }
    }

    /** A fight won at stage 28 before the beeswax task was taken hands the map back. */
    public static final class WinWithoutWaxTask extends BattlePlay {
        protected void play() throws Exception {
            rolls(0);
            continueFrom(saved("森林2", 28, 240, 240));
            GameScene scene = mapScene();
            GameScene.gameState.stamina = 1000;
            GameScene.gameState.power = 10000;
            GameScene.gameState.getParty()[0].stamina = 0;
            walkUntilBattle(scene, LEFT);
            awaitMenu();
            press(FIRE);
            awaitPart("the target", SelectMenu.ID);
            press(FIRE);
            await("back on the map", new Condition() {
                public boolean holds() {
                    return !up(BATTLE) && map().visible;
                }
            });
            // Without the task, the win leaves the stage where it was.
            assertEquals(28, scene.currentQuest.getValue());
        }
    }

    /** A lost fight offers a paid revive; unpaid, the game is over and a key returns to the title. */
    public static final class Lose extends BattlePlay {
        protected void play() throws Exception {
            seed(3);
            continueFrom(saved("大海1", 20, 240, 240), LEFT_SOFT);
            GameScene scene = mapScene();
            GameState hero = weakParty();
            walkUntilBattle(scene, LEFT);
            awaitPart("the revive offer", "ReLife".hashCode());
            // The offer appears only after the party is down.
            assertEquals(0, hero.getHp());
            // Fire on the offer without paying gives up, and the game ends.
            press(FIRE);
            gameOverToTitle();
            assertEquals("unpaid, nobody is revived", 0, hero.getHp());
        }
    }

    /** A paid revive restores the party, gives the special drugs and the fight goes on. */
    public static final class PaidRevive extends BattlePlay {
        protected void play() throws Exception {
            seed(3);
            continueFrom(saved("大海1", 20, 240, 240));
            GameScene scene = mapScene();
            GameState hero = weakParty();
            walkUntilBattle(scene, LEFT);
            awaitPart("the revive offer", "ReLife".hashCode());
            // Reset in finally, so a failing assertion cannot leave revives marked as paid.
            DeathDealer.setPaid(true);
            try {
                // With this stamina the hero acts first once the fight resumes, so the menu comes
                // back.
                hero.stamina = 1000;
                press(FIRE);
                awaitTip("源生药水:3");
                awaitMenu();
                assertEquals(hero.getMaxHp(), hero.getHp());
                assertEquals(hero.getParty()[0].getMaxHp(), hero.getParty()[0].getHp());
                assertEquals(3, hero.getInventory().getByKey("凤凰之羽").getCount());
                assertTrue(up(BATTLE));
            } finally {
                DeathDealer.setPaid(false);
            }
        }
    }

    /** Declining the revive heals the party and ends the game the same way. */
    public static final class Decline extends BattlePlay {
        protected void play() throws Exception {
            seed(3);
            continueFrom(saved("大海1", 20, 240, 240), LEFT_SOFT);
            GameScene scene = mapScene();
            GameState hero = weakParty();
            walkUntilBattle(scene, LEFT);
            awaitPart("the revive offer", "ReLife".hashCode());
            // Keys reach the offer once it is painted.
            await("the revive offer shown", new Condition() {
                public boolean holds() {
                    return GameView.instance.sceneManager.get("ReLife".hashCode()).visible;
                }
            });
            // Declining is the second option.
            press(DOWN);
            press(FIRE);
            gameOverToTitle();
            assertEquals(hero.getMaxHp(), hero.getHp());
            assertEquals(hero.getParty()[0].getMaxHp(), hero.getParty()[0].getHp());
        }
    }

    /** The dragon fight at 山洞平台 can't be fled, and on a win returns its rewards to the scene. */
    public static final class Boss extends BattlePlay {
        protected void play() throws Exception {
            seed(5);
            GameState saved = saved("山洞平台", 73, 136, 200);
            saved.setMoney(100);
            continueFrom(saved);
            GameState hero = GameScene.gameState;
            hero.stamina = 5000;
            hero.power = 100000;
            hero.getParty()[0].stamina = 0;
            // Walks up into the dragon. The Condition pages through any dialogue with FIRE until
            // the fight begins.
            hold(UP, 600);
            await("the dragon fight", new Condition() {
                public boolean holds() {
                    if (up(SpeakDialogPage.speakDialogId)) {
                        press(FIRE);
                    }
                    return up(BATTLE);
                }
            });
            awaitMenu();
            press(LEFT);
            press(LEFT);
            press(FIRE);
            // The flee entry gives this tip for this fight instead of rolling.
            awaitTip("此场战斗不能逃跑");
            awaitMenu();
            press(FIRE);
            awaitPart("the target", SelectMenu.ID);
            press(FIRE);
            awaitTip("金币：1200");
            String rewards = tip();
            assertTrue(rewards, rewards.indexOf("经验值：2000") >= 0);
            assertTrue(rewards, rewards.indexOf("获得火龙炮，红色水晶") >= 0);
            // The reward tip shows only after the fight is closed.
            assertFalse(up(BATTLE));
            // The 100 set before continuing, plus 1200.
            assertEquals(1300, hero.getMoney());
            assertNotNull(hero.getInventory().getByKey("火龙炮"));
            assertNotNull(hero.getInventory().getByKey("红色水晶"));
        }
    }

    /** The killer whale at 大海4 (stage 31) drops the sealed 鱼皮长靴, and the story goes on to 沉船区. */
    public static final class WhaleDrop extends BattlePlay {
        protected void play() throws Exception {
            seed(5);
            GameState saved = saved("大海4", 31, 240, 240);
            // Set on the saved state before continuing, because the fight starts while paging the
            // story, before a map scene can be changed.
            saved.stamina = 5000;
            saved.power = 100000;
            chooseContinue(saved, RIGHT_SOFT);
            MapTest.pageUntilPart("the killer whale fight", BATTLE);
            GameScene.gameState.getParty()[0].stamina = 0;
            // Each FIRE moves through attack and target until the strong hero wins.
            while (up(BATTLE)) {
                press(FIRE);
            }
            awaitPart("the paid store", PayDialog.payDialogId);
            Gear boots = (Gear) GameScene.gameState.getInventory().getByKey("鱼皮长靴");
            // Seal level 0 is the sealed state that the drop must have.
            assertEquals("sealed", 0, boots.getSealLevel());
            press(RIGHT_SOFT);
            pageUntilMap("沉船区");
            assertEquals(42, MapTest.stage());
        }
    }

    /** The mermaid's 极冰盛宴 (no level threshold) works at level 1: refused for short MP, cast with enough. */
    public static final class NoThreshold extends BattlePlay {
        protected void play() throws Exception {
            seed(11);
            GameState saved = saved("大海1", 20, 240, 240);
            saved.stage = 7;
            continueFrom(saved);
            GameScene scene = mapScene();
            GameState hero = GameScene.gameState;
            Combatant mermaid = hero.getParty()[1];
            mermaid.setEnabled(true);
            // Enabling the mermaid does not give her skills; applySkills does, with 极冰盛宴 last.
            Monster.applySkills(mermaid);
            assertEquals("极冰盛宴", ((Skill) mermaid.getSkills().lastElement()).getName());
            hero.stamina = 0;
            hero.getParty()[0].stamina = 0;
            // Only the mermaid has stamina, so the menu comes up on her turn.
            mermaid.stamina = 1000;
            walkUntilBattle(scene, LEFT);
            awaitMenu();
            press(RIGHT);
            press(FIRE);
            awaitPart("the skill list", "HardWareAndSkill".hashCode());
            press(DOWN);
            press(FIRE);
            // Her starting MP is below the cost, even at level 1 with no threshold.
            awaitTip("小美人鱼的魔法值不足");
            awaitMenu();
            mermaid.setMaxMp(1000);
            mermaid.setMp(1000);
            Vector enemies = (Vector) field(scene, "items");
            int hp = totalHp(enemies);
            press(RIGHT);
            press(FIRE);
            awaitPart("the skill list", "HardWareAndSkill".hashCode());
            press(DOWN);
            press(FIRE);
            awaitPart("the target", SelectMenu.ID);
            press(FIRE);
            awaitMenu();
            // The cast costs 215 MP.
            assertEquals(1000 - 215, mermaid.getMp());
            assertTrue(totalHp(enemies) < hp);
        }
    }

    /**
     * The plain attack and the turtle's effect, called directly in a fight of all three, where a play can't
     * reach them: each target's own loss, the hero's strike waiting for its hit sprite, the dodge ending.
     */
    public static final class DirectCalls extends BattlePlay {
        protected void play() throws Exception {
            seed(11);
            continueFrom(saved("大海1", 20, 240, 240));
            GameScene scene = mapScene();
            GameState hero = GameScene.gameState;
            Combatant red = hero.getParty()[0], mermaid = hero.getParty()[1];
            mermaid.setEnabled(true);
            hero.stamina = 1000;
            red.stamina = 0;
            mermaid.stamina = 0;
            walkUntilBattle(scene, LEFT);
            awaitMenu();
            Object battle = GameView.instance.sceneManager.get(BATTLE);
            Battler[] front = (Battler[]) field(battle, "frontRow"), back = (Battler[]) field(battle, "backRow");
            // Enemies take the front row from slot 2 on; slots 0 and 1 are not used for them here.
            Battler enemy = front[2]; // the first enemy stands in slot 2
            // The same size as the Nokia_N7610 screen that CoreTest loads.
            Graphics g = Image.createImage(176, 208).getGraphics();

            // an enemy's plain attack on two targets: each reports the HP it lost
            red.setMaxHp(5000);
            red.setHp(5000);
            mermaid.setMaxHp(3000);
            mermaid.setHp(3000);
            Battler attacker = new Battler(0);
            attacker.setUnit(enemy.unit);
            Battler[] two = {new Battler(1), new Battler(1)};
            two[0].setUnit(red);
            two[1].setUnit(mermaid);
            new CommonFight().applyEffect(attacker, two);
            // hpChange holds the HP lost, as a positive number, for each target separately.
            assertEquals(5000 - red.getHp(), two[0].hpChange);
            assertEquals(3000 - mermaid.getHp(), two[1].hpChange);

            // the hero's strike goes from state 0 straight to 2; there it waits until its hit sprite is loaded
            CommonFight strike = new CommonFight();
            Battler self = new Battler(1);
            self.setUnit(hero);
            Battler[] one = {new Battler(0)};
            one[0].setUnit(enemy.unit);
            hero.getSprite().setSequence(1);
            hero.getSprite().setFrame(1);
            // Starting at 2 skips state 0, as the hero's strike does.
            strike.state = 2;
            strike.update(g, self, one);
            // It stays in state 2 until load() has the hit sprite.
            assertEquals(2, strike.state);
            strike.load();
            strike.update(g, self, one);

            // with dodges set, state 1 goes to the dodge (5) even on the frame where the effect wraps
            DeathEffect effect = new DeathEffect(back, enemy);
            effect.state = 1;
            effect.dodges = true;
            Sprite fx = (Sprite) field(effect, "effectSprite");
            // The last frame, where the effect sprite wraps on the next paint.
            fx.setFrame(fx.getFrameCount() - 1);
            effect.paint(g);
            assertEquals(5, effect.state);
        }
    }

    /**
     * Each test runs its play in a fresh MIDlet class loader, so statics set by one play cannot
     * reach the next.
     */
    @Test
    public void aSkillWithoutALevelThresholdWorksAtLevelOne() throws Exception {
        GamePlay.run(NoThreshold.class);
    }

    @Test
    public void walkingStartsAFightUnlessStealthy() throws Exception {
        GamePlay.run(Encounter.class);
    }

    @Test
    public void theMenuAttacksCastsASkillAndUsesAnItem() throws Exception {
        GamePlay.run(Menu.class);
    }

    @Test
    public void aSkillWithoutEnoughMpOrAnEmptyBagIsRefused() throws Exception {
        GamePlay.run(Refusals.class);
    }

    @Test
    public void fleeingARandomFightGoesByChance() throws Exception {
        GamePlay.run(Flee.class);
    }

    @Test
    public void theStoreEntryOpensTheDrugShopOrIsNotBuiltYet() throws Exception {
        GamePlay.run(Store.class);
    }

    @Test
    public void winningPaysGoldAndExperienceAndCountsBeeswax() throws Exception {
        GamePlay.run(Win.class);
    }

    @Test
    public void winningAtStage28WithoutTheWaxTaskGoesBackToTheMap() throws Exception {
        GamePlay.run(WinWithoutWaxTask.class);
    }

    @Test
    public void losingUnpaidEndsTheGameAndReturnsToTheTitle() throws Exception {
        GamePlay.run(Lose.class);
    }

    @Test
    public void aPaidReviveRestoresThePartyAndTheFightGoesOn() throws Exception {
        GamePlay.run(PaidRevive.class);
    }

    @Test
    public void decliningTheReviveHealsAndEndsTheGame() throws Exception {
        GamePlay.run(Decline.class);
    }

    @Test
    public void aBossFightCannotBeFledAndReturnsItsRewardsOnAWin() throws Exception {
        GamePlay.run(Boss.class);
    }

    @Test
    public void theKillerWhaleDropsTheSealedBootsAndTheStoryGoesOn() throws Exception {
        GamePlay.run(WhaleDrop.class);
    }

    @Test
    public void thePlainAttackAndTheTurtlesEffectCalledDirectly() throws Exception {
        GamePlay.run(DirectCalls.class);
    }
}
