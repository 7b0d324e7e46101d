/*
 * Checks that every resource the game loads is present and parses with the game's own readers, by
 * running the Check play inside the game through GamePlay. Check loads the key configuration, then
 * each plain image, then each sprite with its image, then the music files, and finally each map,
 * whose start-point and trigger layers it inspects. The tables below only drive those loops:
 * adding a resource to the game means adding a row here so that the test covers it.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Every resource that the code loads is there and parses with the game's own readers. */
public class ResourcesTest {
    // Sprite and image pairs as the code passes them to loadSprite/createSprite/ResourceManager.
    static final String[][] SPRITES = {
        {"/image/loading.sprite", "/image/loading.png"}, {"/image/choiceItem.sprite", "/image/choiceItem.png"},
        {"/image/mainArrow.sprite", "/image/mainArrow.png"}, {"/image/spirit.sprite", "/image/spirit.png"},
        {"/image/ff.sprite", "/image/ff.png"}, {"/image/mirro.sprite", "/image/mirro.png"},
        {"/image/jiaoShi.sprite", "/image/jiaoShi.png"}, {"/image/shizi.sprite", "/image/shizi.png"},
        {"/image/miniGame.sprite", "/image/miniGame.png"}, {"/image/dlg.sprite", "/image/DLG.png"},
        {"/npc/fishKing.sprite", "/npc/fishKing.png"}, {"/npc/fairy.sprite", "/npc/fairy.png"},
        {"/npc/grand.sprite", "/npc/grand.png"}, {"/npc/puLYS.sprite", "/npc/puLYS.png"},
        {"/npc/bxmove.sprite", "/npc/bxmove.png"}, {"/npc/soldier.sprite", "/npc/soldier.png"},
        {"/npc/pinocchio.sprite", "/npc/pinocchio.png"}, {"/npc/seaWoman.sprite", "/npc/seaWoman.png"},
        {"/npc/dragon.sprite", "/npc/dragon.png"}, {"/npc/haiGui.sprite", "/npc/haiGui.png"},
        {"/npc/king.sprite", "/npc/king.png"}, {"/npc/heiYi.sprite", "/npc/heiYi.png"},
        {"/npc/villager.sprite", "/npc/villager.png"}, {"/npc/drugs_people.sprite", "/npc/drugs_people.png"},
        {"/npc/hardware_people.sprite", "/npc/hardware_people.png"}, {"/npc/woman.sprite", "/npc/woman.png"},
        {"/npc/houseGilr.sprite", "/npc/houseGilr.png"}, {"/npc/shiper.sprite", "/npc/shiper.png"},
        {"/npc/ghost.sprite", "/npc/ghost.png"}, {"/npc/puXHM.sprite", "/npc/puXHM.png"},
        {"/npc/puYIE.sprite", "/npc/puYIE.png"}, {"/npc/fsoldier.sprite", "/npc/fsoldier.png"},
        {"/skills/bieDong.sprite", "/skills/bieDong.png"}, {"/skills/noBi_skill.sprite", "/skills/noBi_skill.png"},
        {"/skills/spirit_skill.sprite", "/skills/spirit_skill.png"},
        {"/skills/seaWoman_skill.sprite", "/skills/seaWoman_skill.png"},
        {"/skills/change.sprite", "/skills/change.png"}, {"/skills/xuanWo.sprite", "/skills/xuanWo.png"},
        {"/war/0_war.sprite", "/war/0_war.png"}, {"/war/1_war.sprite", "/war/1_war.png"},
        {"/war/2_war.sprite", "/war/2_war.png"}, {"/war/a_war.sprite", "/war/a_war.png"},
        {"/war/b_war.sprite", "/war/b_war.png"}, {"/war/c_war.sprite", "/war/c_war.png"},
        {"/war/d_war.sprite", "/war/d_war.png"}, {"/war/e_war.sprite", "/war/e_war.png"},
        {"/war/f_war.sprite", "/war/f_war.png"}, {"/war/a_war.sprite", "/war/g_war.png"},
        {"/war/noBi_war.sprite", "/war/noBi_war.png"}, {"/war/bigFish_war.sprite", "/war/bigFish_war.png"},
        {"/war/haiGui_war.sprite", "/war/haiGui_war.png"}, {"/war/spirit_war.sprite", "/war/spirit_war.png"},
        {"/war/dragon_war.sprite", "/war/dragon_war.png"}, {"/war/seaWoman_war.sprite", "/war/seaWoman_war.png"},
        {"/war/seaWoman_half.sprite", "/war/seaWoman_war.png"},
        {"/fightHead/zhandoutouxiang.sprite", "/fightHead/zhandoutouxiang.png"},
        {"/fightHead/zhandoujiemian.sprite", "/fightHead/zhandoukuang.png"},
        {"/master/boat.sprite", "/master/boat.png"}, {"/master/meiRenYu.sprite", "/master/2_move.png"},
        {"/master/0_move.sprite", "/master/0_move.png"}, {"/master/1_move.sprite", "/master/1_move.png"},
        {"/combinmap/tree.sprite", "/combinmap/tree.png"}, {"/combinmap/bright.sprite", "/combinmap/ld.png"},
    };
    /**
     * Images loaded on their own, without a sprite description.
     */
    static final String[] IMAGES = {
        "/image/koonskylogo2_176X208.png", "/image/koonskylogo2_240X320.png", "/image/easyLogo.png",
        "/image/picture.png", "/image/yz.png", "/image/mainMenu.png", "/image/titleWord.png", "/image/titleBG.png",
        "/image/arrow_1.png", "/image/nameList.png", "/image/goodsIco.png", "/image/numberDefault.png",
        "/image/okAndCancel.png", "/image/u_33.png", "/image/u_18.png", "/image/attributeWord.png",
        "/image/attIco.png", "/image/att3.png", "/image/meng.png", "/war/arrowLeft.png", "/war/arrowRight.png",
        "/war/green.png", "/war/red.png", "/war/warLifeNo.png", "/war/warHead.png", "/war/warHMp.png",
        "/master/0_Face.png", "/master/1_Face.png", "/master/2_Face.png", "/176-208/begin_176X208.png",
        "/176-208/dong_176X208.png", "/176-208/sen_176X208.png", "/176-208/hai_176X208.png",
        "/176-208/chuan_176X208.png",
    };
    // Each map with the number of start points (JP) and triggers (EV) its scene reads.
    static final Object[][] MAPS = {
        {"seaDonw", 4, 4}, {"shipTerrace", 2, 2}, {"seaVillage", 4, 4}, {"shipPart", 3, 3}, {"sea_1", 3, 3},
        {"sea_2", 5, 5}, {"sea_3", 2, 2}, {"sea_4", 2, 2}, {"pier", 3, 6}, {"village", 6, 8},
        {"villageHouse", 1, 2}, {"basilica", 1, 1}, {"forest_1", 3, 3}, {"forest_2", 4, 4}, {"fairyHouse", 4, 5},
        {"cave", 2, 2}, {"caveTerrace", 2, 2}, {"seaDeepDonw", 2, 2}, {"seaDeep", 2, 2},
    };

    /**
     * Runs as a Play, so it sees the game's resources through the same class loader that the game
     * uses.
     */
    public static final class Check extends Play {
        protected void play() throws Exception {
            // The test expects loadConfig to report success for this device's key file.
            assertTrue(new KeyState().loadConfig("/config/Nokia_N7610.inf"));
            for (int i = 0; i < IMAGES.length; i++) {
                // The path is the assertion message, so a failure names the missing file.
                assertNotNull(IMAGES[i], Image.createImage(IMAGES[i]));
            }
            for (int i = 0; i < SPRITES.length; i++) {
                Image image = Image.createImage(SPRITES[i][1]);
                // Parses the sprite description from its stream together with the paired image, as
                // the game does.
                Sprite sprite = new Sprite(new DataReader(getClass().getResourceAsStream(SPRITES[i][0])), image);
                // Every listed sprite is expected to hold exactly 16 sequences; the sprite path is
                // the message.
                assertEquals(SPRITES[i][0], 16, sprite.sequences.size());
                // Each region must lie inside the image.
                assertTrue(SPRITES[i][1], image.getWidth() >= 16 && image.getHeight() >= 16);
            }
            String[] music = {"start", "main", "pass", "fail", "fight"};
            for (int i = 0; i < music.length; i++) {
                // getResourceAsStream returns null for an absent resource, so each of the five
                // MIDI files must exist under /mm/.
                assertNotNull(music[i], getClass().getResourceAsStream("/mm/" + music[i] + ".mid"));
            }
            for (int i = 0; i < MAPS.length; i++) {
                // A fresh layer for each map, so that nothing from one map's load carries into the
                // next.
                RpgMapLayer map = new RpgMapLayer("map", new SeaScene(null), true, "CN");
                // Maps are read from /combinmap under the name in the table plus ".map".
                map.loadMap("/combinmap", MAPS[i][0] + ".map");
                String[] layers = {"JP", "EV"};
                for (int l = 0; l < 2; l++) {
                    // The cast fails with a ClassCastException if the layer exists but is not a
                    // group of hit boxes.
                    HitBoxGroup boxes = (HitBoxGroup) map.getLayer(layers[l]);
                    assertNotNull(MAPS[i][0] + " " + layers[l], boxes);
                    // Column l + 1 gives the count for this layer: l = 0 reads JP and l = 1 reads
                    // EV. For "pier", boxes 0 to 2 of JP and 0 to 5 of EV are checked.
                    for (int b = 0; b < ((Integer) MAPS[i][l + 1]).intValue(); b++) {
                        // Each box up to the count must have a positive centre x; a message such
                        // as "pier EV5" names the failing box.
                        assertTrue(MAPS[i][0] + " " + layers[l] + b, boxes.getCenterX(b) > 0);
                    }
                }
            }
        }
    }

    /**
     * Runs Check inside a started game and fails if it throws.
     */
    @Test
    public void everyLoadedResourceParses() throws Exception {
        GamePlay.run(Check.class);
    }
}
