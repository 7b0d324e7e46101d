/*
 * Holds static game-wide data: version and title strings, the shared ResourceManager, the shadow
 * image, dialog and loading pages, and name tables. It also has helpers for the level cost
 * formula, starting music and showing a portrait dialog through a given ObjectManager.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class GameData
{

  //游戏信息
  public static String versionCode = "055002";
  //游戏名称
  public static String gameName = "冒险王-童话2";

  //游戏动画图像、图片
  public static ResourceManager resources = new ResourceManager(true);
  //人物影子
  public static Image shadowImage;
  //默认地图名称
  public static String battleBgPrefix;
  //情节图片
  public static SpeakDialogPage speakDialog = new SpeakDialogPage();

  public static LoadingScreen loadingScreen = new LoadingScreen();

  //角色姓名
  public static final String[] heroNames = {"雷亚思", "小红帽", "小美人鱼"};

  public static final String[] itemNames = {"源生药水", "3", "魔力神水", "3", "凤凰之羽", "3"};
  
  public static byte difficulty = 2;

  //计算积累一级的花费积分
  public static final int levelCost(int level)
  {
    // Equals 21 × level + 55, so level 3 costs 118.
    return level * 20 + 1 * level + 55;
  }

  /**
   *播放音乐
   */
  public static final MidiPlayer loadMusic(int id, String fileName)
  {
    // Playback starts at once, and the player is returned so the caller keeps the handle.
    MidiPlayer audio = new MidiPlayer(id);

    audio.play("/mm", fileName, -1, false);

    return audio;
  }

  //显示一幅图片
  public static void showPortraitSpeech(Image img, String speaker, String text,
                               ObjectManager controller) {
    // Recreates the shared dialog if it was set to null, then adds it, shows it and removes it by
    // its shared id.
    if (GameData.speakDialog == null) {
      GameData.speakDialog = new SpeakDialogPage();
    }
    controller.add(GameData.speakDialog);
    GameData.speakDialog.showWithPortrait(img, speaker, text);
    controller.removeById(SpeakDialogPage.speakDialogId);
  }
}
