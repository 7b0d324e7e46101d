/*
 * A modal quantity dialog for buying or selling one item. The caller builds it with the selling
 * flag and then calls setItem, which fixes maxCount and blocks until onKeyPressed cancels or
 * completes a trade and signals. Held up or 2 and down or 8 keys move count within 1 to maxCount,
 * and when buying, within what money covers at getPrice. paint recomputes total from count and the
 * buy or sell price on every frame, and the confirm branch moves money and inventory by that
 * total, so a trade uses the total from the last painted frame. After setItem returns, isSold and
 * isBought say which trade finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SellDialog extends Component {
	private int dialogX;
	private int dialogY;
	private int width;
	private int height;
	private GameState player;
	private Creature item;
	private int count;
	private int total;
	/**
	 * Every instance gets the same id, taken from the class name's hash in the static block.
	 */
	public static int dialogId;
	private boolean done;
	private boolean bought;
	private boolean selling;
	private int maxCount;
	private Creature owned;
	private ImageSet buttons;
	private NumberFont font;

	public SellDialog(GameState player, boolean selling) {
		super(dialogId);
		this.count = 1;
		this.total = 0;
		this.done = false;
		this.bought = false;
		this.maxCount = 0;
		this.width = 128;
		this.height = 139;
		// Centres the dialog; shift binds below subtraction, so this is (screenWidth - width) / 2.
		this.dialogX = KeyState.screenWidth - this.width >> 1;
		this.dialogY = KeyState.screenHeight - this.height >> 1;
		this.player = player;
		this.selling = selling;
		this.font = (NumberFont) GameData.resources.getObject("numberDefaultWord");
		this.buttons = (ImageSet) GameData.resources.getObject("okAndCancel");
	}

	public final boolean isSold() {
		return this.done;
	}

	public final boolean isBought() {
		return this.bought;
	}

	public final void setItem(Creature item) {
		this.item = item;
		if (this.selling) {
			// Selling is capped at the size of the stack being sold.
			this.maxCount = this.item.getCount();
		} else if (item.getName().equals("黄色水晶")) {
			this.maxCount = 1;
		} else {
			this.owned = this.player.getInventory().getByKey(item.getName());
			if (this.owned == null) {
				this.maxCount = 99;
			} else {
				// Buying is capped so the owned stack stays at or under 99: owning 95 gives
				// maxCount 4. Owning 99 gives maxCount 0 and count 0, which the confirm branch
				// treats as a full stack.
				this.maxCount = 99 - this.owned.getCount();
				if (this.maxCount == 0) {
					this.count = 0;
				}
			}
		}

		// Blocks until the dialog signals, so callers read isSold or isBought after this returns.
		this.await();
	}

	public final void paint(Graphics g) {
		// Four panels, 23 px tall and 27 px apart, start 11 px down, at rows +11, +38, +65 and
		// +92.
		int rowY = this.dialogY + 11;
		g.setColor(16308896);
		g.fillRect(this.dialogX, this.dialogY, this.width, this.height);
		BasicDialog.borderColor = 11787253;
		BasicDialog.drawFrame(g, this.dialogX, this.dialogY, this.width, this.height);

		for (int i = 0; i < 4; ++i) {
			BoxPainter.drawPanel(g, this.dialogX + 11, rowY, 107, 23, 5, 5, 15645695, 13342273, 3807750);
			rowY += 27;
		}

		g.setColor(0);
		// The name is drawn in black one pixel right and one pixel down, then in white on top,
		// centred on the screen as (screenWidth - length * charWidth) / 2.
		g.drawString(this.item.getName(), (KeyState.screenWidth - this.item.getName().length() * KeyState.charWidth) / 2 + 1, this.dialogY + 11 + 2, 0);
		g.drawString(this.item.getName(), (KeyState.screenWidth - this.item.getName().length() * KeyState.charWidth) / 2, this.dialogY + 11 + 2 + 1, 0);
		g.setColor(16777215);
		g.drawString(this.item.getName(), (KeyState.screenWidth - this.item.getName().length() * KeyState.charWidth) / 2, this.dialogY + 11 + 2, 0);
		if (this.selling) {
			this.font.drawText(g, this.count + "/" + this.maxCount, this.dialogX + 33, this.dialogY + 43);
			BoxPainter.drawPanel(g, this.dialogX + 83, this.dialogY + 41, 32, 16, 5, 5, 16498091, 13342273, 7612435);
			// The price is centred in the 32 px box at 7 px per digit: a price of 150 gives (32 -
			// 21) / 2 = 5, so it starts at dialogX + 88.
			this.font.drawText(g, this.item.getSellPrice() + "", this.dialogX + 83 + (32 - (this.item.getSellPrice() + "").length() * 7) / 2, this.dialogY + 43);
		} else {
			this.font.drawText(g, this.count + "/" + this.maxCount, this.dialogX + 33, this.dialogY + 43);
			BoxPainter.drawPanel(g, this.dialogX + 83, this.dialogY + 41, 32, 16, 5, 5, 16498091, 13342273, 7612435);
			this.font.drawText(g, this.item.getBuyPrice() + "", this.dialogX + 83 + (32 - (this.item.getBuyPrice() + "").length() * 7) / 2, this.dialogY + 43);
		}

		g.setColor(0);
		g.drawString("总价", this.dialogX + 17 + 1, this.dialogY + 67 + 2, 0);
		g.drawString("总价", this.dialogX + 17, this.dialogY + 67 + 2 + 1, 0);
		g.setColor(16777215);
		g.drawString("总价", this.dialogX + 17, this.dialogY + 67 + 2, 0);
		if (this.selling) {
			this.total = this.count * this.item.getSellPrice();
		} else {
			this.total = this.count * this.item.getBuyPrice();
		}

		// Totals are right-aligned to dialogX + 113 at 7 px per digit: a total of 1200 starts at
		// dialogX + 85.
		int totalX = this.dialogX + 113 - (this.total + "").length() * 7;
		this.font.drawText(g, this.total + "", totalX, this.dialogY + 70);
		g.setColor(0);
		g.drawString("金钱", this.dialogX + 17 + 1, this.dialogY + 94 + 2, 0);
		g.drawString("金钱", this.dialogX + 17, this.dialogY + 94 + 2 + 1, 0);
		g.setColor(16777215);
		g.drawString("金钱", this.dialogX + 17, this.dialogY + 94 + 2, 0);
		int moneyX = this.dialogX + 113 - (this.player.getMoney() + "").length() * 7;
		this.font.drawText(g, this.player.getMoney() + "", moneyX, this.dialogY + 98);
		// Region 0 sits bottom-left and region 1 bottom-right, each 4 px inside the frame.
		this.buttons.drawRegion(g, 0, this.dialogX + 4, this.dialogY + this.height - (4 + this.buttons.getRegionHeight()), 0);
		this.buttons.drawRegion(g, 1, this.dialogX + this.width - (4 + this.buttons.getRegionWidth()), this.dialogY + this.height - (4 + this.buttons.getRegionHeight()), 0);
	}

	public final void onKeyPressed() {
		// The right soft key cancels: both flags are cleared and the caller blocked in setItem
		// resumes.
		if (KeyState.isKeyPressed(KeyState.keySoftRight)) {
			this.done = false;
			this.bought = false;
			this.signal();
		} else if (KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.keyLeft)) {
			if (this.selling) {
				this.player.setMoney(this.total + this.player.getMoney());
				// Selling the whole stack removes it; otherwise the stack found by name loses the
				// sold count.
				if (this.count == this.item.getCount()) {
					this.player.getInventory().removeElement(this.item);
				} else {
					Creature stack = this.player.getInventory().getByKey(this.item.getName());
					stack.setCount(stack.getCount() - this.count);
				}

				this.done = true;
				// The dialog is disabled while the tip page is added and shown, then removed.
				this.setEnabled(false);
				GameTipPage soldTip = new GameTipPage();
				controller.add(soldTip);
				soldTip.setText("成功出售");
				controller.removeById(soldTip.id);
			} else {
				// When money cannot cover the total, the dialog stays open and no signal is sent.
				if (this.player.getMoney() - this.total < 0) {
					this.setEnabled(false);
					GameTipPage noMoneyTip = new GameTipPage();
					controller.add(noMoneyTip);
					noMoneyTip.setText("金额不足");
					controller.removeById(GameTipPage.gameTipsId);
					this.setEnabled(true);
					return;
				}

				this.player.setMoney(this.player.getMoney() - this.total);
				// A new stack is built from a catalogue entry chosen by level: level 3 goes
				// through Gear and level 4 through ShopItem.
				if (this.owned == null) {
					Creature purchased = null;
					if (this.item.getLevel() == 3) {
						purchased = (new Gear()).findByName(this.item.getName());
					} else if (this.item.getLevel() == 4) {
						purchased = (new ShopItem()).createByName(this.item.getName());
					}

					purchased.setCount(this.count);
					this.player.getInventory().add(purchased);
				} else {
					this.owned.setCount(this.owned.getCount() + this.count);
				}

				this.bought = true;
				this.setEnabled(false);
				if (this.count != 0) {
					GameTipPage boughtTip = new GameTipPage();
					controller.add(boughtTip);
					boughtTip.setText("购买成功");
					controller.removeById(boughtTip.id);
				} else if (this.count == 0) {
					GameTipPage fullTip = new GameTipPage();
					controller.add(fullTip);
					fullTip.setText("物品已满");
					controller.removeById(fullTip.id);
					this.setEnabled(true);
					return;
				}
			}

			// A completed trade re-enables input and wakes the caller.
			this.setEnabled(true);
			this.signal();
		}

	}

	public final void onKeyHeld() {
		if (!KeyState.isKeyPressed(KeyState.keyUp) && !KeyState.isKeyPressed(KeyState.key2)) {
			if (KeyState.isKeyPressed(KeyState.keyDown) || KeyState.isKeyPressed(KeyState.key8)) {
				// Down raises count up to maxCount, so 98 of 99 goes to 99 and 99 stays. When
				// buying above 1, a cost over the player's money steps it back: price 100, money
				// 250, count 3 costs 300, so count returns to 2.
				this.count = this.count + 1 < this.maxCount ? this.count + 1 : this.maxCount;
				if (!this.selling && this.count > 1 && this.count * this.item.getPrice() > this.player.getMoney()) {
					--this.count;
				}
			}
		} else if (this.maxCount != 0) {
			// Up lowers count but never below 1, and is skipped when maxCount is 0 so count stays
			// 0.
			this.count = this.count - 1 > 0 ? this.count - 1 : 1;
		}

	}

	public final void onKeyReleased() {
	}

	public final void release() {
		this.font = null;
		this.buttons = null;
		this.player = null;
		this.item = null;
		this.owned = null;
	}

	static {
		dialogId = "SellDialog".hashCode();
	}
}
