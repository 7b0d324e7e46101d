package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows HP, MP and experience bars for the hero and each party member in the hero's party; the
 * left and right soft keys, or 2 and 8, cycle between them.
 */
public final class PropertyPage extends MenuDialog {
	private Vector choices;
	public int selectedIndex;
	private Monster selected;

	private int panelWidth;
	private int panelHeight;
	private int leftX;
	private int topY;
	private int rightX;
	private int rightPanelX;
	private int rightPanelY;
	private int bottomWidth;
	private int bottomHeight;
	private int textX;
	private int textY;
	private int nameX;
	private int nameY;
	private int nameRightX;
	private int nameCenterY;
	private int buttonX;
	private int buttonY;

	private Image faceImage;
	private Image[] faceImages;
	private ImageSet frameSprite;
	private ImageSet barSprite;
	private ImageSet labelSprite;
	private ImageSet arrowSprite;
	private ImageSet okCancelSprite;
	private int row1IconY;
	private int row1TextY;
	private int row1BarY;
	private int row1BarWidth;
	private int row2IconY;
	private int row2TextY;
	private int row2BarY;
	private int row2BarWidth;
	private int row3IconY;
	private int row3TextY;
	private int row3BarY;
	private int row3BarWidth;
	private int barX;
	private int centerX;
	private int labelX;
	private String levelText;
	private String expText;
	private String valueText;
	private int levelTextLength;
	private int expTextLength;
	private int valueTextLength;
	private int levelTextX;
	private int expTextX;
	private int valueTextX;
	private int margin;

	private int frameIndex;
	private GameState owner2;
	private NumberFont numberFont;
	public PropertyPage(BasicDialog owner, GameState owner2) {
		super("PropertyPage".hashCode(), 0, owner);

		choices = new Vector();
		// The two panels are each 78 wide, set 4 apart, and laid out from the dialog's base
		// position.
		panelWidth = 78;
		panelHeight = 150;
		leftX = baseX + 8;
		topY = baseY + 34;
		rightX = leftX + panelWidth + 4;
		rightPanelX = rightX + 6;
		rightPanelY = topY + 6;
		bottomWidth = 66;
		bottomHeight = 20;
		textX = leftX + 2;
		textY = topY + 4;
		centerX = rightX + (panelWidth >> 1);
		margin = 5;
		frameIndex = 0;
		selected = null;
		selectedIndex = 0;
		faceImages = null;

		this.controller = owner.controller;
		this.owner2 = owner2;
	}

	public final void paint(Graphics g) {
		// Graphics are loaded on the first paint, not in the constructor; closed marks that this
		// setup has run.
		if (!closed) {
			closed = true;
			faceImages = new Image[3];
			try {
				Image image = null;
				image = ResourceManager.loadImage("/image", "attIco.png");
				barSprite = new ImageSet();
				barSprite.addGrid(image, 58, 11);
				image = null;
				image = ResourceManager.loadImage("/image", "att3.png");
				labelSprite = new ImageSet();
				// att3.png holds three labels stacked vertically, so each region is one third of
				// the height.
				labelSprite.addGrid(image, image.getWidth(), image.getHeight() / 3);
				image = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			frameSprite=(ImageSet) GameData.resources.getObject("imgName");
			arrowSprite = (ImageSet) GameData.resources.getObject("arrow");
			numberFont = (NumberFont) GameData.resources.getObject("numberDefaultWord");
			okCancelSprite = (ImageSet) GameData.resources.getObject("okAndCancel");
			nameX = leftX
					+ (panelWidth >> 1)
					- (frameSprite.getRegionWidth() >> 1);
			nameY = textY + 5;
			nameRightX = nameX
					+ frameSprite.getRegionWidth();
			nameCenterY = nameY
					+ (frameSprite.getRegionHeight() >> 1);
			buttonX = leftX + panelWidth - 63;
			buttonY = topY + panelHeight - 95;
			// Each row is an icon, then text 16 px lower, then a bar 11 px below the text; the
			// next row starts under that bar.
			row1IconY = rightPanelY + bottomHeight + 1;
			row1TextY = row1IconY + 16;
			row1BarY = row1TextY + 11;
			row2IconY = row1BarY
					+ barSprite.getRegionHeight();
			row2TextY = row2IconY + 16;
			row2BarY = row2TextY + 11;
			row3IconY = row2BarY
					+ barSprite.getRegionHeight();
			row3TextY = row3IconY + 16;
			row3BarY = row3TextY + 11;
			// Labels start two glyph widths left of the right panel's center.
			labelX = rightX + (panelWidth >> 1)
					- KeyState.font.stringWidth("\u6c49\u5b57");
			barX = centerX - (barSprite.getRegionWidth() >> 1);
			choices = new Vector();
			// The hero is always index 0; HeroPanel and EquipDialog depend on that.
			choices.addElement(owner2);
			try {
				Combatant[] ags = owner2.getParty();
				// Only party members that report being in the party are listed.
				for (int i = 0; i < ags.length; i++) {
					if (ags[i].isEnabled()) {
						choices.addElement(ags[i]);
					}
				}
			} catch (Exception e) {
				System.out.println("PropertyPage:主角对象不能为空");
			}
			selectedIndex = 0;
			refreshSelection();
		}
		BoxPainter.drawPanel(g, leftX, topY, panelWidth, panelHeight, margin, margin,
				10124477, 0,
				31433);
		frameSprite.drawRegion(g, frameIndex, nameX, nameY, 0);
		// Arrows show only when there is more than one entry to cycle through.
		if (choices.size() > 1) {
			animateCursor();
			arrowSprite.drawRegion(g, 0, nameRightX, nameCenterY - blinkStep, 0);
			arrowSprite.drawRegion(g, 1, nameRightX, nameCenterY + arrowSprite.getRegionHeight() + blinkStep, 0);
		}
		// The face image is clipped to the panel's inner width; the clip must be reset right after
		// or later drawing would also be cut.
		g.clipRect(textX, buttonY, panelWidth - 10, faceImage.getHeight());
		g.drawImage(faceImage, buttonX, buttonY, 0);
		g.setClip(0, 0, KeyState.mapCols,
				KeyState.mapRows);
		g.setColor(0x000000);
		g.drawRect(buttonX, buttonY, 54, faceImage
				.getHeight());
		BoxPainter.drawPanel(g, rightX, topY, panelWidth, panelHeight, margin, margin,
				10124477, 0,
				31433);
		BoxPainter.drawPanel(g, rightPanelX, rightPanelY, bottomWidth, bottomHeight, margin, margin,
				10124477, 0,
				31433);
		g.setColor(0x000000);
		g.drawString("\u7b49\u7ea7\uff1a" + selected.getLevel(), centerX, rightPanelY + 2, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x000000);
		labelSprite.drawRegion(g, 0, labelX, row1IconY, 0);
		numberFont.drawText(g, levelText, levelTextX, row1TextY);
		g.setColor(0xa92721);
		g.fillRect(barX, row1BarY, row1BarWidth, barSprite.getRegionHeight());
		barSprite.drawRegion(g, 0, barX, row1BarY, 0);
		g.setColor(0x000000);
		labelSprite.drawRegion(g, 1, labelX, row2IconY, 0);
		numberFont.drawText(g, expText, expTextX, row2TextY);
		g.setColor(0x2d80ec);
		g.fillRect(barX, row2BarY, row2BarWidth, barSprite.getRegionHeight());
		barSprite.drawRegion(g, 1, barX, row2BarY, 0);
		g.setColor(0x000000);
		labelSprite.drawRegion(g, 2, labelX, row3IconY, 0);
		numberFont.drawText(g, valueText, valueTextX, row3TextY);
		g.setColor(0x369734);
		g.fillRect(barX, row3BarY, row3BarWidth, barSprite.getRegionHeight());
		barSprite.drawRegion(g, 2, barX, row3BarY, 0);
		okCancelSprite.drawRegion(g, 0, this.left, okX, 0);
		okCancelSprite.drawRegion(g, 1, okY, this.cursorY, 0);
	}

	public final void refreshSelection() {
		selected = (Monster) choices
				.elementAt(selectedIndex);
		// Type 1, 2 and 4 map to frames 0, 1 and 2; any other type keeps the previous frame.
		if (selected.getType() == 1)
			frameIndex = 0;
		if (selected.getType() == 2)
			frameIndex = 1;
		if (selected.getType() == 4)
			frameIndex = 2;
		// Face images are loaded once per frame index and cached.
		if (faceImages[frameIndex] == null)
			faceImages[frameIndex] = ResourceManager.loadImage("/master", frameIndex + "_Face.png");
		faceImage = faceImages[frameIndex];
		levelText = null;
		levelText = selected.getHp() + "/"
				+ selected.getMaxHp();
		levelTextLength = levelText.length();
		// Text is centered assuming digit glyphs about 4 px wide to each side; "12/30" has 5
		// chars, so it starts 20 px left of center.
		levelTextX = centerX - (levelTextLength << 2);
		// Bar width scales with the value: 30/60 HP on a 58 px bar gives 29 px. A zero maximum
		// throws.
		row1BarWidth = selected.getHp()
				* barSprite.getRegionWidth()
				/ selected.getMaxHp();
		expText = null;
		expText = selected.getMp() + "/"
				+ selected.getMaxMp();
		expTextLength = expText.length();
		expTextX = centerX - (expTextLength << 2);
		row2BarWidth = selected.getMp()
				* barSprite.getRegionWidth()
				/ selected.getMaxMp();
		valueText = null;
		// At level 40 the experience row shows "0/0" with a full bar instead of dividing.
		if (selected.getLevel() != 40) {
			valueText = selected.getExp() + "/"
					+ selected.getExpToNext();
			valueTextLength = valueText.length();
			valueTextX = centerX - (valueTextLength << 2);
			row3BarWidth = selected.getExp()
					* barSprite.getRegionWidth()
					/ selected.getExpToNext();
		} else {
			valueText = "0/0";
			valueTextLength = valueText.length();
			valueTextX = centerX - (valueTextLength << 2);
			row3BarWidth = barSprite.getRegionWidth();
		}
	}

	public final void initialize() {
		if (KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.key2)) {
			selectedIndex--;
			if (selectedIndex < 0) {
				// Selection wraps in both directions.
				selectedIndex = choices.size() - 1;
			}
			refreshSelection();
		} else if (KeyState.isKeyPressed(KeyState.keySoftRight) || KeyState.isKeyPressed(KeyState.key8)) {
			selectedIndex++;
			if (selectedIndex >= choices.size()) {
				selectedIndex = 0;
			}
			refreshSelection();
		} else {
			if (KeyState.isKeyPressed(KeyState.keyUp) || KeyState.isKeyPressed(KeyState.key5) || KeyState.isKeyPressed(KeyState.keyDown)) {
				// Both dialogs are disabled while the submenu runs and enabled again afterward.
				owner.setEnabled(false);//使基础对话框不可用
				this.setEnabled(false);//使本身对话框不可用
				ChoiceBox choiceBox = new ChoiceBox("RoleRemark".hashCode());//创建一个请求框
				controller.add(choiceBox);
				int choice = choiceBox.showOptions("详细属性;更换装备;查看技能");
				controller.removeById(choiceBox.layer);
				switch (choice) {
				case 0: {
					EquipDialog ej = new EquipDialog(
							(Monster) choices.elementAt(selectedIndex),
							(GameState) choices.elementAt(0),
							null);
					controller.add(ej);
					ej.await();
					controller.removeById(ej.layer);
				}
					break;
				case 1: {
					HeroPanel hp = new HeroPanel(
							(GameState) choices.elementAt(0),
							selectedIndex,
							0);
					controller.add(hp);
					hp.await();
					controller.removeById(hp.layer);
					// Only this option refreshes the stats afterward, since the panel may change
					// them.
					refreshSelection();
				}
					break;
				case 2: {
					HeroPanel hp = new HeroPanel(
							(GameState) choices.elementAt(0),
							selectedIndex,
							1);
					controller.add(hp);
					hp.await();
					controller.removeById(hp.layer);
				}
					break;
				}
				owner.setEnabled(true);
				this.setEnabled(true);
			}
			super.initialize();
		}
	}
	public final void update() {
	}
	public final void reset() {
	}
}
