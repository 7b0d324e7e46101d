/*
 * Shows a party member's equipment slots or skill list in a framed panel, and in mode 2 works as a
 * blocking skill picker. A constructor fixes the mode and loads the list. paint draws the frame
 * and then paintItems or paintSkills, while onKeyPressed moves the shared cursorIndex and
 * scrollOffset. Both draw routines scroll the selected entry's text through drawScrollingText,
 * which advances scrollX on every paint. In mode 2 a caller blocks in getSelected until a confirm,
 * a cancel or an empty-list paint sets chosenSkill and calls signal; in mode 0, confirming opens a
 * choice box and an equip dialog to change the slot.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 装备与技能显示面板。
 */
public final class HeroPanel extends Component 
{
	/**
	 * 面板ID：
	 */
	private static int panelId = "HardWareAndSkill".hashCode();



	/**
	 * 面板左上角横坐标。
	 */
	private final int originX = (KeyState.screenWidth >> 1) - 88;

	/**
	 * 面板左上角纵坐标。
	 */
	private final int originY = (KeyState.screenHeight >> 1) - 104;

	/**
	 * 列表左上角坐标。
	 */
	private final int listX = originX + 8, listY = originY + 34;

	/**
	 * 技能条目大小。
	 */
	private final int rowHeight = KeyState.lineHeight + 2;


	/**
	 * 玩家队伍。
	 */
	private GameState party;

	/**
	 * Character whose items or skills are listed; the MP colouring and the damage text are
	 * computed against it.
	 */
	private Monster member;


	/**
	 * 选中的装备；
	 */
	private Gear selectedGoods;

	/**
	 * 面板模式(显示装备、技能)。
	 */
	private int mode = 0;



	/**
	 * 背景图片。
	 */
	private ImageSet background;
	private int backgroundFrame;


	/**
	 * 列表显示行数
	 */
	private int visibleRows = 4;


	/**
	 * 列表选中项目索引。
	 */
	private int cursorIndex = 0;



	/**
	 * 装备列表
	 */
	private Gear[] goodsSlots = null;



	/**
	 * 技能列表
	 */
	private Vector skillList = null;


	/**
	 * 列表滚动开始索引。
	 */
	private int scrollOffset = 0;




	/**
	 * 滚动游标的起始横坐标。
	 */
	private int scrollX = KeyState.screenWidth >> 1;

	/**
	 * Restart position for scrollX, the horizontal centre of the screen; every cursor move resets
	 * scrollX to it.
	 */
	private int scrollBaseX = scrollX;


	/**
	 * 滚动游标的纵坐标。
	 */
	private int scrollY = listY + 146 - KeyState.lineHeight;

	/**
	 * 滚动游标的移动速度。
	 */
	private int scrollStep = 2;




	/**
	 * 在模式2下，存放选中的技能。
	 */
	private Skill chosenSkill = null;


	/*
	 * 箭头移动振动：
	 */
	private int bounceStep = 0, bounceOffset = 0;


	/**
	 * Recomputed from currentSkill on each skill-list paint, only to build the description text.
	 */
	private int damage;


	/**
	 * 耗蓝：
	 */
	private int mpCost;




	/** 当前光标所在的技能：  */
	private Skill currentSkill;



	/**
	 * 商品图标、箭头和按钮图片。
	 */
	private ImageSet goodsIcon, arrowIcon, buttonImage;


	/**
	 * 构造函数，为角色创建技能面板。
	 * 
	 * @param member
	 *            要显示技能的角色。
	 */
	public HeroPanel(final Monster member) 
	{
		// Mode is forced to 2 and party stays null; only the skill paths, which never read party,
		// run for this panel.
		super(panelId);
		this.member = member;
		mode =2;
		background = new ImageSet();
		background.addGrid(ResourceManager.loadImage("/image", "u_18.png"),24, 96);
		goodsIcon = (ImageSet) GameData.resources.getObject("goodsIco");
		buttonImage = (ImageSet) GameData.resources.getObject("okAndCancel");
		arrowIcon = (ImageSet) GameData.resources.getObject("arrow");
		backgroundFrame = 1;
		// A null or empty list leaves visibleRows at 4 and currentSkill null; paint then cancels
		// at once.
		skillList = this.member.getSkills();
		/*
		 * 设置滚动游标
		 */
		if(skillList == null || skillList.size() ==0 )
		{
			/*
			 * 角色没有技能
			 */
		}
		else
		{
			/*
			 * 设置技能列表的可见数量：
			 */
			if(skillList.size() <=4)
			{
				// Example: 3 skills give 3 visible rows, and 7 skills give 4 rows with scrolling.
				visibleRows = skillList.size();
			}
			else
			{
				visibleRows = 4;
			}
		}
		if(skillList != null && skillList.size() !=0 )
		{
			currentSkill = (Skill) skillList.elementAt(0);
		}
	}


	/**
	 * 构造函数，为队伍成员创建面板。
	 * @param player  玩家队伍。
	 * @param memberIndex 成员索引。
	 * @param mode 面板模式。
	 */
	public HeroPanel(final GameState player, final int memberIndex,final int mode) 
	{
		super(panelId);
		party = player;
		/*
		 * 选择要显示的成员
		 */
		if(memberIndex == 0)
		{
            // Index 0 shows the GameState itself; 1 and 2 map to party slots 0 and 1; any other
            // index leaves member null.
            member = party;
		}
		else
		{
			for (int p =1 ;p < 3;p++)
			{
				if(memberIndex == p)
				{
					member = party.getParty()[p-1];
				}
			}
		}
		this.mode = mode;
		background = new ImageSet();
		background.addGrid(ResourceManager.loadImage("/image", "u_18.png"),24, 96);
		Image leftAndRight =ResourceManager.loadImage("/image","okAndCancel.png");
		buttonImage = new ImageSet();
		// The button image is split into upper and lower halves, frames 0 and 1, which are drawn
		// as the confirm and cancel buttons.
		buttonImage.addGrid(leftAndRight,leftAndRight.getWidth(),leftAndRight.getHeight() >> 1);
		goodsIcon = new ImageSet();
		goodsIcon.addGrid(ResourceManager.loadImage("/image", "goodsIco.png"),16, 16);
		arrowIcon = (ImageSet) GameData.resources.getObject("arrow");
		if (mode == 0)
		{
			backgroundFrame = 0;
			// cursorIndex doubles as the slot index into this item array.
			goodsSlots = member.getItems();
		} 
		else
		{
			backgroundFrame = 1;
			skillList = member.getSkills();
			/*
			 * 设置技能列表的可见数量：
			 */
			if(skillList.size() <=4)
			{
				visibleRows = skillList.size();
			}
			else
			{
				visibleRows = 4;
			}
		
			if(skillList.size() !=0 )
			{
				currentSkill = (Skill) skillList.elementAt(0);
			}
			
		}
	}


	/**
	 * 绘制该界面的实体。
	 */
	public final void paint(final Graphics graphics) 
	{

		// With nothing to choose, selection ends immediately: chosenSkill becomes null and the
		// waiting caller is released before anything is drawn.
		if(mode ==2)
		{
			if(skillList == null || skillList.size() ==0)
			{
				chosenSkill =null;
				signal();
				return;
			}
			else
			{
				/*
				 * 绘制面板。
				 */
				BoxPainter.drawPanel(graphics, originX,  originY, 176, 208, 5,5, 0x9A7CBD, 0, 0x7AC9);
				/*
				 * 绘制列表外框。
				 */
				BoxPainter.drawPanel(graphics, listX, listY, 160, 150,5, 5, 0x9A7CBD, 0, 0x7AC9);
				/*
				 * 确定与取消按钮
				 */
				buttonImage.drawRegion(graphics, 0, originX+2,originY+190, 0);
				// Confirm sits bottom-left and cancel bottom-right, matching the left and right
				// soft keys handled in onKeyPressed.
				buttonImage.drawRegion(graphics, 1, originX+143,originY+190, 0);
			}
		}
		else
		{
			/*
			 * 绘制列表外框。
			 */
            BoxPainter.drawPanel(graphics, listX, listY - 3, 160, 156,5, 5, 0x9A7CBD, 0, 0x7AC9);
		}
		background.drawRegion(graphics, backgroundFrame, originX + 20,originY + 44, 0);
		/*
		 * 绘制列表项内容。
		 */
		switch (mode) 
		{
		case 0:
			/* 绘制装备。 */
			paintItems(graphics);
			break;
		case 1:
		case 2:
			// Modes 1 and 2 share this drawing and differ only in onKeyPressed.
			paintSkills(graphics);
			break;
		}
	}



	/**
	 * 等待玩家选择技能。
	 * @return
	 *      选中的技能，取消时为null
	 */
	public final Skill getSelected() 
	{
		// Blocks until signal() is called from onKeyPressed or paint.
		await();
		return chosenSkill;
	}


	
	
	/**
	 * 在技能列表中移动光标：
	 */
	private void moveCursor()
	{
		// Keys 2 and 8 act as up and down alongside the direction keys; resetting scrollX restarts
		// the description text for the new entry.
		if(skillList == null || skillList.size() == 0) return;
		if(KeyState.isKeyPressed(KeyState.keyUp)|| KeyState.isKeyPressed(KeyState.key2))
		{
			/* 执行上移。 */
			cursorIndex =cursorIndex - 1 < 0? 0:cursorIndex -1;
			currentSkill = (Skill) skillList.elementAt(cursorIndex);
			// Moving above the window pulls it up to the cursor; for example, cursor 2 with offset
			// 3 makes the offset 2.
			scrollOffset = scrollOffset > cursorIndex ? cursorIndex : scrollOffset;
			//设置滚动游标
			scrollX = scrollBaseX;
		}
		else if (KeyState.isKeyPressed(KeyState.keyDown)|| KeyState.isKeyPressed(KeyState.key8)) 
		{
			/* 执行下移，不超过列表上限。 */
			cursorIndex =cursorIndex + 1 >=skillList.size()? skillList.size()-1:cursorIndex+1;
			currentSkill = (Skill) skillList.elementAt(cursorIndex);
			
			/* 超出可视范围下移。 */
			if (cursorIndex - scrollOffset > visibleRows - 1) {
				 // With 4 visible rows and offset 0, moving the cursor from 3 to 4 gives 4-0 > 3,
				 // so the offset becomes 1 and rows 1 to 4 show.
				 scrollOffset++;
			}
			/*
			 * 重置滚动游标
			 */
			scrollX =scrollBaseX;
		}
		
	}

	/**
	 * 列表项绘制
	 * @param graphics
	 *            图形处理
	 */

	private void paintItems(final Graphics graphics) 
	{
		// Rows start 15 pixels below the list top and step 24 pixels; each row has a 20-pixel icon
		// box and an 85-pixel name box.
		int y =listY+15;
		/* 循环绘制各个道具条目。 */
		for (int i = scrollOffset; i < scrollOffset + visibleRows; i++) 
		{
			final Gear item = goodsSlots[i];
			if (i >= goodsSlots.length) 
			{
				break;
			}
			
			
			int panelColor = 0xBAAFC1,
			borderColor = 0x7AC9, 
			fillColor = 0x7AC9;
			if (cursorIndex == i) 
			{
				panelColor = 0;
				borderColor = 0xCBAD73;
				fillColor = 0xFFD904;
			}
			/*
			 * 绘制条目。
			 */
			BoxPainter.drawPanel(graphics, listX+39, y,20, 20, 5, 5, panelColor,borderColor, fillColor);
			/*
			 * 内容
			 */
			BoxPainter.drawPanel(graphics, listX+63, y,85, 20, 5, 5, panelColor,borderColor, fillColor);
			// Rows 0 to 3 show icon frames 0 to 3, one per slot; any later row falls back to frame
			// 0.
			switch(i)
			{
			case 0:
				goodsIcon.drawRegion(graphics, 0, listX + 41, y+2, 0);
				break;
			case 1:
				goodsIcon.drawRegion(graphics, 1, listX + 41, y+2, 0);
				break;
			case 2:
				goodsIcon.drawRegion(graphics, 2, listX + 41, y+2, 0);
				break;
			case 3:
				goodsIcon.drawRegion(graphics, 3, listX + 41, y+2, 0);
				break;
			default:
				goodsIcon.drawRegion(graphics, 0, listX + 41, y+2, 0);
				break;	
			}
          
			/*
			 * 绘制空项目为"无"，
			 */
			
			if (item == null)
			{
				graphics.drawString("无", listX+100, y+2, 0);
			} 
			else
			{
				/*
				 * 居中绘制道具名称。
				 */
				final int nameX = listX + 64+(85 - (item.getName().length() * KeyState.charWidth))/2;
				// Centres the name in the 85-wide box: with 3 characters of width 12, (85-36)/2 =
				// 24, so the text starts at listX+88.
				graphics.drawString(item.getName(), nameX, y+1, 0);
			}
			y += 24;
		}
		
		
		/*
		 * 绘制箭头，提示用户有滚动条。
		 */
		
		/* 箭头上下振动。 */
		bounceOffset += bounceStep;
		// bounceStep starts at 0, so the first paint finds offset 0 and sets the step to 1; the
		// offset then rises to 6, flips to -1, falls back to 0 and flips again.
		if (bounceOffset >= 6) 
		{
			bounceStep = -1;
		}
		if (bounceOffset <= 0) {
			bounceStep = 1;
		}
		/* 绘制向上箭头。 */
		if (scrollOffset > 0) 
		{
			arrowIcon.drawRegion(graphics, 0,((KeyState.screenWidth - arrowIcon.getRegionWidth()) >> 1),originY + 35 - bounceStep, 0);
		}
		/* 绘制向下箭头。 */
		if (goodsSlots != null && scrollOffset + visibleRows < goodsSlots.length) 
		{
			// Shown while slots remain below the window; for example, offset 0 with 4 rows and 5
			// slots.
			arrowIcon.drawRegion(graphics, 1,((KeyState.screenWidth - arrowIcon.getRegionWidth()) >> 1),originY + 144 + bounceStep, 0);
		}




		/*
		 * 描述框：
		 */
		BoxPainter.drawPanel(graphics, listX+4, listY+124,153, 26, 5, 5, 0xE0B8FA,0, 0x7AC9);

		// An empty slot leaves the description box blank.
		if (goodsSlots[cursorIndex] != null) 
		{
			drawScrollingText(graphics,goodsSlots[cursorIndex].getTypeName());

		}

	}









	/**
	 * 键盘检测
	 */
	public final void onKeyPressed() 
	{

		switch (mode) 
		{
		case 0:
			/* 道具面板 */
			/* 按“上”和“下”移动光标。 */
			if (KeyState.isKeyPressed(KeyState.keyUp)|| KeyState.isKeyPressed(KeyState.key2)) 
			{
				/* 执行上移。 */
				cursorIndex--;
				// Decrement first, then clamp, so repeated up presses stop at 0.
				cursorIndex =cursorIndex <= 0 ? 0 : cursorIndex;
				scrollOffset =scrollOffset > cursorIndex ? cursorIndex : scrollOffset;
				//设置滚动游标
				scrollX = scrollBaseX;
			}
			else 
				if (KeyState.isKeyPressed(KeyState.keyDown)|| KeyState.isKeyPressed(KeyState.key8)) 
				{
					/* 执行下移 */
					cursorIndex++;
					/* 不超过列表上限。 */
					cursorIndex =cursorIndex >= goodsSlots.length ? goodsSlots.length - 1 : cursorIndex;
					/* 超出可视范围下移。 */
					if (cursorIndex - scrollOffset > visibleRows - 1) 
					{
						scrollOffset++;
					}
					/*
					 * 重置滚动游标
					 */
					scrollX =scrollBaseX;
				}




				/*
				 * 按“确定”装备
				 */
				else if (KeyState.isKeyPressed(KeyState.keySoftLeft)|| KeyState.isKeyPressed(KeyState.key5)|| KeyState.isKeyPressed(KeyState.keyFire)) 
				{
					/*
					 * 禁止与玩家交互
					 */
					setEnabled(false);
					/*
					 * 选中的装备栏位
					 */
					int goodsSlot = 0;
					// Cursor 0 to 3 selects the same slot number; any other cursor keeps slot 0.
					switch(cursorIndex)
					{
					case 0:
						goodsSlot = 0;
						break;
					case 1:
						goodsSlot =1;
						break;
					case 2:
						goodsSlot =2;
						break;
					case 3:
						goodsSlot = 3;
						break;
					}
					// The options form one ';'-separated string; the first entry unequips, and the
					// rest are names of matching inventory gear.
					String equipGoodList = "卸下装备;";
					/* 获取可装备道具的列表。 */
					for (int i=0; i<party.getInventory().size(); i++)
					{
						Creature creature = (Creature) party.getInventory().elementAt(i);
						// Only inventory entries at level 3 are treated as gear and cast to Gear.
						if(creature.getLevel() == 3)
						{
							final Gear gear = (Gear) creature;
							/*
							 * 确保是该栏位可用的装备：
							 */
							if(gear.getCategory() == goodsSlot &&
							    (member.getType() & gear.getKind())  == member.getType() && gear.getSealLevel() != 0)
							{
								// Offered only if the category equals the slot, the gear kind
								// contains every bit of the member's type, and the seal level is
								// not 0.
								equipGoodList += gear.getName() + ";";
							}
						}
					}
					/* 创建一个选择装备的对话框。 */
					final ChoiceBox choiceBox = new ChoiceBox("SelectsHardware".hashCode());
					controller.add(choiceBox);
					
					/* 设置对话菜单的问题和选项。 */
					choiceBox.showQuestion("选择装备", equipGoodList);
					/* 获取选定的装备。 */
					final String selectedEquipment = choiceBox.getSelectedText();
					controller.removeById(choiceBox.id);
					/*
					 * 获取当前栏位的装备：
					 */
					Gear equippedGear = goodsSlots[cursorIndex];
					// A null answer leaves the slot unchanged.
					if (selectedEquipment != null) 
					{
						/*
						 * 判断是否卸下
						 */
						if(selectedEquipment.equals("卸下装备"))
						{
							member.getItems()[cursorIndex] = null;
							if(equippedGear != null)
							{
								/*
								 * 优先将原有的装备加入进去
								 */
								final Creature oldGoods = party.getInventory().getByKey(equippedGear.getName());
								// An existing entry with the same name gets its count raised by
								// one; otherwise a new entry is added.
								if(oldGoods == null)
								{
									// Gear at seal level -1, the value PaidItem's cleanup sets,
									// goes back as the same object; other gear is replaced by the
									// entry findByName returns for its name.
									if(equippedGear.getSealLevel()==-1)
									{
                                         party.getInventory().add(equippedGear);
									}
									else
									{
										party.getInventory().add(new Gear().findByName(equippedGear.getName()));
									}
								}
								else
								{
									oldGoods.setCount(oldGoods.getCount() + 1);
								}
							}
						}
						else
						{
							// The chosen name is looked up in the inventory and handed to
							// EquipDialog; this panel waits on the dialog before removing it.
							selectedGoods = (Gear) party.getInventory().getByKey(selectedEquipment);
							/* 装备所选装备并关闭对话框。 */
							final EquipDialog equipPopup = new EquipDialog(member,party, 
									selectedGoods);
							controller.add(equipPopup);
							equipPopup.await();
							controller.removeById(equipPopup.id);	
						}
					}
					
					
					/*
					 * 激活与玩家交互
					 */
					setEnabled(true);
				}
			break;
		case 1:
			/* 按“上”和“下”移动光标。 */
			moveCursor();
			break;
		case 2:
			/* 按“上”和“下”移动光标。 */
			moveCursor();
			/*
			 * 释放技能
			 */
			if (KeyState.isKeyPressed(KeyState.keySoftLeft)|| KeyState.isKeyPressed(KeyState.key5)|| KeyState.isKeyPressed(KeyState.keyFire))
			{
				// Stores the skill under the cursor and wakes the caller in getSelected; the MP
				// cost is not checked here.
				chosenSkill = (Skill) skillList.elementAt(cursorIndex);
				signal();
			}
			break;
		}
		// The right soft key closes the panel in every mode. In mode 2 it also sets the result to
		// null, which means cancel.
		if(KeyState.isKeyPressed(KeyState.keySoftRight))
		{
            if(mode == 2)
            {
            	chosenSkill =null;
            }
            signal();
		}
	}



	/**
	 * 更新面板数据（此面板无需处理）。
	 */
	public final void onKeyHeld() {

	}



	/**
	 * 技能绘制
	 * 
	 * @param graphics
	 *            图形处理
	 */
	private void paintSkills(final Graphics graphics) 
	{

		/* 循环绘制各个技能条目。 */
		int y = listY + 14;
		// Draws visibleRows entries from scrollOffset, starting 14 pixels below the list top and
		// spaced 24 pixels apart.
		for (int i = scrollOffset; i < scrollOffset + visibleRows; i++) {
			final Skill skill = (Skill) skillList.elementAt(i);


			if (i >= skillList.size()) 
			{
				break;
			}
			int panelColor = 0xBAAFC1,
			borderColor = 0x7AC9, fillColor = 0x7AC9;

			/*
			 * 选中的技能圆角矩形边框点位：
			 */
			if (cursorIndex == i) 
			{
				panelColor = 0;
				borderColor = 0xCB9641;
				fillColor = 0x742813;
			}


			/*
			 * 绘制条目。
			 */
			BoxPainter.drawPanel(graphics,listX + 39, y,rowHeight, rowHeight, 5, 5, panelColor,borderColor, fillColor);
			/*
			 * 内容
			 */

			BoxPainter.drawPanel(graphics,listX + 63, y,85,rowHeight, 5, 5, panelColor,borderColor, fillColor);
			goodsIcon.drawRegion(graphics, 10, listX + 41, y+2, 0);

			// Saving and restoring the colour keeps the red or green name colour from affecting
			// later drawing.
			final int color = graphics.getColor();
		
			/*
			 * MP不足时用红色显示技能：
			 */
			if(skill.computeMpCost(member) > member.getMp())
			{
				// Red marks a skill whose MP cost for this member exceeds the member's current MP;
				// green marks one that can be paid.
				graphics.setColor(0xFF0000);
			}
			else
			{
				graphics.setColor(0x1CB103);
			}
            graphics.drawString(skill.getName(), listX + 67, y+2, 0);
            graphics.setColor(color);

			y += 24;
		}

		/*
		 * 绘制箭头，提示用户有滚动条。
		 */

		/* 绘制向上箭头。 */
		if (scrollOffset > 0) 
		{
			// Skill arrows stay at fixed heights, without the bounce used in the equipment list.
			arrowIcon.drawRegion(graphics, 0,((KeyState.screenWidth - arrowIcon.getRegionWidth()) >> 1),originY + 35 , 0);
		}
		/* 绘制向下箭头。 */
		if (skillList != null && scrollOffset + visibleRows < skillList.size()) 
		{
			arrowIcon.drawRegion(graphics, 1,((KeyState.screenWidth - arrowIcon.getRegionWidth()) >> 1),originY + 144 , 0);
		}


		/*
		 * 描述框：
		 */
        BoxPainter.drawPanel(graphics, listX + 4,listY + 120,153, 26, 5, 5, 0xE0B8FA,0, 0x7AC9);

		if (skillList.size() > 0)
		{
			/*
			 * 技能描述：
			 */


			if(currentSkill == null)
			{
				System.out.println("skillRemark为空");
			}
			/*
			 * 伤害值
			 */
			damage = currentSkill.computeDamage(member);
			/*
			 * 耗蓝：
			 */
			mpCost = currentSkill.computeMpCost(member);
			// Kind 1 is described as group damage, and any other kind as single-target damage.
			if(currentSkill.getKind() == 1)
			{
				drawScrollingText(graphics,"群体伤害" +damage + "点,耗蓝"+mpCost+"点。");
			}
			else
			{
				drawScrollingText(graphics,"单体伤害" + damage + "点,耗蓝"+mpCost+"点。");
			}       
		}



	}

	/**
	 * 在描述框内绘制向左滚动的文本。
	 */
	private void drawScrollingText(final Graphics graphics, final String text) 
	{

		final int textSize = text.length()* KeyState.charWidth;
		// Clipping keeps the moving text inside the description box; the full-screen clip is
		// restored right after drawing.
		graphics.clipRect(listX + 5, listY + 120, 152, 26);
		graphics.setColor(0);
		graphics.drawString(text, scrollX, scrollY, 0);
		graphics.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
		// Moves the text left by scrollStep and restarts it at scrollBaseX once it would pass
		// scrollBaseX minus (width + 72); with base 120 and width 100, it restarts when x would
		// reach -52 or less.
		scrollX =(scrollX - scrollStep <= (scrollBaseX - (textSize+72))? scrollBaseX : (scrollX - scrollStep)) ;
	}

	/**
	 * 面板开启时调用（此面板无需处理）。
	 */
	public final void onKeyReleased() 
	{}

	/**
	 * 面板关闭后，释放内存。
	 */
	public final void release() 
	{

		// paint draws with these image sets, so the panel must not be painted after release.
		goodsIcon = null;
		buttonImage = null;
		arrowIcon =null;
	}
}
