/*
 * Describes the paid shop items: int constants name each kind, forId builds an item with its
 * display name, description and code, and buildShopList picks which items a game state is offered.
 * apply carries out a bought item by changing the GameState or, for cleanup and quick level-up,
 * the Gear or Monster given earlier through setEquipment or setHero.
 */
package unnamed;

import java.util.Vector;

public final class PaidItem 
{
	
	/**
	 * 设置魔力草莓
	 */
	public final static int BOOST_EXP = 0;
	
	/**
	 * 设置双倍金钱
	 */
	public final static int BOOST_GOLD = 1;
	
	
	/**
	 * 设置隐身
	 */
	public final static int STEALTH = 2;
	
	
	
	/**
	 * 设置购买金币
	 */
	public final static int PURCHASE_GOLD = 3;
	
	
	/**
	 * 设置快速升级
	 */
	public final static int QUICK_LEVELUP = 4;
	
	
	/**
	 * 设置净化
	 */
	public final static int CLEANUP = 5;
	
	
	/**
	 * 设置平息漩涡
	 */
	public final static int FAN = 6;
	
	
	/**
	 * 设置解救雷亚斯
	 */
	public final static int REBIRTH = 7;
	
	
	/**
	 * 设置原地复活
	 */
	public final static int ALL_REBIRTH = 8;
	
	
	/**
	 * 设置神秘商店
	 */
	public final static int BLACK_MARKET = 9;
	
	
	
	/**
	 * 需要净化的装备
	 */
	private Gear equipment;
	
	
	
	/**
	 * 商店id
	 */
	private int id;
	
	
	
	/**
	 * 道具的名称：
	 */
	private String name;
	
	
	
	/**
	 * 道具的介绍：
	 */
	private String description;
	
	
	/**
	 * 当前角色：
	 */
	private Monster hero;
	
	
	/**
	 * 定义代码：
	 */
	private String code = "0";
	
    /**
     * Returns the note passed to the constructor; each kind built in forId gets a different code.
     */
    public final String getCode()
    {
    	return code;
    }
	
    /**
     * 设置角色，
     * @param h    需要设置的角色！
     */
	public final void setHero(final Monster h)
	{
		hero =h;
	}
	

	public final void setEquipment(final Gear g)
	{
		equipment = g;
	}
	
	/**
	 * 价格
	 */
	private int price;
	
	/**
	 * Only the id, name, description and note are kept; the price is fixed at 2 whatever gold is
	 * passed, and imageId and count are unused.
	 */
	private PaidItem(final int id,
			final int imageId,
			final String name,
			final int gold,
			final String description,
			final boolean count,
			final String note)
	{
		this.id = id;
		price = 2;
		this.name = name;
		this.description = description;
		code = note;
	}
	
	/**
	 * id
	 * @return
	 */
	
	public final int getId()
	{
		return id;
	}
	
	
	/**
	 * 返回购买的道具价格
	 * 
	 * 
	 * @return
	 */
	public final int getPrice()
	{
		return price;
	}
	
	
	/**
	 * Joins the description, the currency word and the price, so every item's text ends in 人民币2元。.
	 */
	public final String getPriceText()
	{
		return description + "人民币" + price + "元。";
	}
	
	
	/**
	 * 返回道具名称
	 * @return     道具名称
	 */
	public final String getName()
	{
		return name;
	}
	
	
	/**
	 * 创建商店道具
	 * @param player     需要检测的主要角色状态 
	 * @return      商店道具列表
	 */
	
	public static Vector buildShopList(final GameState player)
	{
		if(player == null)
		{
			return null;
		}
		// The mysterious shop, gold purchase, quick level-up and cleanup are always offered, each
		// boost and stealth only while not already active; FAN, REBIRTH and ALL_REBIRTH are never
		// added here.
		final Vector store;
		(store = new Vector()).addElement(forId(BLACK_MARKET));
		/* 添加购买金币项目：*/
		store.addElement(forId(PURCHASE_GOLD));
		if(!player.hasDoubleExp())
		{
			store.addElement(forId(BOOST_EXP));
		}
		/* 添加双倍金钱购买处理：*/
		if(!player.hasDoubleGold())
		{
			store.addElement(forId(BOOST_GOLD));
		}
		/* 添加隐身掩盖：*/
		if(!player.hasStealth())
		{
			store.addElement(forId(STEALTH));
		}
		/* 添加快速升级处理：*/
		store.addElement(forId(QUICK_LEVELUP));
		/* 添加装备净化：*/
		store.addElement(forId(CLEANUP));
		
		
		return store;
	}
	
	
	
	
	
	
	/**
	 * 按ID创建商店项目
	 * @param id  商店所需
	 * @return      商店项目
	 */
	public static PaidItem forId(final int id)
	{
		// An id without a case returns null.
		PaidItem item =null;
		switch(id)
		{
		case BOOST_EXP:
			item =new PaidItem(BOOST_EXP,
					2,
					"魔力草莓",
					0,
					"每次战斗后双倍经验。",
					true,
					"1");
			break;
		case BOOST_GOLD:
			item =new PaidItem(BOOST_GOLD,
					2,
					"芝麻开门",
					0,
					"每次战斗后双倍金钱。",
					true,
					"2");
			break;
		case STEALTH:
			item = new PaidItem(STEALTH,
					2,
					"隐身",
					0,
					"念诵神咒让自己从怪物眼前消失，在行走时不必战斗。",
					true,
					"6");
			break;
		
		case ALL_REBIRTH:
			item = new PaidItem(ALL_REBIRTH,
					2,
					"全体原地复活",
					0,
					"原地复活，全体队员复活后继续战斗,并得到源生药水3瓶,魔力神水3瓶,凤凰之羽3根的奖励。",
					true,
					"5");
			break;
		case BLACK_MARKET:
			item = new PaidItem(BLACK_MARKET,
					2,
					"神秘商店",
					0,
					"神秘商店出售更好的装备。",
					true,
					"0");
			break;
		case PURCHASE_GOLD:
			item = new PaidItem(PURCHASE_GOLD,
					2,
					"购买金币",
					20000,
					"20000游戏币。",
					false,
					"4");
			break;
		
		case QUICK_LEVELUP:
			item = new PaidItem(QUICK_LEVELUP,
					2,
					"快速升级",
					0,
					"将选中的角色进行等级提升3级的奖励。",
					true,
					"9");
			break;
		case CLEANUP:
			item = new PaidItem(CLEANUP,
					2,
					"净化物品",
					0,
					"可以将被封印的装备进行净化,方可使用特殊装备。",
					true,
					"3");
			break;
		/*
		 * 设置平息漩涡：
		 */
		case FAN:
			item = new PaidItem(FAN,
					2,
					"平息漩涡",
					0,
					"将挡住我们去路的巨大旋涡平息。",
					false,
					"7");
			break;
		/*
		 * 设置解救雷亚斯：
		 */
		case REBIRTH:
			item = new PaidItem(REBIRTH,
					2,
					"解救雷亚斯",
					0,
					"救治雷亚斯的仪式活动。",
					true,
					"8");
			break;
		}
		return item;
	}
	
	
	
	
	
	
    /**
     * 使用道具
     * @param player
     * @return
     */
	public final boolean apply(final GameState player)
	{
		// Always returns true; BLACK_MARKET, FAN, REBIRTH and ALL_REBIRTH have no case here and
		// change nothing.
		switch(id)
		{
		case BOOST_EXP:
			player.setExpBoost(true);
			break;
		case BOOST_GOLD:
			player.setGoldBoost(true);
			break;
		case STEALTH:
			player.setStealth(true);
			break;
		// Needs setEquipment first; seal level -1 marks the gear as cleaned.
		case CLEANUP:
		    /*
		     * 强制使封印失效：
		     */
			equipment.setSealLevel(-1);
			break;
		case PURCHASE_GOLD:
			player.setMoney(player.getMoney() + 20000);
			break;
		case QUICK_LEVELUP:
			// Needs setHero first. Raises the level by 3, capped at 40: level 20 becomes 23 and
			// level 38 becomes 40; the skills are then reapplied.
			final int level = hero.getLevel();
			int nextLevel = 0;
			    /*
			     * 提升3级的奖励，最高40级：
			     */
				if(level + 3 >= 40)
				{
					nextLevel = 40;
				}
				else
				{
					nextLevel = hero.getLevel() + 3;
				}
				hero.levelUp(nextLevel);
			    Monster.applySkills(hero);
			
			break;
		}
		return true;
	}
}
