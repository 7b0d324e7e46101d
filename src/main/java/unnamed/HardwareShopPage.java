/*
 * Lists a shop's gear in a four-row scrolling table with icon, name and buy price, shows the
 * player's money, and opens a SellDialog for the chosen item. The goods list is built on the first
 * paint from the normalised shopType; after that paint draws the rows visible from scrollOffset,
 * while onKeyPressed moves selectedIndex and scrollOffset together. The selected item's type name
 * scrolls in a strip below the table and restarts whenever the selection changes. release drops
 * the goods, icon set, font and player.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HardwareShopPage extends MenuDialog {

	private Vector goods;
	
	private GameState player;

	private int shopType;

	private int panelX, panelY, cornerSize;
	private int panelWidth, panelHeight;
	private int col1Width, col2Width, col3Width, rowHeight;
	private int col1X, col2X, col3X;
	private int row1Y, row2Y, row3Y;
	private int row4Y;

	private int goodsCount;
	private int scrollOffset;
	private int selectedIndex;
	private int visibleRows;

	private int textStartX, textX;
	private int scrollStep = 2;

	private ImageSet buttonIcon;
	private ImageSet goodsIcon;
	private NumberFont numberFont;

	/**
	 * All geometry is fixed here from baseX and baseY: col1X = panelX + 8, col2X = col1X + 24 and
	 * col3X = col2X + 82, so the third column ends at col1X + 144, eight pixels inside the
	 * 160-wide panel.
	 */
	public HardwareShopPage(BasicDialog parent, GameState player, int shopType) {
		super("HardwareShopPage".hashCode(), shopType, parent);

		this.goods = new Vector();
		this.selectedIndex = 0;
		this.scrollOffset = 0;
		this.visibleRows = 4;
		this.panelX = baseX + 8;
		this.panelY = baseY + 34;
		this.cornerSize = 5;
		this.panelWidth = 160;
		this.panelHeight = 150;
		this.col1Width = 21;
		this.col2Width = 79;
		this.col3Width = 38;
		this.rowHeight = KeyState.lineHeight + 2;
		this.col1X = this.panelX + 8;
		this.col2X = this.col1X + this.col1Width + 3;
		this.col3X = this.col2X + this.col2Width + 3;
		// Rows are stacked with a six-pixel gap.
		this.row1Y = this.panelY + 12;
		this.row2Y = this.row1Y + this.rowHeight + 6;
		this.row3Y = this.row2Y + this.rowHeight + 6;
		this.row4Y = this.row3Y + this.rowHeight + 6;
		this.shopType = shopType;
		this.player = player;
	}

	public final void paint(Graphics graphics) {
		// one-time setup on the first paint
		if (!this.loaded) {
			this.loaded = true;
			// An odd value or one above 18 becomes 10; other even values with no case below, such
			// as 16 or a negative, reach default, which lists the same goods as 10.
			if (this.shopType % 2 != 0 || this.shopType > 18) {
				this.shopType = 10;
			}

			this.goods.removeAllElements();
			// Each case takes two ranges of Gear.getItems(): 10 takes 0 to 4 and 18 to 23, 12
			// takes 6 to 10 and 25 to 30, 14 takes 12 to 16 and 32 to 37, giving 11 goods each,
			// while 18 takes 39 to 43 and 46 to 50 for 10 goods.
			switch (this.shopType) {
				default : {
					for (int i = 0; i < 5; ++i) {
						this.goods.addElement(Gear.getItems()[i]);
					}

					for (int i = 18; i < 24; ++i) {
						this.goods.addElement(Gear.getItems()[i]);
					}
					break;
				}

				case 10 : {
					for (int i = 0; i < 5; ++i) {
						this.goods.addElement(Gear.getItems()[i]);
					}

					for (int i = 18; i < 24; ++i) {
						this.goods.addElement(Gear.getItems()[i]);
					}
					break;
				}

				case 12 : {
					for (int i = 6; i < 11; ++i) {
						this.goods.addElement(Gear.getItems()[i]);
					}

					for (int i = 25; i < 31; ++i) {
						this.goods.addElement(Gear.getItems()[i]);
					}
					break;
				}

				case 14 : {
					for (int i = 12; i < 17; ++i) {
						this.goods.addElement(Gear.getItems()[i]);
					}

					for (int i = 32; i < 38; ++i) {
						this.goods.addElement(Gear.getItems()[i]);
					}
					break;
				}

				case 18 : {
					for (int i = 39; i < 44; ++i) {
						this.goods.addElement(Gear.getItems()[i]);
					}

					for (int i = 46; i < 51; ++i) {
						this.goods.addElement(Gear.getItems()[i]);
					}
				}
			}

			this.goodsCount = this.goods.size();
			this.scrollOffset = 0;
			// The name strip starts at mid-screen; textX returns here on every selection change.
			this.textStartX = KeyState.screenWidth >> 1;
			this.textX = this.textStartX;
			Image image = ResourceManager.loadImage("/image", "u_33.png");
			this.buttonIcon = new ImageSet();
			this.buttonIcon.addGrid(image, 26, 13);
			this.goodsIcon = (ImageSet) GameData.resources.getObject("goodsIco");
			this.numberFont = (NumberFont) GameData.resources.getObject("numberDefaultWord");
			GameData.resources.getObject("okAndCancel");
		}

		BoxPainter.drawPanel(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight, this.cornerSize, this.cornerSize, 10124477, 0, 31433);
		// Only as many rows are drawn as there are goods. With four or more goods the fourth row
		// is drawn at row4Y from scrollOffset + 3, so the offset must stay at most goodsCount -
		// 4 or elementAt will throw.
		switch (this.goodsCount) {
			case 0 : {
				return;
			}

			case 1 : {
				this.drawFirstRow(graphics);
				break;
			}

			case 2 : {
				this.drawFirstRow(graphics);
				this.drawSecondRow(graphics);
				break;
			}

			case 3 : {
				this.drawFirstRow(graphics);
				this.drawSecondRow(graphics);
				this.drawThirdRow(graphics);
				break;
			}

			default : {
				this.drawFirstRow(graphics);
				this.drawSecondRow(graphics);
				this.drawThirdRow(graphics);
				// The fourth row is drawn inline with the same colours and layout as the three
				// helper rows use.
				int color = this.rowColor(this.scrollOffset + 3);
				BoxPainter.drawPanel(graphics, this.col1X, this.row4Y, this.col1Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
				BoxPainter.drawPanel(graphics, this.col2X, this.row4Y, this.col2Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
				BoxPainter.drawPanel(graphics, this.col3X, this.row4Y, this.col3Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
				this.drawItemRow(graphics, this.col1X, this.col2X, this.col3X, this.row4Y, this.scrollOffset + 3);
			}
		}

		this.buttonIcon.drawRegion(graphics, 2, this.okButtonX + 3, this.okButtonY, 0);
		this.buttonIcon.drawRegion(graphics, 1, this.cancelButtonX, this.cancelButtonY, 0);
		this.goodsIcon.drawRegion(graphics, 6, this.baseX + 40, this.baseY + 192, 0);
		String money = new StringBuffer().append(this.player.getMoney()).append("").toString();
		// Right-aligns the amount by counting 12 pixels per digit plus 35; 1500 has four digits,
		// so x = baseX + 176 - 83 = baseX + 93.
		this.numberFont.drawText(graphics, money, this.baseX + 176 - (money.length() * 12 + 35), this.baseY + 192);
		String typeName = ((Creature) this.goods.elementAt(this.selectedIndex)).getTypeName();
		BoxPainter.drawPanel(graphics, this.panelX + 4, this.panelY + 120, 153, this.rowHeight, this.cornerSize, this.cornerSize, 15645695, 0, 31433);
		// This width is estimated from the character count, not measured with the font.
		int nameWidth = typeName.length() * KeyState.charWidth;
		// the selected item's name scrolls through the clipped box
		graphics.clipRect(this.panelX + 5, this.panelY + 120 + 2, 152, this.rowHeight);
		graphics.drawString(typeName, this.textX, this.panelY + 120 + 1, 0);
		graphics.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
		// If screenWidth were 176 and the name 5 characters at charWidth 12, textX would run from
		// 88 down to 28 and wrap after 30 frames.
		this.textX -= this.scrollStep;
		// The text moves 2 pixels per frame and wraps once it has moved a full estimated name
		// width (characters times charWidth) left of its start.
		if (this.textX <= this.textStartX - nameWidth) {
			this.textX = this.textStartX;
		}

	}

	/**
	 * Handles keys once per frame. Down or 8 moves down, Up or 2 moves up, the right soft key
	 * closes the page, and Fire, left soft key or 5 open the sell dialog for the selected item.
	 */
	public final void onKeyPressed() {
		if (!KeyState.isKeyPressed(KeyState.keyDown) && !KeyState.isKeyPressed(KeyState.key8)) {
			if (!KeyState.isKeyPressed(KeyState.keyUp) && !KeyState.isKeyPressed(KeyState.key2)) {
				if (KeyState.isKeyPressed(KeyState.keySoftRight)) {
					this.signal();
				}

				if (KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.key5)) {
					// The dialog gets the highlighted item; the owner is disabled before the
					// dialog is added and enabled again only after it has been removed by id.
					Creature gear = (Creature) this.goods.elementAt(this.selectedIndex);
					owner.setEnabled(false);
					SellDialog sellDialog = new SellDialog(this.player, false);
					owner.controller.add(sellDialog);
					sellDialog.setItem(gear);
					owner.controller.removeById(SellDialog.dialogId);
					owner.setEnabled(true);
				}

				return;
			}

			// Moving up clamps at 0 and pulls scrollOffset back when the selection reaches the top
			// visible row; from offset 2 and selection 2, Up gives selection 1 and offset 1.
			--this.selectedIndex;
			if (this.selectedIndex <= 0) {
				this.selectedIndex = 0;
			}

			if (this.selectedIndex <= this.scrollOffset) {
				this.scrollOffset = this.selectedIndex;
			}

			this.textX = this.textStartX;
			return;
		}

		// Moving down clamps at the last item, then keeps the selection in the bottom of four
		// rows: selection 5 gives scrollOffset 2, showing items 2 to 5. With 10 goods the offset
		// tops out at 6, which is goodsCount - 4, the limit paint needs.
		++this.selectedIndex;
		if (this.selectedIndex >= this.goods.size()) {
			this.selectedIndex = this.goods.size() - 1;
		}

		if (this.selectedIndex >= this.visibleRows) {
			this.scrollOffset = this.selectedIndex - this.visibleRows + 1;
		}

		this.textX = this.textStartX;
	}

	public final void onKeyHeld() {
	}

	public final void onKeyReleased() {
	}

	/**
	 * Draws one table row: the category icon inset 3 pixels in the first column, the name centred
	 * in the second and the buy price centred in the third; index is a position in goods, so it
	 * must be below goodsCount.
	 */
	private void drawItemRow(Graphics graphics, int col1X, int col2X, int col3X, int rowY, int index) {
		Creature gear = (Creature) this.goods.elementAt(index);
		this.goodsIcon.drawRegion(graphics, gear.getCategory(), col1X + 3, rowY + 3, 0);
		// The text is vertically centred in the row. The HCENTER anchor centres it horizontally on
		// the column.
		int textY = rowY + (this.rowHeight >> 1) - (KeyState.lineHeight >> 1);
		graphics.drawString(gear.getName(), col2X + (this.col2Width >> 1), textY, Graphics.TOP | Graphics.HCENTER);
		String price = new StringBuffer().append(gear.getBuyPrice()).append("").toString();
		graphics.drawString(price, col3X + (this.col3Width >> 1), textY, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Returns 0 for a row whose item equals the selected item and 12298956 otherwise; the test
	 * uses equals, so any good equal to the selected one gets the same colour.
	 */
	private int rowColor(int index) {
		int color = 12298956;
		if (this.goods.elementAt(this.selectedIndex).equals(this.goods.elementAt(index))) {
			color = 0;
		}

		return color;
	}

	/**
	 * Draws the top visible row, item scrollOffset, at row1Y; the second and third helpers do the
	 * same for scrollOffset + 1 and + 2.
	 */
	private void drawFirstRow(Graphics graphics) {
		int color = this.rowColor(this.scrollOffset);
		BoxPainter.drawPanel(graphics, this.col1X, this.row1Y, this.col1Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
		BoxPainter.drawPanel(graphics, this.col2X, this.row1Y, this.col2Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
		BoxPainter.drawPanel(graphics, this.col3X, this.row1Y, this.col3Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
		this.drawItemRow(graphics, this.col1X, this.col2X, this.col3X, this.row1Y, this.scrollOffset);
	}

	private void drawSecondRow(Graphics graphics) {
		int color = this.rowColor(this.scrollOffset + 1);
		BoxPainter.drawPanel(graphics, this.col1X, this.row2Y, this.col1Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
		BoxPainter.drawPanel(graphics, this.col2X, this.row2Y, this.col2Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
		BoxPainter.drawPanel(graphics, this.col3X, this.row2Y, this.col3Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
		this.drawItemRow(graphics, this.col1X, this.col2X, this.col3X, this.row2Y, this.scrollOffset + 1);
	}

	private void drawThirdRow(Graphics graphics) {
		int color = this.rowColor(this.scrollOffset + 2);
		BoxPainter.drawPanel(graphics, this.col1X, this.row3Y, this.col1Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
		BoxPainter.drawPanel(graphics, this.col2X, this.row3Y, this.col2Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
		BoxPainter.drawPanel(graphics, this.col3X, this.row3Y, this.col3Width, this.rowHeight, this.cornerSize, this.cornerSize, color, 9874923, 31433);
		this.drawItemRow(graphics, this.col1X, this.col2X, this.col3X, this.row3Y, this.scrollOffset + 2);
	}

	/**
	 * After this goods and goodsIcon are null, so the page is not meant to paint again.
	 */
	public final void release() {
		super.release();
		this.goodsIcon = null;
		this.numberFont = null;
		this.player = null;
		this.goods = null;
	}
}
