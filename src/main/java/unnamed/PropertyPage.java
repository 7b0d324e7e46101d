/*
 * Builds the party status screen: a left panel with the selected member's name plate, face and
 * switch arrows, and a right panel with level, HP, MP and experience. The constructor lays out the
 * panels from baseX and baseY. The first paint loads the graphics, derives the remaining positions
 * and builds the member list, with the player at index 0 followed by the enabled party members.
 * refreshSelection caches the texts and bar widths that paint draws, and needs that first paint to
 * have run. Confirming opens a choice box and then a modal equipment or hero dialog.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows HP, MP and experience bars for the hero and each party member in the hero's party; the
 * up and down keys, or 2 and 8, cycle between them.
 */
public final class PropertyPage extends MenuDialog {
	private Vector members;
	/**
	 * Index into members of the member being shown; the key handling wraps it at both ends.
	 */
	public int selectedIndex;
	private Monster selected;

	private int panelWidth;
	private int panelHeight;
	private int leftX;
	private int topY;
	private int rightX;
	private int levelBoxX;
	private int levelBoxY;
	private int levelBoxWidth;
	private int levelBoxHeight;
	private int textX;
	private int textY;
	private int nameX;
	private int nameY;
	private int nameRightX;
	private int nameCenterY;
	private int faceX;
	private int faceY;

	private Image faceImage;
	private Image[] faceImages;
	private ImageSet nameSprite;
	private ImageSet barSprite;
	private ImageSet labelSprite;
	private ImageSet arrowSprite;
	private ImageSet okCancelSprite;
	private int hpIconY;
	private int hpTextY;
	private int hpBarY;
	private int hpBarWidth;
	private int mpIconY;
	private int mpTextY;
	private int mpBarY;
	private int mpBarWidth;
	private int expIconY;
	private int expTextY;
	private int expBarY;
	private int expBarWidth;
	private int barX;
	private int centerX;
	private int labelX;
	private String hpText;
	private String mpText;
	private String expText;
	private int hpTextLength;
	private int mpTextLength;
	private int expTextLength;
	private int hpTextX;
	private int mpTextX;
	private int expTextX;
	private int margin;

	/**
	 * Both the cell in nameSprite and the index into faceImages, chosen from the member's type in
	 * refreshSelection.
	 */
	private int frameIndex;
	private GameState player;
	private NumberFont numberFont;
	public PropertyPage(BasicDialog owner, GameState player) {
		super("PropertyPage".hashCode(), 0, owner);

		members = new Vector();
		panelWidth = 78;
		panelHeight = 150;
		leftX = baseX + 8;
		topY = baseY + 34;
		// The right panel starts four pixels past the left one. With baseX 0, leftX is 8, rightX
		// is 90 and centerX is 129.
		rightX = leftX + panelWidth + 4;
		levelBoxX = rightX + 6;
		levelBoxY = topY + 6;
		levelBoxWidth = 66;
		levelBoxHeight = 20;
		textX = leftX + 2;
		textY = topY + 4;
		centerX = rightX + (panelWidth >> 1);
		margin = 5;
		frameIndex = 0;
		selected = null;
		selectedIndex = 0;
		faceImages = null;

		// Uses the owner's controller, so the choice box and child dialogs below join the same
		// controller.
		this.controller = owner.controller;
		this.player = player;
	}

	public final void paint(Graphics g) {
		// Graphics are loaded on the first paint, not in the constructor; loaded marks that this
		// setup has run.
		if (!loaded) {
			loaded = true;
			faceImages = new Image[3];
			try {
				Image image = ResourceManager.loadImage("/image", "attIco.png");
				barSprite = new ImageSet();
				barSprite.addGrid(image, 58, 11);
				image = ResourceManager.loadImage("/image", "att3.png");
				labelSprite = new ImageSet();
				// att3.png is cut into three stacked rows, one label each for HP, MP and
				// experience.
				labelSprite.addGrid(image, image.getWidth(), image.getHeight() / 3);
				image = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			nameSprite=(ImageSet) GameData.resources.getObject("imgName");
			arrowSprite = (ImageSet) GameData.resources.getObject("arrow");
			numberFont = (NumberFont) GameData.resources.getObject("numberDefaultWord");
			okCancelSprite = (ImageSet) GameData.resources.getObject("okAndCancel");
			// Centers the name plate horizontally in the left panel.
			nameX = leftX
					+ (panelWidth >> 1)
					- (nameSprite.getRegionWidth() >> 1);
			nameY = textY + 5;
			nameRightX = nameX
					+ nameSprite.getRegionWidth();
			nameCenterY = nameY
					+ (nameSprite.getRegionHeight() >> 1);
			faceX = leftX + panelWidth - 63;
			faceY = topY + panelHeight - 95;
			hpIconY = levelBoxY + levelBoxHeight + 1;
			hpTextY = hpIconY + 16;
			hpBarY = hpTextY + 11;
			mpIconY = hpBarY
					+ barSprite.getRegionHeight();
			mpTextY = mpIconY + 16;
			mpBarY = mpTextY + 11;
			expIconY = mpBarY
					+ barSprite.getRegionHeight();
			expTextY = expIconY + 16;
			expBarY = expTextY + 11;
			// The label starts left of the panel center by the width of a two-character string.
			labelX = rightX + (panelWidth >> 1)
					- KeyState.font.stringWidth("\u6c49\u5b57");
			barX = centerX - (barSprite.getRegionWidth() >> 1);
			members = new Vector();
			members.addElement(player);
			// Any exception while reading the party leaves the player alone in the list and prints
			// a message saying the player object must not be null.
			try {
				Combatant[] partyMembers = player.getParty();
				for (int i = 0; i < partyMembers.length; i++) {
					if (partyMembers[i].isEnabled()) {
						members.addElement(partyMembers[i]);
					}
				}
			} catch (Exception e) {
				System.out.println("PropertyPage:主角对象不能为空");
			}
			// Starts on the player and fills the cached texts before anything is drawn.
			selectedIndex = 0;
			refreshSelection();
		}
		BoxPainter.drawPanel(g, leftX, topY, panelWidth, panelHeight, margin, margin,
				10124477, 0,
				31433);
		nameSprite.drawRegion(g, frameIndex, nameX, nameY, 0);
		// Arrows appear only when there is another member to switch to. animateCursor updates
		// blinkStep, which pushes the up arrow up and the down arrow down.
		if (members.size() > 1) {
			animateCursor();
			arrowSprite.drawRegion(g, 0, nameRightX, nameCenterY - blinkStep, 0);
			arrowSprite.drawRegion(g, 1, nameRightX, nameCenterY + arrowSprite.getRegionHeight() + blinkStep, 0);
		}
		// Clips the face to the left panel's inner width, then restores the full-screen clip so
		// later drawing is not cut off.
		g.clipRect(textX, faceY, panelWidth - 10, faceImage.getHeight());
		g.drawImage(faceImage, faceX, faceY, 0);
		g.setClip(0, 0, KeyState.screenWidth,
				KeyState.screenHeight);
		g.setColor(0x000000);
		g.drawRect(faceX, faceY, 54, faceImage
				.getHeight());
		BoxPainter.drawPanel(g, rightX, topY, panelWidth, panelHeight, margin, margin,
				10124477, 0,
				31433);
		BoxPainter.drawPanel(g, levelBoxX, levelBoxY, levelBoxWidth, levelBoxHeight, margin, margin,
				10124477, 0,
				31433);
		g.setColor(0x000000);
		g.drawString("\u7b49\u7ea7\uff1a" + selected.getLevel(), centerX, levelBoxY + 2, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x000000);
		labelSprite.drawRegion(g, 0, labelX, hpIconY, 0);
		numberFont.drawText(g, hpText, hpTextX, hpTextY);
		g.setColor(0xa92721);
		// Each bar is a colored fill of the cached width, with the bar frame from barSprite
		// painted over it afterwards.
		g.fillRect(barX, hpBarY, hpBarWidth, barSprite.getRegionHeight());
		barSprite.drawRegion(g, 0, barX, hpBarY, 0);
		g.setColor(0x000000);
		labelSprite.drawRegion(g, 1, labelX, mpIconY, 0);
		numberFont.drawText(g, mpText, mpTextX, mpTextY);
		g.setColor(0x2d80ec);
		g.fillRect(barX, mpBarY, mpBarWidth, barSprite.getRegionHeight());
		barSprite.drawRegion(g, 1, barX, mpBarY, 0);
		g.setColor(0x000000);
		labelSprite.drawRegion(g, 2, labelX, expIconY, 0);
		numberFont.drawText(g, expText, expTextX, expTextY);
		g.setColor(0x369734);
		g.fillRect(barX, expBarY, expBarWidth, barSprite.getRegionHeight());
		barSprite.drawRegion(g, 2, barX, expBarY, 0);
		okCancelSprite.drawRegion(g, 0, this.okButtonX, okButtonY, 0);
		okCancelSprite.drawRegion(g, 1, cancelButtonX, this.cancelButtonY, 0);
	}

	/**
	 * Types 1, 2 and 4 map to cells 0, 1 and 2; any other type keeps the previous frameIndex. Each
	 * face image is loaded once per cell and kept in faceImages.
	 */
	public final void refreshSelection() {
		selected = (Monster) members
				.elementAt(selectedIndex);
		if (selected.getType() == 1)
			frameIndex = 0;
		if (selected.getType() == 2)
			frameIndex = 1;
		if (selected.getType() == 4)
			frameIndex = 2;
		if (faceImages[frameIndex] == null)
			faceImages[frameIndex] = ResourceManager.loadImage("/master", frameIndex + "_Face.png");
		faceImage = faceImages[frameIndex];
		hpText = selected.getHp() + "/"
				+ selected.getMaxHp();
		hpTextLength = hpText.length();
		// len << 2 is half of len * 8, which centers the text when each glyph is 8 pixels wide.
		// For example, "120/150" starts 28 pixels left of centerX.
		hpTextX = centerX - (hpTextLength << 2);
		// HP is scaled to the bar region's width; with a 58-pixel region, 30 of 60 HP gives 29
		// pixels.
		hpBarWidth = selected.getHp()
				* barSprite.getRegionWidth()
				/ selected.getMaxHp();
		mpText = selected.getMp() + "/"
				+ selected.getMaxMp();
		mpTextLength = mpText.length();
		mpTextX = centerX - (mpTextLength << 2);
		mpBarWidth = selected.getMp()
				* barSprite.getRegionWidth()
				/ selected.getMaxMp();
		// At level 40 the experience row shows 0/0 with a full bar instead of a ratio.
		if (selected.getLevel() != 40) {
			expText = selected.getExp() + "/"
					+ selected.getExpToNext();
			expTextLength = expText.length();
			expTextX = centerX - (expTextLength << 2);
			expBarWidth = selected.getExp()
					* barSprite.getRegionWidth()
					/ selected.getExpToNext();
		} else {
			expText = "0/0";
			expTextLength = expText.length();
			expTextX = centerX - (expTextLength << 2);
			expBarWidth = barSprite.getRegionWidth();
		}
	}

	public final void onKeyPressed() {
		// Up or 2 moves back, wrapping from the player to the last member. Down or 8 moves
		// forward, wrapping back to the player.
		if (KeyState.isKeyPressed(KeyState.keyUp) || KeyState.isKeyPressed(KeyState.key2)) {
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = members.size() - 1;
			}
			refreshSelection();
		} else if (KeyState.isKeyPressed(KeyState.keyDown) || KeyState.isKeyPressed(KeyState.key8)) {
			selectedIndex++;
			if (selectedIndex >= members.size()) {
				selectedIndex = 0;
			}
			refreshSelection();
		} else {
			// Fire, 5 or the left soft key disables both dialogs while the modal steps below run,
			// and re-enables them when those steps end.
			if (KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.key5) || KeyState.isKeyPressed(KeyState.keySoftLeft)) {
				owner.setEnabled(false);//使基础对话框不可用
				this.setEnabled(false);//使本身对话框不可用
				ChoiceBox choiceBox = new ChoiceBox("RoleRemark".hashCode());//创建一个请求框
				controller.add(choiceBox);
				// The returned index refers to the semicolon-separated options; any value other
				// than 0, 1 or 2 opens nothing.
				int choice = choiceBox.showOptions("详细属性;更换装备;查看技能");
				controller.removeById(choiceBox.id);
				switch (choice) {
				// Index 0 opens EquipDialog for the selected member, passing along the player, who
				// always sits at index 0.
				case 0: {
					EquipDialog equipDialog = new EquipDialog(
							(Monster) members.elementAt(selectedIndex),
							(GameState) members.elementAt(0),
							null);
					controller.add(equipDialog);
					// await holds here until the dialog finishes; only then is the dialog removed.
					equipDialog.await();
					controller.removeById(equipDialog.id);
				}
					break;
				// HeroPanel gets the player and the selected index, with mode 0 here and mode 1 in
				// case 2.
				case 1: {
					HeroPanel heroPanel = new HeroPanel(
							(GameState) members.elementAt(0),
							selectedIndex,
							0);
					controller.add(heroPanel);
					heroPanel.await();
					controller.removeById(heroPanel.id);
					// Recomputes the texts and bars from the member's current stats after the
					// panel closes.
					refreshSelection();
				}
					break;
				case 2: {
					HeroPanel heroPanel = new HeroPanel(
							(GameState) members.elementAt(0),
							selectedIndex,
							1);
					controller.add(heroPanel);
					heroPanel.await();
					controller.removeById(heroPanel.id);
				}
					break;
				}
				owner.setEnabled(true);
				this.setEnabled(true);
			}
			// Every key other than up and down also reaches MenuDialog's handling, including the
			// confirm keys after their dialogs close.
			super.onKeyPressed();
		}
	}
	public final void onKeyHeld() {
	}
	public final void onKeyReleased() {
	}
}
