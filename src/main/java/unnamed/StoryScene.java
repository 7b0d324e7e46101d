/*
 * Runs two scripted cutscenes on the basilica map, chosen by the current quest value 11 or 87.
 * load builds the cast only for those values. onEnter hides the player's mover, plays the dialog
 * with input disabled, moves the quest on to 14 or 89 and loads the next scene. Any other quest
 * value loads the map with no cast and plays nothing.
 */
package unnamed;


public final class StoryScene extends GameScene {
	private Mover king;
	private Mover heiYi;
	private Mover guardOne;
	private Mover guardTwo;
	private Mover seaWoman;
	private Sprite changeSkill;
	
	public StoryScene(com.easy.fairytaleII.main.GameScene gameCanvas) {
		this.gameCanvas=gameCanvas;
	}

	public final void load() {
		super.load();
		scene.loadMap(mapPath, "basilica.map");
		scene.mapName="神秘宫殿";
		// Both stages share one cast; stage 87 leaves seaWoman out when entering.
		switch (currentQuest.getValue()) {
			case 11:
			case 87:{
				changeSkill=loadSprite("/skills/change.sprite", "/skills/change.png");
				king=new Mover(loadSprite("/npc/king.sprite", "/npc/king.png"));
				king.setImage(GameData.shadowImage);
				heiYi=new Mover(loadSprite("/npc/heiYi.sprite", "/npc/heiYi.png"));
				heiYi.setImage(GameData.shadowImage);
				// The two guards and the first seaWoman are built from heiYi's Mover, not from
				// their own sprite files.
				guardOne=new Mover(heiYi);
				guardOne.setImage(GameData.shadowImage);
				guardTwo=new Mover(heiYi);
				guardTwo.setImage(GameData.shadowImage);
				seaWoman=new Mover(heiYi);
				seaWoman.setImage(GameData.shadowImage);
				
				king.setSequence(1);
				heiYi.setSequence(0);
				guardOne.setSequence(0);
				guardTwo.setSequence(0);
				seaWoman.setSequence(0);
				
				king.setPosition(127, 127);
				// Positions are offsets from the king at (127, 127): heiYi at (89, 192), the
				// guards at (117, 199) and (137, 199), and seaWoman at (165, 192).
				heiYi.setPosition(king.x-38, king.y+65);
				guardOne.setPosition(king.x-10, king.y+72);
				guardTwo.setPosition(king.x+10, king.y+72);
				seaWoman.setPosition(king.x+38, king.y+65);
				break;
			}
		}
		// Set for every quest value, including those that build no cast.
		LoadingScreen.loadFinished=true;
	}
	
	public final void onEnter() {
		super.onEnter();
		
		switch (currentQuest.getValue()) {
			case 11: {
				scene.setEnabled(false);
				setFocusUnit(guardTwo);
				
				// The player's mover is taken out so only the cast is on screen.
				scene.sprites.remove(gameState.getMover());
				scene.sprites.add(king);
				scene.sprites.add(heiYi);
				scene.sprites.add(guardOne);
				scene.sprites.add(guardTwo);
				scene.sprites.add(seaWoman);
				
				showDialog(-1, "艾利莎", "魔镜已经被我给毁了，但是他们很可能去找那个老家伙来修补魔镜。海魔女。", stepCount, false);
				
				// The heiYi-based seaWoman is replaced by one with its own sprite. It appears 40
				// pixels below the king, with the changeSkill effect played at that spot.
				scene.sprites.remove(seaWoman);
				seaWoman=new Mover(loadSprite("/npc/seaWoman.sprite", "/npc/seaWoman.png"));
				seaWoman.setImage(GameData.shadowImage);
				teleportSprite(changeSkill, king.x, king.y+40, 1);
				seaWoman.setPosition(king.x, king.y+40);
				scene.sprites.add(seaWoman);
				showDialog(-1, "海魔女", "属下在。", stepCount, false);
				showDialog(-1, "艾利莎", "你去把那个老家伙处理掉，那个小子也不要放过，绝不能让他和辛德端拉见面。", stepCount, false);
				showDialog(-1, "海魔女", "遵命。", stepCount, false);
				scene.sprites.remove(seaWoman);
				teleportSprite(changeSkill, king.x, king.y+40, 1);
				// changeSkill is dropped after its second use here; stage 87 reloads it through
				// load.
				changeSkill=null;
				showDialog(-1, "艾利莎", "行了，你们几个先下去吧。", stepCount, false);
				showDialog(-1, "黑衣人", "是。", stepCount, true);
				
				// The quest value moves on before the next scene loads, so entering this map again
				// matches neither case.
				currentQuest.setValue(14);
				scene.controller.removeAt(RpgMapLayer.RPG_MAP_ID);
				ScreenTransition.showText(scene.controller, 0, "此时另一边……");
				super.entryPoint=2;
				gameCanvas.loadScene("\u7801\u5934", scene.controller);
				scene.setEnabled(true);
				break;
			}
			case 87: {
				scene.setEnabled(false);
				setFocusUnit(guardTwo);
				scene.sprites.remove(gameState.getMover());
				seaWoman=null;
				scene.sprites.add(king);
				scene.sprites.add(heiYi);
				scene.sprites.add(guardOne);
				scene.sprites.add(guardTwo);
				
				showDialog(-1, "艾利莎", "哼！都是些废物！", stepCount, false);
				// guardTwo walks from its spot to a point 30 pixels up.
				moveAlongPath(guardTwo, new int[][] {
						{guardTwo.x, guardTwo.y, 3, 3, 0, 0},
						{guardTwo.x, guardTwo.y-30, 3, 3, 0, 0},
				});
				showDialog(-1, "黑衣人", "主人，交给我吧，我会让他们全都消失的。", stepCount, false);
				showDialog(-1, "艾利莎", "嗯，这事交给你去办，不要让我失望。", stepCount, false);
				showDialog(-1, "黑衣人", "是，陛下。", stepCount, false);
				
				scene.sprites.remove(guardTwo);
				// The changeSkill effect plays at the spot where guardTwo was removed.
				teleportSprite(changeSkill, guardTwo.x, guardTwo.y, 1);
				
				currentQuest.setValue(89);
				super.entryPoint=0;
				gameCanvas.loadScene("\u7687\u5bab", scene.controller);
				scene.setEnabled(true);
			}
		}
	}

	public final void onResult(int r) {
	}
}
