/*
 * Shows a modal list of options, optionally under a one-line question, and returns the chosen
 * index, or -1 on cancel. showOptions or showQuestion splits the semicolon-separated text, then
 * sizes and centres the box from the row count. It places the icons through layoutIcons and then
 * calls await(). onKeyPressed moves selected and firstVisible and calls signal() on confirm or
 * cancel, after which the show method returns selected. paint reads the same layout fields each
 * frame to draw the box, the visible window of rows, the highlighted row and the scroll hints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChoiceBox extends Component {

	/**
	 * Number of rows the box is sized for. In showQuestion this count includes the question row,
	 * and in both modes it is at most 4.
	 */
	private int visibleCount = 0;

	private ObjectList options = new ObjectList();

	/**
	 * 介绍
	 */
	private String question = "";

	/**
	 * 选择
	 */
	private int selected = 0;

	/**
	 * 第一个可见项索引
	 */
	private int firstVisible = 0;

	private boolean hasQuestion = false;

	private ImageSet okIcon;

	private int iconLeftX, iconRightX, iconY;

	private ImageSet arrowIcon;

	private int arrowOffsetY;

	private int arrowX, upArrowY, downArrowY;
	/**
	 * 项目高度
	 */
	private int itemHeight = 24;

	/**
	 * 光标宽度
	 */
	private int cursorWidth = 104;

	/**
	 * 间距
	 */
	private int padding = 8;

	/**
	 * 盒子高度
	 */
	private int boxHeight;

	/**
	 * 盒子宽度
	 */
	private int boxWidth = 150;

	/**
	 * 盒子位置
	 */
	private int boxX = KeyState.screenWidth - boxWidth >> 1;

	private int boxY = 0;

	private int cursorX = KeyState.screenWidth - cursorWidth >> 1;

	private int cursorRadius = 5;

	/**
	 * 闪烁参数
	 */
	private byte blinkPhase;

	private int blinkStep = 1;

	private int textY = 0;

	private int textPad = itemHeight - KeyState.lineHeight >> 1;

	private int questionX, questionY;

	/**
	 * 选择框构造方法
	 */
	public ChoiceBox(int id) {
		super(id);
		Image icon = ResourceManager.loadImage("/image", "arrow_1.png");
		arrowIcon = new ImageSet();
		// The arrow sheet is cut into four equal-width cells. Cells 0 and 1 mark rows hidden above
		// and below the window, and cells 2 and 3 flank the selected row.
		arrowIcon.addGrid(icon, icon.getWidth() >> 2, icon.getHeight());
		Image img = ResourceManager.loadImage("/image", "u_33.png");
		okIcon = new ImageSet();
		// Two 26x13 cells: region 0 is drawn at the box's bottom-left corner and region 1 at its
		// bottom-right.
		okIcon.addGrid(img, 26, 13);
	}

	/**
	 * 布置按钮
	 */
	private void layoutIcons() {
		iconLeftX = boxX + 5;
		// The 150 here matches boxWidth's initial value, so the right icon ends 5 px inside the
		// box's right edge.
		iconRightX = boxX + 150 - 5 - okIcon.getRegionWidth();
		iconY = boxY + boxHeight - okIcon.getRegionHeight() - 3;
		// The row arrows sit this far below the text y: half the spare row height less half a line.
		arrowOffsetY = (itemHeight - arrowIcon.getRegionHeight() >> 1) - (KeyState.lineHeight >> 1);
		arrowX = KeyState.screenWidth - arrowIcon.getRegionWidth() >> 1;
		upArrowY = boxY - 4;
		downArrowY = boxY + boxHeight - arrowIcon.getRegionHeight() - 2;
	}

	/**
	 * 显示选择框
	 * 
	 * @param options
	 *            “字符串;分隔”的选择项
	 * @return int 选中的索引
	 */
	public final int showOptions(String options) {
		visibleCount = 4;
		hasQuestion = false;
		// An empty string falls back to the two default choices.
		if (options.equals("")) {
			options = "是;否";
		}
		this.options = StringUtil.split(options, ";");
		if (this.options.size() > 4) {
			visibleCount = 4;
		} else {
			visibleCount = this.options.size();
		}
		// The box is centred. For 2 options: (h - (48 + 8 + 18)) >> 1.
		boxY = KeyState.screenHeight - (visibleCount * itemHeight + padding + 18) >> 1;
		boxHeight = visibleCount * itemHeight + padding + 18;
		// Top of the first row's text: 4 px below the box top plus textPad, which centres one line
		// inside an itemHeight-tall row.
		textY = boxY + 4 + textPad;
		layoutIcons();
		// await() pairs with the signal() calls in onKeyPressed; the value returned is whatever
		// selected holds afterwards.
		await();
		return selected;
	}

	/**
	 * 带介绍的显示选择框
	 * 
	 * @param question
	 *            介绍
	 * @param options
	 *            “字符串;分隔”的选择项
	 * @return int 选中的索引
	 */
	public final int showQuestion(String question, String options) {
		visibleCount = 3;
		hasQuestion = true;
		this.question = question;
		if (options == null || options.equals("")) {
			options = "是;否";
		}
		this.options = StringUtil.split(options, ";");
		// Example: 2 options give visibleCount 3, and 4 or more options give 4. The extra count is
		// the question row, while the draw loop still stops at the last option.
		if (this.options.size() + 1 <= 4) {
			visibleCount = this.options.size() + 1;
		} else {
			visibleCount += 1;
		}
		boxY = KeyState.screenHeight - (visibleCount * itemHeight + padding + 18) >> 1;
		// The second 18 px makes room for the question line. Example with 2 options: 3*24+8+18+18
		// = 116 px tall.
		boxHeight = visibleCount * itemHeight + padding + 18 + 18;
		// Centres the question on the assumption that every character is charWidth wide.
		questionX = KeyState.screenWidth - KeyState.charWidth * this.question.length() >> 1;
		questionY = boxY + 5;
		// Rows start below the question: a 4 px margin, one lineHeight, then the 2*textPad gap
		// that also separates every row.
		textY = boxY + 4 + KeyState.lineHeight + (textPad << 1);
		layoutIcons();
		await();
		return selected;
	}

	/**
	 * 得到选择项索引
	 * 
	 * @return int 选择项索引
	 */
	public final int getSelected() {
		return selected;
	}

	/**
	 * 得到选择项文本
	 * 
	 * @return String 文本
	 */
	public final String getSelectedText() {
		// Only the right soft key sets -1, so a cancelled choice yields null instead of an index
		// into options.
		if (selected == -1) {
			return null;
		}
		return (String) options.get(selected);
	}

	/**
	 * 画选择框
	 * 
	 * @param g
	 *            画布
	 */
	public final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.setColor(0xfcb15b);
		g.fillRect(boxX, boxY, boxWidth, boxHeight);
		int tempY = textY;
		g.setColor(0);
		// borderColor is static on BasicDialog, so this colour stays set for later drawFrame calls
		// until something else assigns it.
		BasicDialog.borderColor = 0xB3DBF5;
		BasicDialog.drawFrame(g, boxX, boxY, boxWidth, boxHeight);
		if (hasQuestion) {
			// 描边绘制问题文本
			g.setColor(0xbc5512);
			g.drawString(question, questionX - 1, questionY, 0);
			g.drawString(question, questionX + 1, questionY, 0);
			g.drawString(question, questionX, questionY - 1, 0);
			g.drawString(question, questionX, questionY + 1, 0);
			g.setColor(0x000000);
			g.drawString(question, questionX, questionY, 0);
		}
		// Draws at most visibleCount rows starting at firstVisible. The size test ends the loop
		// early when fewer options remain, for example 2 options in a question box whose
		// visibleCount is 3.
		for (int i = firstVisible; i < (firstVisible + visibleCount) && i < options.size(); i++) {
			if (i == selected) {
				// The cursor panel starts textPad above the text top, so the text sits centred in
				// the itemHeight-tall highlight.
				BoxPainter.drawPanel(g, cursorX, tempY - textPad, cursorWidth, itemHeight, cursorRadius, cursorRadius,
						0xf7f956, 0x06bc28, 0xD0F881);
				// blinkPhase bounces between 0 and 6, moving one step each frame the selected row
				// is drawn. Only the sign of blinkStep reaches the arrows, so both arrows sit one
				// pixel inward while the phase rises and one pixel outward while it falls.
				blinkPhase += blinkStep;
				if (blinkPhase >= 6) {
					blinkStep = -1;
				}
				if (blinkPhase <= 0) {
					blinkStep = 1;
				}
				arrowIcon.drawRegion(g, 3, boxX + 10 + blinkStep, tempY + arrowOffsetY, 0);
				arrowIcon.drawRegion(g, 2, boxX + boxWidth - 10 - arrowIcon.getRegionWidth() + 3 - blinkStep, tempY
						+ arrowOffsetY, 0);
			}
			g.setColor(0x000000);
			g.drawString((String) options.get(i), KeyState.screenWidth >> 1, tempY, Graphics.TOP | Graphics.HCENTER);
			// The row step is 2*textPad + lineHeight, close to itemHeight. For example, lineHeight
			// 16 gives textPad 4 and a 24 px step.
			tempY += (textPad << 1) + KeyState.lineHeight;
		}
		// Region 0 is drawn only when rows are scrolled off above the window.
		if (firstVisible > 0) {
			arrowIcon.drawRegion(g, 0, arrowX, upArrowY, 0);
		}
		// Region 1 is drawn only when at least one option lies below the last visible row.
		if (options != null && (firstVisible + visibleCount) < options.size()) {
			arrowIcon.drawRegion(g, 1, arrowX, downArrowY, 0);
		}
		okIcon.drawRegion(g, 0, iconLeftX, iconY, 0);
		okIcon.drawRegion(g, 1, iconRightX, iconY, 0);
	}

	/**
	 * 处理按键输入
	 */
	public final void onKeyPressed() {
		// Up/Down and 2/8 move up and down, right soft key cancels, and Fire, left soft key or 5
		// confirm. Each branch runs at most once per call.
		if (KeyState.isKeyPressed(KeyState.keyUp) || KeyState.isKeyPressed(KeyState.key2)) {
			// 上键
			selected--;
			// Clamps at the first option. The window then scrolls up when the selection has moved
			// above firstVisible.
			selected = selected <= 0 ? 0 : selected;
			firstVisible = firstVisible > selected ? selected : firstVisible;
		} else if (KeyState.isKeyPressed(KeyState.keyDown) || KeyState.isKeyPressed(KeyState.key8)) {
			// 下键
			selected++;
			selected = selected >= options.size() ? options.size() - 1 : selected;
			// Scrolls by one when the selection passes the window's bottom row. Example:
			// visibleCount 4, firstVisible 0, selected becomes 4, so firstVisible becomes 1.
			if ((selected - firstVisible) > (visibleCount - 1)) {
				// 向下移动
				firstVisible++;
			}
		} else if (KeyState.isKeyPressed(KeyState.keySoftRight)) {
			// 取消
			selected = -1;
			// Cancel stores -1 before signalling; getSelectedText turns this into null.
			signal();
		} else if (KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.keySoftLeft)
				|| KeyState.isKeyPressed(KeyState.key5)) {
			// 确定
			signal();
		}
	}

	/**
	 * 更新选择框
	 */
	public final void onKeyHeld() {
	}

	/**
	 * 重置
	 */
	public final void onKeyReleased() {
	}

	/**
	 * 释放资源
	 */
	public final void release() {
		// Only the question text is dropped; options and both icon sets stay referenced.
		question = null;
	}
}
