/*
 * Runs the undersea path map: load sets the map, enemy names and party for the current quest step,
 * onEnter plays a scripted scene when the quest value is 3 or 55, and onResult moves to a linked
 * scene. Quest 3 ends by advancing to 4 and loading the platform scene; quest 55 advances to 56
 * and leaves the player here.
 */
package unnamed;


/**
 * 海底小道场景。
 */
public final class ShipwreckScene extends GameScene 
{

	public ShipwreckScene(final com.easy.fairytaleII.main.GameScene canvas)
	{
		gameCanvas = canvas;
	}
	
	
	public final void onEnter()
	{
		super.onEnter();
		switch (currentQuest.getValue()) 
		{
		case 3:
			// Player input stays disabled for the whole script and is re-enabled at its end.
			scene.setEnabled(false);
			// The hero is taken out of the sprite list, moved to (162,149) and added back.
			scene.sprites.remove(gameState.getMover());
			gameState.getMover().setPosition(162, 149);
			scene.sprites.add(gameState.getMover());
			// Each path row starts with a target x and y: the hero steps 30 pixels left, then to
			// 30 right of the start, then back.
			moveAlongPath(gameState.getMover(),new int[][]
			                                             {
					{gameState.getMover().x, gameState.getMover().y,5,5,0,5},
					{gameState.getMover().x-30, gameState.getMover().y, 5,5,2,5},
					{gameState.getMover().x+30, gameState.getMover().y, 5,5,3,5},
					{gameState.getMover().x, gameState.getMover().y,  5,5,1,5},
			});
			gameState.getParty()[0].getMover().setPosition(66, 306);
			scene.sprites.add(gameState.getParty()[0].getMover());
			setFocusUnit(gameState.getParty()[0].getMover());
			// The companion walks from (66,306) up to y 148 and then to a point 30 pixels left of
			// the hero, with the focus on it.
			moveAlongPath(gameState.getParty()[0].getMover(),new int[][]
			                                                           {
					{gameState.getParty()[0].getMover().x, gameState.getParty()[0].getMover().y,6,6,0,1},
					{gameState.getParty()[0].getMover().x, 148,  6,6,3,1},
					{gameState.getMover().x-30, gameState.getMover().y, 6,6,3,1},
			});
			gameState.getMover().setSequence(2);
			showDialog(2,"小红帽","等等我啊，雷亚斯。",5,false);
			showDialog(1, "雷亚斯", "哎~~~~~，早知道让你在城里等着就好了。",5,false);
			showDialog(2, "小红帽", "雷亚斯，你说我们能消灭那只深海恶兽吗？",5,false);
			showDialog(1, "雷亚斯", "不知道，它应该不是我们的对手。",5,false);
			showDialog(2, "小红帽", "……",5,true);
			gameState.getMover().setSequence(0);
			currentQuest.setValue(4);
			// The same entry point that onResult uses for this scene is set before loadScene.
			entryPoint =1;
			gameCanvas.loadScene("沉船平台", scene.controller);
			scene.setEnabled(true);
			break;
		case 55:
			scene.setEnabled(false);
			gameState.getParty()[0].getMover().setSequence(2);
			gameState.getParty()[1].getMover().setSequence(2);
			gameState.getMover().setPosition(270, gameState.getMover().y);
			gameState.getParty()[0].getMover().setPosition(gameState.getMover().x-10, gameState.getMover().y-15);
			gameState.getParty()[1].getMover().setPosition(gameState.getMover().x-15, gameState.getMover().y+20);
			scene.sprites.add(gameState.getParty()[0].getMover());
			scene.sprites.add(gameState.getParty()[1].getMover());
	        showDialog(2,"小红帽","雷亚斯，你说我们能不能消灭那只深海恶兽？",5,false);
	        showDialog(1, "雷亚斯","嗯，一定可以。",5,false);
	        showDialog(4,  "美人鱼","当然啦，有我在嘛。",1,true);
	        moveMovableUnits();
			// The party is cleared and built again after the dialogue.
			gameState.clearParty();
			gameState.createParty();
			showMessage("向上方继续前进");
			currentQuest.setValue(56);
			currentQuest.note ="小提示：向上方继续前进，便可找到那恶兽";
			scene.setEnabled(true);
			break;
		}
	}
	
	
	
	
	
	public final void load()
	{
		super.load();
		scene.loadMap(mapPath, "seaDonw.map");
		scene.mapName = "海底小道";
		gameState.setOnLand(true);
		

		
		/*
		 * 设置敌人
		 */
		monsterNames = new String[]{"怪物C","怪物F"};
	
		/*
		 * 加载角色：
		 */
		if(currentQuest.getValue() == 3)
		{
			gameState.createParty();
		}
		if(currentQuest.getValue() == 55)
		{
            gameState.createParty();
            /*
             * 增加普通敌人
             */
            gameState.createParty();
		}
		// Set last, once the map, enemies and party are in place.
		LoadingScreen.loadFinished =true;
	}
	
	
	
	
	public final void onResult(final int result) 
	{
		// Result 0 leads to the platform scene at entry 1 and result 3 to the undersea city at
		// entry 2; other results are ignored.
		switch (result) 
		{
		case 0:
			entryPoint=1;
			gameCanvas.loadScene("沉船平台", scene.controller);
			break;
		case 3:
			entryPoint=2;
			gameCanvas.loadScene("海底城", scene.controller);
			break;
		}
	}
}
