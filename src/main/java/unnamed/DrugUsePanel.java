/*
 * Shows a centred dialog that previews how a drug item would raise each party member's HP and MP
 * bars, then applies the item when the player confirms. setDrug turns the item's restore amounts
 * into bar pixels. Each paint call grows the previewed extra by 2 pixels toward those targets,
 * drawn on top of the current bars. The confirm keys apply the item by its category, remove it
 * from the inventory and signal. setDrug has to run before a confirm key is handled, since
 * onKeyPressed reads the drug.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DrugUsePanel extends Component
{
	/**
	 * The id passed to Component is the hash of a fixed string.
	 */
	public static int showUseDrugId = "ShowUseDrug".hashCode();
	
	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * Full bar width in pixels; HP and MP are scaled to this range.
	 */
	private int barMax = 50;
	private int barHeight = 5;
	
	private Vector players;
	private int iconIndex;
	/**
	 * Previewed restore for party slots 0 to 2, in bar pixels, set by setDrug.
	 */
	private int hpTarget0;
	private int hpTarget1;
	private int hpTarget2;
	private int mpTarget0;
	private int mpTarget1;
	private int mpTarget2;
	/**
	 * Part of each target drawn so far; paint raises it by 2 per call until it equals the target.
	 */
	private int hpShown0;
	private int hpShown1;
	private int hpShown2;
	private int mpShown0;
	private int mpShown1;
	private int mpShown2;
	private ShopItem drug;
	/**
	 * Set once the drug is applied; paint then draws nothing.
	 */
	private boolean finished;
	private ImageSet iconSprite;
	
	public DrugUsePanel(Vector players)
	{
		super(showUseDrugId);
		finished = false;
		this.players = players;
		width = 131;
		// Height is 38 plus 25 for each extra player, so one player gives 38 and three give 88.
		height = 20 + 13 + 5 + 18 * (this.players.size() - 1) + 7 * (this.players.size() - 1);
		x = (KeyState.screenWidth - width) / 2;
		y = (KeyState.screenHeight - height) / 2;
		iconSprite = (ImageSet)GameData.resources.getObject("imgName");
	}
	
	public final void setDrug(ShopItem drug)
	{
		this.drug = drug;
		int hpRestore, mpRestore;
		Monster drugMonster;
		for (int i = 0; i < players.size(); i++)
		{
			drugMonster = (Monster)players.elementAt(i);
			hpRestore = this.drug.calcHpRestore(drugMonster.getMaxHp());
			mpRestore = this.drug.calcMpRestore(drugMonster.getMaxMp());
			// Scales to bar pixels: restoring 80 on a max of 200 gives 80 * 50 / 200 = 20.
			hpRestore = hpRestore * barMax / drugMonster.getMaxHp();
			mpRestore = mpRestore * barMax / drugMonster.getMaxMp();
			//如果为死亡状态
			if (drugMonster.getHp() <= 0)
			{
				hpRestore = 0;
				mpRestore = 0;
			}
			// Only the first three players get a preview; any later index is ignored.
			switch (i)
			{
			case 0:
				hpTarget0 = hpRestore;
				mpTarget0 = mpRestore;
				break;
			case 1:
				hpTarget1 = hpRestore;
				mpTarget1 = mpRestore;
				break;
			case 2:
				hpTarget2 = hpRestore;
				mpTarget2 = mpRestore;
				break;
			}
		}
	}
	
	public final void paint(Graphics g)
	{
		if (finished)
		{
			return;
		}
		int curX = x + 10;
		int curY = y + 10;
		int barX = x + 68;
		int barY = y + 13;
		int hpValue, mpValue;
		int growStep = 2;
		// A target of 20 is reached after 10 paint calls and then held.
		hpShown0 = hpShown0 + growStep >= hpTarget0 ? hpTarget0 : hpShown0 + growStep;
		hpShown1 = hpShown1 + growStep >= hpTarget1 ? hpTarget1 : hpShown1 + growStep;
		hpShown2 = hpShown2 + growStep >= hpTarget2 ? hpTarget2 : hpShown2 + growStep;
		mpShown0 = mpShown0 + growStep >= mpTarget0 ? mpTarget0 : mpShown0 + growStep;
		mpShown1 = mpShown1 + growStep >= mpTarget1 ? mpTarget1 : mpShown1 + growStep;
		mpShown2 = mpShown2 + growStep >= mpTarget2 ? mpTarget2 : mpShown2 + growStep;
		
		g.setColor(0x00F8DAA0);
		g.fillRect(x, y, width, height);
		BasicDialog.borderColor = 0x00B3DBF5;
		BasicDialog.drawFrame(g, x, y, width, height);
		
		Monster drugMonster = null;
		for (int i = 0; i < players.size(); i++)
		{
			try
			{
				drugMonster = (Monster)players.elementAt(i);
			}
			catch (Exception e)
			{
				System.out.println("类转换异常，类型应该为BasicPlayer");
			}
			//显示图标
			switch (drugMonster.getType())
			{
			// Type 1 uses icon frame 0, type 2 uses frame 1, and any other type uses frame 2.
			case 1:
				iconIndex = 0;
				break;
			case 2:
				iconIndex = 1;
				break;
			default:
				iconIndex = 2;
				break;
			}
			iconSprite.drawRegion(g, iconIndex, curX, curY + 2, 0);
			
			//显示进度条
			hpValue = 0;
			mpValue = 0;
			// Current HP in bar pixels: 100 of 200 HP gives 25, and a shown preview of 20 draws
			// 45, while a preview of 30 would be capped at 50.
			int hpCurrent = drugMonster.getHp() * barMax / drugMonster.getMaxHp();
			int mpCurrent = drugMonster.getMp() * barMax / drugMonster.getMaxMp();
			switch (i)
			{
			case 0:
				hpValue = hpCurrent + hpShown0 >= barMax ? barMax : hpCurrent + hpShown0;
				mpValue = mpCurrent + mpShown0 >= barMax ? barMax : mpCurrent + mpShown0;
				break;
			case 1:
				hpValue = hpCurrent + hpShown1 >= barMax ? barMax : hpCurrent + hpShown1;
				mpValue = mpCurrent + mpShown1 >= barMax ? barMax : mpCurrent + mpShown1;
				break;
			case 2:
				hpValue = hpCurrent + hpShown2 >= barMax ? barMax : hpCurrent + hpShown2;
				mpValue = mpCurrent + mpShown2 >= barMax ? barMax : mpCurrent + mpShown2;
				break;
			}
			g.setColor(0x00FF0000);
			g.fillRect(barX, barY, hpValue, barHeight);
			g.setColor(0x0000BFFD);
			g.fillRect(barX, barY+8, mpValue, barHeight);
			
			g.setColor(0x00000000);
			g.drawRect(barX, barY, barMax, barHeight);
			g.drawRect(barX, barY + 8, barMax, barHeight);
			curY += 25;
			barY += 24;
		}
		
	}

	public final void onKeyPressed()
	{
		if (KeyState.isKeyPressed(KeyState.keySoftLeft) ||
				KeyState.isKeyPressed(KeyState.keyFire) ||
				KeyState.isKeyPressed(KeyState.key5))
		{
			Monster drugMonster;
			switch (drug.getCategory())
			{
			// Kind 5 affects only the first player, and only if alive. Kind 6 applies to every
			// living player.
			case 5: // 单体药品
				drugMonster = (Monster)players.elementAt(0);
				if (drugMonster.getHp() > 0)
				{
					drugMonster.setHp(drugMonster.getHp() + drug.calcHpRestore(drugMonster.getMaxHp()));
					drugMonster.setMp(drugMonster.getMp() + drug.calcMpRestore(drugMonster.getMaxMp()));
				}
				break;
			case 6: // 全体药品
				for (int i = 0; i < players.size(); i++)
				{
					drugMonster = (Monster)players.elementAt(i);
					if (drugMonster.getHp() <= 0) continue;
					drugMonster.setHp(drugMonster.getHp() + drug.calcHpRestore(drugMonster.getMaxHp()));
					drugMonster.setMp(drugMonster.getMp() + drug.calcMpRestore(drugMonster.getMaxMp()));
				}
				break;
			case 7: // 复活药品
				drugMonster = (Monster)players.elementAt(0);
				// A revive item on a living first player only shows a tip and signals; the item
				// stays in the inventory and finished stays false.
				if (drugMonster.getHp() != 0)
				{
					setEnabled(false);
					GameTipPage notifyBox = new GameTipPage();
					controller.add(notifyBox);
					notifyBox.setText("该角色不需复活");
					controller.removeById(notifyBox.id);
					setEnabled(true);
					signal();
					return;
				}
				drugMonster.setHp(drugMonster.getHp() + drug.calcHpRestore(-1));
				break;
			}
			// Reached after categories 5 and 6, after a revive, and for any other category, which
			// changes no stats but still uses up the item.
			finished = true;
			GameScene.gameState.getInventory().removeItem(drug);
			signal();
		}
		else if (KeyState.isKeyPressed(KeyState.keySoftRight))
		{
			// The right soft key closes the panel without using the item.
			signal();
		}
		
	}

	public final void onKeyHeld()
	{
		
	}

	public final void onKeyReleased()
	{
		
	}

	public final void release()
	{
		// Clears the references, so the panel no longer holds the players, the drug or the sprite.
		iconSprite = null;
		drug = null;
		players = null;
	}

}
