package unnamed;

import com.easy.fairytaleII.main.SceneManager;

/**
 * 海底小道场景。
 */
public final class ShipwreckScene extends GameScene 
{

	public ShipwreckScene(final SceneManager g)
	{
		gameCanvas = g;
	}
	
	
	public final void onEnter()
	{
		super.onEnter();
		// Only stages 3 and 55 play a cutscene. Any other stage enters with no script.
		switch (currentQuest.getStage()) 
		{
		case 3:
			// Input stays off for the whole cutscene and is turned back on only at the end of each
			// case.
			scene.setInputEnabled(false);
			scene.spriteLayer.attach(gameState.getLeader());
			gameState.getLeader().setPosition(162, 149);
			scene.spriteLayer.add(gameState.getLeader());
			// Each row starts with a target x and y. The leader walks 30 left, then 30 right of
			// the start, then back to it.
			moveAlongPath(gameState.getLeader(),new int[][]
			                                             {
					{gameState.getLeader().x, gameState.getLeader().y,5,5,0,5},
					{gameState.getLeader().x-30, gameState.getLeader().y, 5,5,2,5},
					{gameState.getLeader().x+30, gameState.getLeader().y, 5,5,3,5},
					{gameState.getLeader().x, gameState.getLeader().y,  5,5,1,5},
			});
			gameState.getParty()[0].getStatus().setPosition(66, 306);
			scene.spriteLayer.add(gameState.getParty()[0].getStatus());
			setFocusUnit(gameState.getParty()[0].getStatus());
			// The companion walks up to y 148 and then to 30 left of the leader, so the two end up
			// side by side before the dialog.
			moveAlongPath(gameState.getParty()[0].getStatus(),new int[][]
			                                                           {
					{gameState.getParty()[0].getStatus().x, gameState.getParty()[0].getStatus().y,6,6,0,1},
					{gameState.getParty()[0].getStatus().x, 148,  6,6,3,1},
					{gameState.getLeader().x-30, gameState.getLeader().y, 6,6,3,1},
			});
			gameState.getLeader().setDirection(2);
			showDialog(2,"小红帽","等等我啊，雷亚斯。",5,false);
			showDialog(1, "雷亚斯", "哎~~~~~，早知道让你在城里等着就好了。",5,false);
			showDialog(2, "小红帽", "雷亚斯，你说我们能消灭那只深海恶兽吗？",5,false);
			showDialog(1, "雷亚斯", "不知道，它应该不是我们的对手。",5,false);
			showDialog(2, "小红帽", "……",5,true);
			gameState.getLeader().setDirection(0);
			// The stage is advanced before the next scene loads, so re-entering does not replay
			// this cutscene.
			currentQuest.setStage(4);
			saveSlot =1;
			gameCanvas.loadScene("沉船平台", scene.context);
			scene.setInputEnabled(true);
			break;
		case 55:
			scene.setInputEnabled(false);
			gameState.getParty()[0].getStatus().setDirection(2);
			gameState.getParty()[1].getStatus().setDirection(2);
			gameState.getLeader().setPosition(270, gameState.getLeader().y);
			gameState.getParty()[0].getStatus().setPosition(gameState.getLeader().x-10, gameState.getLeader().y-15);
			gameState.getParty()[1].getStatus().setPosition(gameState.getLeader().x-15, gameState.getLeader().y+20);
			scene.spriteLayer.add(gameState.getParty()[0].getStatus());
			scene.spriteLayer.add(gameState.getParty()[1].getStatus());
	        showDialog(2,"小红帽","雷亚斯，你说我们能不能消灭那只深海恶兽？",5,false);
	        showDialog(1, "雷亚斯","嗯，一定可以。",5,false);
	        showDialog(4,  "美人鱼","当然啦，有我在嘛。",1,true);
	        moveMovableUnits();
			gameState.clearSprites();
			gameState.clearPending();
			showMessage("向上方继续前进");
			// Stage 56 keeps this cutscene from replaying and goes with the new hint text.
			currentQuest.setStage(56);
			currentQuest.hint ="小提示：向上方继续前进，便可找到那恶兽";
			scene.setInputEnabled(true);
			break;
		}
		System.out.println("2");
	}
	
	
	
	
	
	public final void reset2()
	{
		super.reset2();
		scene.loadMap(mapPath, "seaDonw.map");
		scene.mapTitle = "海底小道";
		gameState.setLocked(true);
		

		
		/*
		 * 设置敌人
		 */
		pendingTips = new String[]{"怪物C","怪物F"};
	
		/*
		 * 加载角色：
		 */
		if(currentQuest.getStage() == 3)
		{
			gameState.spawnEnemies();
		}
		if(currentQuest.getStage() == 55)
		{
            gameState.spawnBosses();
            /*
             * 增加普通敌人
             */
            gameState.spawnEnemies();
		}
		LoadingScreen.needsInit =true;
	}
	
	
	
	
	/**
	 * Result 0 leads to 沉船平台 and result 3 to 海底城. Any other result is ignored.
	 */
	public final void onResult(final int result) 
	{
		switch (result) 
		{
		case 0:
			saveSlot=1;
			gameCanvas.loadScene("沉船平台", scene.context);
			break;
		case 3:
			saveSlot=2;
			gameCanvas.loadScene("海底城", scene.context);
			break;
		}
	}
}
