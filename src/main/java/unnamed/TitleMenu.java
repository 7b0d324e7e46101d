/*
 * Provides a title menu dialog that loads shared images and fonts into GameData.resources and
 * draws one tab per page in a horizontal row. load must run before drawPage or release for a menu
 * built with hidden false, since it creates the image sets they use; load also clears hidden.
 * While hidden stays true, drawPage draws nothing and release skips disposal. load sets
 * LoadingScreen.loadFinished even when an image fails to load.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleMenu extends BasicDialog implements Resettable {
   private int menuX;
   /**
    * Fixed at construction from the dialog's y at that moment, so all tabs share one row.
    */
   private int menuY = this.getDialogY() + 5;
   private MenuDialog currentItem;
   private ImageSet titleWordImage;
   private ImageSet titleBgImage;
   private ImageSet arrowImage;
   private ImageSet nameListImage;
   private boolean hidden = false;

   public TitleMenu(boolean hidden) {
      this.hidden = hidden;
   }

   public final void drawPage(Graphics graphics, int selectedIndex) {
      // Starts each call at the dialog's x plus 2 and moves right by one background region width
      // per tab. For example, dialog x 10 and width 40 give tabs at 12, 52 and 92.
      this.menuX = this.getDialogX() + 2;

      for(int i = 0; i < this.pages.size(); ++i) {
         this.currentItem = (MenuDialog)this.pages.elementAt(i);
         if (!this.hidden) {
            // The selected tab uses background region 1 and word region getIndex(); the others use
            // region 0 and getIndex()+1. Each page therefore needs word regions at both indexes.
            if (i == selectedIndex) {
               this.titleBgImage.drawRegion(graphics, 1, this.menuX, this.menuY, 0);
               this.titleWordImage.drawRegion(graphics, this.currentItem.getIndex(), this.menuX + 8, this.menuY + 4, 0);
            } else {
               this.titleBgImage.drawRegion(graphics, 0, this.menuX, this.menuY, 0);
               this.titleWordImage.drawRegion(graphics, this.currentItem.getIndex() + 1, this.menuX + 8, this.menuY + 4, 0);
            }

            this.menuX += this.titleBgImage.getRegionWidth();
         }
      }

   }

   public final void release() {
      super.release();
      // Images exist only if load ran, and load clears hidden, so a menu still hidden never
      // loaded them.
      if (!this.hidden) {
         this.titleWordImage.dispose();
         this.titleWordImage = null;
         this.titleBgImage.dispose();
         this.titleBgImage = null;
         this.arrowImage.dispose();
         this.arrowImage = null;
         this.nameListImage.dispose();
         this.nameListImage = null;
      }

   }

   public final void load() {
      this.hidden = false;

      try {
         Image wordImage = ResourceManager.loadImage("/image", "titleWord.png");
         this.titleWordImage = new ImageSet();
         // Splits the word sheet into 2 columns by 10 rows, the background sheet into 2 stacked
         // regions, the arrow into 4 columns, and the name list into 3 rows. For example, a
         // 120x200 word image gives 60x20 regions.
         this.titleWordImage.addGrid(wordImage, wordImage.getWidth() >> 1, wordImage.getHeight() / 10);
         // Each set is also stored in GameData.resources under a key, so it can be looked up by
         // name after load.
         GameData.resources.putObject("titleWord", this.titleWordImage);
         Image bgImage = ResourceManager.loadImage("/image", "titleBG.png");
         this.titleBgImage = new ImageSet();
         this.titleBgImage.addGrid(bgImage, bgImage.getWidth(), bgImage.getHeight() >> 1);
         GameData.resources.putObject("titleBG", this.titleBgImage);
         Image arrow = ResourceManager.loadImage("/image", "arrow_1.png");
         this.arrowImage = new ImageSet();
         this.arrowImage.addGrid(arrow, arrow.getWidth() >> 2, arrow.getHeight());
         GameData.resources.putObject("arrow", this.arrowImage);
         Image nameList = ResourceManager.loadImage("/image", "nameList.png");
         this.nameListImage = new ImageSet();
         this.nameListImage.addGrid(nameList, nameList.getWidth(), nameList.getHeight() / 3);
         GameData.resources.putObject("imgName", this.nameListImage);
         ImageSet goodsIcons = new ImageSet();
         goodsIcons.addGrid(ResourceManager.loadImage("/image", "goodsIco.png"), 16, 16);
         GameData.resources.putObject("goodsIco", goodsIcons);
         Image numberImage = ResourceManager.loadImage("/image", "numberDefault.png");
         GameData.resources.putObject("imgNumberDefault", numberImage);
         NumberFont numberFont = new NumberFont(numberImage, " 0123456789/+-", 7, 12);
         GameData.resources.putObject("numberDefaultWord", numberFont);
         Image buttonImage = ResourceManager.loadImage("/image", "okAndCancel.png");
         ImageSet buttons = new ImageSet();
         buttons.addGrid(buttonImage, buttonImage.getWidth(), buttonImage.getHeight() >> 1);
         GameData.resources.putObject("okAndCancel", buttons);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Set after the try, so it is set whether or not loading succeeded.
      LoadingScreen.loadFinished = true;
   }
}
