/*
 * Shows a scrolling list of paid items in a centered 176x208 panel and buys the highlighted one
 * through itemService. The constructor fixes the row geometry from KeyState font metrics, loads
 * the button and arrow images, and builds the list from the player. Each paint draws a five-row
 * window starting at firstVisible, with bouncing arrows when more items lie above or below, and
 * the selected item's price text scrolling in a clipped strip. onKeyPressed moves the cursor and
 * window, or runs a purchase. Some items first ask the player to pick a party member or a piece of
 * gear, and a successful purchase rebuilds the list from the owner.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


public final class PayDialog extends Component {
  private GameState owner;
  private int cursor = 0;
  /**
   * Five matches the five row slots that paint draws.
   */
  private int visibleRows = 5;
  private final int panelX = (KeyState.screenWidth - 176) >> 1;
  private final int panelY = (KeyState.screenHeight - 208) >> 1;
  /**
   * Leaves two character widths of margin on each side; listX starts the rows after the left
   * margin.
   */
  private final int listWidth = 176 - KeyState.charWidth * 4;
  private final int rowHeight = KeyState.lineHeight + 2;
  private final int rowGap = KeyState.lineHeight >> 1;
  private final int listX = panelX + KeyState.charWidth * 2;
  /**
   * The first row starts one and a half lines below the panel top.
   */
  private final int row1Y = panelY + KeyState.lineHeight + (KeyState.lineHeight >> 1);
  /**
   * rowHeight is lineHeight + 2, so the text sits 1 px below the row top; for example, with
   * lineHeight 16 the rows are 18 px tall and the text is drawn at rowY + 1.
   */
  private final int row1TextY = row1Y + (rowHeight - KeyState.lineHeight) / 2;
  /**
   * The rows step by rowHeight plus half a line; with lineHeight 16 that is 18 + 8 = 26 px per
   * row.
   */
  private final int row2Y = row1Y + rowHeight + rowGap;
  private final int row2TextY = row2Y + (rowHeight - KeyState.lineHeight) / 2;
  private final int row3Y = row2Y + rowHeight + rowGap;
  private final int row3TextY = row3Y + (rowHeight - KeyState.lineHeight) / 2;
  private final int row4Y = row3Y + rowHeight + rowGap;
  private final int row4TextY = row4Y + (rowHeight - KeyState.lineHeight) / 2;
  private final int row5Y = row4Y + rowHeight + rowGap;
  private final int row5TextY = row5Y + (rowHeight - KeyState.lineHeight) / 2;
  /**
   * The strip for the price text sits two row heights below the fifth row, less one pixel.
   */
  private final int buttonRowY = row5Y + rowHeight * 2 - 1;
  private final int buttonTextY = buttonRowY + (rowHeight - KeyState.lineHeight) / 2;
  /**
   * scrollX is the left x of the price text. paint moves it left by scrollSpeed each frame and
   * resets it to textCenterX.
   */
  private int scrollX;
  private int textCenterX;
  private int scrollSpeed = 2;
  private int arrowUpY;
  private int arrowDownY;
  public static final int payDialogId = "PayDialog".hashCode();
  private ImageSet okCancelButtons;
  private ImageSet arrowImage;
  private int okX = panelX;
  private int cancelX;
  private int buttonY;
  private int borderWidth = 5;
  private Vector items;
  /**
   * The visible window covers items firstVisible to lastVisible, and lastVisible is always
   * recomputed as firstVisible + 4.
   */
  private int firstVisible;
  private int lastVisible;
  /**
   * arrowBounce swings between 0 and 6 px, one step per paint, with bounceUp giving the direction.
   */
  private int arrowBounce;
  private boolean bounceUp = true;
  private com.easy.fairytaleII.main.GameScene game;
  private PaidItem selectedItem;
  private static DeathDealer itemService;

  public PayDialog(GameState player, com.easy.fairytaleII.main.GameScene canvas) {
    super(payDialogId);
    this.game = canvas;
    // The static itemService is fetched again in applyItem before each payment.
    itemService = DeathDealer.getInstance(canvas.midlet, GameData.versionCode);
    this.owner = player;

    try {
      Image okcancelImg = ResourceManager.loadImage("/image", "okAndCancel.png");
      this.okCancelButtons = new ImageSet();
      // The button image holds two regions stacked vertically: region 0 is OK and region 1 is
      // cancel. The arrow image is cut into four columns, of which region 0 is drawn above the
      // list and region 1 below it.
      this.okCancelButtons.addGrid(okcancelImg, okcancelImg.getWidth(), okcancelImg.getHeight() >> 1);
      Image arrowImg = ResourceManager.loadImage("/image", "arrow_1.png");
      this.arrowImage = new ImageSet();
      this.arrowImage.addGrid(arrowImg, arrowImg.getWidth() >> 2, arrowImg.getHeight());
    } catch (Exception e) {
      Exception error = e;
      e.printStackTrace();
    }

    // The arrows sit 1 px outside the list: one above the first row, one below the fifth.
    this.arrowUpY = this.row1Y - this.arrowImage.getRegionHeight() - 1;
    this.arrowDownY = this.row5Y + this.rowHeight + 1;
    this.cursor = 0;
    // OK is aligned to the panel's left edge and cancel to its right edge, both on the panel's
    // bottom edge.
    this.cancelX = this.panelX + 176 - this.okCancelButtons.getRegionWidth();
    this.buttonY = this.panelY + 208 - this.okCancelButtons.getRegionHeight();
    this.textCenterX = KeyState.screenWidth >> 1;
    this.scrollX = this.textCenterX;
    this.items = PaidItem.buildShopList(player);
    this.firstVisible = 0;
    this.cursor = 0;
    this.lastVisible = this.firstVisible + this.visibleRows - 1;
    // The cursor starts on the first item, so the list built from the player has to hold at least
    // one entry.
    this.selectedItem = (PaidItem)this.items.elementAt(this.cursor);
  }

  public final void paint(Graphics g) {
    BoxPainter.drawPanel(g, this.panelX, this.panelY, 176, 208, this.borderWidth, this.borderWidth, 10124477, 0, 31433);
    // Only the fifth row checks the list length; the first four are drawn without a check.
    this.drawItem(g, this.firstVisible, this.row1Y, this.row1TextY);
    this.drawItem(g, this.firstVisible + 1, this.row2Y, this.row2TextY);
    this.drawItem(g, this.firstVisible + 2, this.row3Y, this.row3TextY);
    this.drawItem(g, this.firstVisible + 3, this.row4Y, this.row4TextY);
    if(this.firstVisible + 4 <= this.items.size() - 1) {
      this.drawItem(g, this.firstVisible + 4, this.row5Y, this.row5TextY);
    }

    // The arrows rise for six frames, then fall back over six more, so they move up to 6 px away
    // from the list.
    if(this.bounceUp) {
      ++this.arrowBounce;
      if(this.arrowBounce >= 6) {
        this.bounceUp = !this.bounceUp;
      }
    } else {
      --this.arrowBounce;
      if(this.arrowBounce <= 0) {
        this.bounceUp = !this.bounceUp;
      }
    }

    // The up arrow shows only while items are hidden above the window, and the down arrow only
    // while items remain past lastVisible.
    if(this.firstVisible > 0) {
      this.arrowImage.drawRegion(g, 0, this.textCenterX - (this.arrowImage.getRegionWidth() >> 1), this.arrowUpY - this.arrowBounce, 0);
    }

    if(this.lastVisible < this.items.size() - 1) {
      this.arrowImage.drawRegion(g, 1, this.textCenterX - (this.arrowImage.getRegionWidth() >> 1), this.arrowDownY + this.arrowBounce, 0);
    }

    // text of the selected item scrolls from the center to the left inside a clipped box
    BoxPainter.drawPanel(g, this.listX, this.buttonRowY, this.listWidth, this.rowHeight, this.borderWidth, this.borderWidth, 15645695, 0, 31433);
    // The clip keeps the moving text inside the strip, and the full-screen clip is restored right
    // after drawing it.
    g.clipRect(this.listX + 2, this.buttonRowY, this.listWidth - 2, this.rowHeight);
    g.drawString(this.selectedItem.getPriceText(), this.scrollX, this.buttonTextY, 0);
    g.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
    this.scrollX -= this.scrollSpeed;
    int textWidth = this.selectedItem.getPriceText().length() * KeyState.charWidth;
    // The text starts at the center and restarts once it has moved its own estimated width to the
    // left. For example, 6 characters at charWidth 12 give 72 px, which at 2 px per frame restarts
    // after 36 frames.
    if(this.scrollX <= this.textCenterX - textWidth) {
      this.scrollX = this.textCenterX;
    }

    this.okCancelButtons.drawRegion(g, 0, this.okX, this.buttonY, 0);
    this.okCancelButtons.drawRegion(g, 1, this.cancelX, this.buttonY, 0);
  }

  private void drawItem(Graphics g, int index, int y, int textY) {
    // White rows, with the cursor row in a highlight color; the name is centered on the screen.
    int color = 16777215;
    if(index == this.cursor) {
      color = 54015;
    }

    BoxPainter.drawPanel(g, this.listX, y, this.listWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 3840, 0);
    g.drawString(((PaidItem)this.items.elementAt(index)).getName(), this.textCenterX, textY, Graphics.TOP | Graphics.HCENTER);
  }

  /**
   * Runs per frame as the input handler. Down or 8 moves the cursor down, up or 2 moves it up,
   * and left soft key, 5 or fire buys the selected item. Handlers block on controller.waitFor,
   * so the dialog is disabled while a sub-screen is open and re-enabled on every exit path.
   */
  public final void onKeyPressed() {
    // The negative tests nest so that the final else branches handle Down/8 (outer) and Up/2
    // (inner); everything else is a purchase or close key.
    if(!KeyState.isKeyPressed(KeyState.keyDown) && !KeyState.isKeyPressed(KeyState.key8)) {
      if(!KeyState.isKeyPressed(KeyState.keyUp) && !KeyState.isKeyPressed(KeyState.key2)) {
        if(KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.key5) || KeyState.isKeyPressed(KeyState.keyFire)) {
          // The dialog stays disabled while sub-screens run and is re-enabled before each return.
          this.setEnabled(false);
          Monster hero = null;
          Gear selectedEquip = null;
          PaidItem item;
          // Item 9 does not go through applyItem. It shows the loading screen while a TitleMenu is
          // built through AsyncRunner, then opens a drug-shop page inside it. After that menu is
          // awaited and removed, the loaded resources are released.
          if((item = (PaidItem)this.items.elementAt(this.cursor)).getId() == 9) {
            this.setEnabled(false);
            controller.add(GameData.loadingScreen);
            TitleMenu question;
            TitleMenu asyncTarget = question = new TitleMenu(false);
            new AsyncRunner(asyncTarget);
            GameData.loadingScreen.await();
            controller.removeAt(LoadingScreen.loadingId);
            controller.add(question);
            question.addPage(new ShopDrugsPage(question, this.owner, false));
            question.await();
            controller.removeById(question.id);
            GameData.resources.release();
            this.setEnabled(true);
            return;
          }

          // Item 4 offers the player and each enabled party member below level 40. Names are
          // joined with ';' for the ChoiceBox, and candidates keeps them in the same order so the
          // returned index maps back to a name.
          if(item.getId() == 4) {
            String chosenName = "";
            StringBuffer options = new StringBuffer();
            Vector candidates = new Vector();
            if(this.owner.getLevel() < 40) {
              options.append(new StringBuffer().append(this.owner.getName()).append(";").toString());
              candidates.addElement(this.owner.getName());
            }

            for(int i = 0; i < this.owner.getParty().length; ++i) {
              if(this.owner.getParty()[i].isEnabled() && this.owner.getParty()[i].getLevel() < 40) {
                options.append(new StringBuffer().append(this.owner.getParty()[i].getName()).append(";").toString());
                candidates.addElement(this.owner.getParty()[i].getName());
              }
            }

            // With no one to level up, a tip is shown and no payment is attempted.
            if(candidates.size() == 0) {
              GameTipPage tip = new GameTipPage();
              controller.add(tip);
              tip.setText("无需升级的人员");
              controller.removeById(tip.id);
              this.setEnabled(true);
              return;
            }

            GameTipPage prompt = new GameTipPage();
            controller.add(prompt);
            prompt.setText("选择要升级的成员");
            controller.removeById(prompt.id);
            ChoiceBox choice = new ChoiceBox("ShiFouCunDang".hashCode());
            controller.add(choice);
            choice.showQuestion("升级成员", options.toString());
            int selected = choice.getSelected();
            controller.removeById(choice.id);
            // -1 from the ChoiceBox means the choice was cancelled, so nothing is bought.
            if(selected == -1) {
              this.setEnabled(true);
              return;
            }

            // The chosen name selects the unit: a match with heroNames[0] means the owner itself,
            // heroNames[1] means party slot 0, and any other name means party slot 1.
            if((chosenName = new StringBuffer().append(candidates.elementAt(selected)).append("").toString()).equals(GameData.heroNames[0])) {
              item.setHero((Monster)this.owner);
              hero = this.owner;
            } else if(chosenName.equals(GameData.heroNames[1])) {
              item.setHero(this.owner.getParty()[0]);
              hero = this.owner.getParty()[0];
            } else {
              item.setHero(this.owner.getParty()[1]);
              hero = this.owner.getParty()[1];
            }
          }

          // Item 5 lists inventory gear whose getLevel is 3 and whose seal level is 0; the picked
          // name is looked up again in the inventory by key.
          if(item.getId() == 5) {
            String equipName = "";
            StringBuffer options = new StringBuffer();
            Vector candidates = new Vector();
            ItemList itemList = this.owner.getInventory();

            for(int i = 0; i < itemList.size(); ++i) {
              Creature entry;
              if((entry = (Creature)itemList.elementAt(i)).getLevel() == 3 && ((Gear) entry).getSealLevel() == 0) {
                options.append(new StringBuffer().append(entry.getName()).append(";").toString());
                candidates.addElement(entry.getName());
              }
            }

            if(candidates.size() == 0) {
              GameTipPage tip = new GameTipPage();
              controller.add(tip);
              tip.setText("暂无可净化的装备");
              controller.removeById(tip.id);
              this.setEnabled(true);
              return;
            }

            GameTipPage prompt = new GameTipPage();
            controller.add(prompt);
            prompt.setText("选择要净化的装备");
            controller.removeById(prompt.id);
            ChoiceBox choice = new ChoiceBox("ShiFouCunDang".hashCode());
            controller.add(choice);
            choice.showQuestion("净化装备", options.toString());
            int selected = choice.getSelected();
            controller.removeById(choice.id);
            if(selected == -1) {
              this.setEnabled(true);
              return;
            }

            equipName = new StringBuffer().append(candidates.elementAt(selected)).append("").toString();
            selectedEquip = (Gear)this.owner.getInventory().getByKey(equipName);
            item.setEquipment(selectedEquip);
          }

          String cost;
          // applyItem returns the charged amount text only when payment succeeded. The list is
          // then rebuilt from the owner, and the cursor and window go back to the top.
          if((cost = applyItem((PaidItem)this.items.elementAt(this.cursor), this.owner, this.game)) != null) {
            Vector lines = new Vector();
            lines.addElement(new StringBuffer().append("本次发送成功，消费").append(cost).toString());
            lines.addElement("请注意保存进度");
            GameTipPage tip = new GameTipPage();
            controller.add(tip);
            tip.setLines(lines);
            controller.removeById(tip.id);
            this.items.removeAllElements();
            this.items = PaidItem.buildShopList(this.owner);
            this.firstVisible = 0;
            this.cursor = 0;
          }

          // The extra tips for items 2, 4 and 5 appear only after a successful payment. For item 4
          // they report the hero's name and its level after the item was applied.
          if(cost != null && item.getId() == 2) {
            GameTipPage tip = new GameTipPage();
            controller.add(tip);
            Vector lines = new Vector();
            lines.addElement("主菜单包含隐身行走开关");
            lines.addElement("当前状态：未开启");
            tip.setLines(lines);
            controller.removeById(tip.id);
          }

          if(cost != null && item.getId() == 4) {
            GameTipPage tip = new GameTipPage();
            controller.add(tip);
            Vector lines = new Vector();
            lines.addElement(new StringBuffer().append("【").append(hero.getName()).append("】快速升级为").toString());
            lines.addElement(new StringBuffer().append("【").append(hero.getLevel()).append("级】").toString());
            tip.setLines(lines);
            controller.removeById(tip.id);
          }

          if(cost != null && item.getId() == 5) {
            GameTipPage tip = new GameTipPage();
            controller.add(tip);
            tip.setText(new StringBuffer().append("【").append(selectedEquip.getName()).append("】可以使用").toString());
            controller.removeById(tip.id);
          }

          this.setEnabled(true);
        }

        // The right soft key closes the dialog.
        if(KeyState.isKeyPressed(KeyState.keySoftRight)) {
          this.signal();
        }

      } else {
        // Moving up stops at 0. The window scrolls only when the cursor reaches or passes its
        // first row, and then it starts at the cursor.
        --this.cursor;
        if(this.cursor <= 0) {
          this.cursor = 0;
        }

        if(this.cursor <= this.firstVisible) {
          this.firstVisible = this.cursor;
        }

        this.lastVisible = this.firstVisible + this.visibleRows - 1;
        // A new selection restarts the price text from the center.
        this.scrollX = this.textCenterX;
        this.selectedItem = (PaidItem)this.items.elementAt(this.cursor);
      }
    } else {
      // Moving down stops at the last item. The window shifts by one only when the cursor steps
      // just past lastVisible: with items 0 to 4 shown, moving to 5 sets firstVisible to 5 - 5 + 1
      // = 1.
      ++this.cursor;
      if(this.cursor >= this.items.size()) {
        this.cursor = this.items.size() - 1;
      }

      if(this.cursor >= this.visibleRows && this.lastVisible == this.cursor - 1) {
        this.firstVisible = this.cursor - this.visibleRows + 1;
      }

      this.lastVisible = this.firstVisible + this.visibleRows - 1;
      this.scrollX = this.textCenterX;
      this.selectedItem = (PaidItem)this.items.elementAt(this.cursor);
    }
  }

  public final void onKeyHeld() {
  }

  /**
   * Fetches and prepares itemService, then pays using the item's price text, code and name, with
   * the soft keys passed as confirm and cancel. On success the result is the amount with a
   * currency suffix, and the item is applied to the player.
   */
  public static String applyItem(PaidItem item, GameState player, com.easy.fairytaleII.main.GameScene canvas) {
    String result = null;
    (itemService = DeathDealer.getInstance(canvas.midlet, GameData.versionCode)).prepare();

    // Exceptions are caught and dropped, so the method returns null if pay throws; the result is
    // set before apply, so an exception there still returns the amount.
    try {
      if(itemService.pay(canvas, item.getPriceText(), item.getCode(), item.getName(), KeyState.keySoftLeft, KeyState.keySoftRight)) {
        result = new StringBuffer().append(itemService.getAmount()).append("元").toString();
        item.apply(player);
      }
    } catch (Exception e) {
    }

    return result;
  }

  public final void onKeyReleased() {
  }

  public final void release() {
    // Disposes both image sets and empties the item list; the dialog cannot be painted after this.
    this.okCancelButtons.dispose();
    this.okCancelButtons = null;
    this.arrowImage.dispose();
    this.arrowImage = null;
    this.items.removeAllElements();
    this.items = null;
    this.game = null;
    this.selectedItem = null;
  }
}
