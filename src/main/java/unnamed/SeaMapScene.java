/*
 * Runs the sea map named "大海4": load builds the map, the xuanWo animation and, at quest step 31,
 * the cutscene sprites; onEnter plays that cutscene; onResult handles the map's exits. At step 31,
 * onEnter needs load to have run first, because craftsmanBoat, spriteList, seaWoman, changeEffect,
 * skillEffect and waveEffect are only assigned in load's step-31 branch. The cutscene chains
 * dialogue, scripted moves, a one-monster encounter, a pay dialog and teleport effects. It then
 * sets the quest to 42 and loads "沉船区". onResult leads back to "大海3" or, from quest 66 on, offers
 * entry to "海底城".
 */
package unnamed;

import java.util.Vector;


//大海地图
public final class SeaMapScene extends GameScene {

	/**
	 * Holds the four effect sprites placed around craftsmanBoat for the step 31 cutscene; only
	 * filled in load at step 31.
	 */
	private Vector spriteList;
	/**
	 * Built in load at step 31 as a copy of the player's mover and placed at (405, 245); it stays
	 * null at any other step.
	 */
	private Mover craftsmanBoat;
	private Sprite seaWoman;
	private Sprite changeEffect;
	private Sprite skillEffect;
	private Sprite waveEffect;
	/**
	 * Added at (465, 360) on every load; skillEffect and waveEffect are further AnimatedSprites
	 * built from it.
	 */
	private Sprite xuanWoSkill;
	
	public SeaMapScene( com.easy.fairytaleII.main.GameScene canvas ) {
		gameCanvas = canvas;
	}
	
	public final void onEnter() {
		super.onEnter();
		// Only quest value 31 starts the cutscene; any other value leaves onEnter with nothing
		// beyond super.onEnter.
		switch( currentQuest.getValue() ) {
		case 31:
			// The scene stays disabled for the whole cutscene and is enabled again only after the
			// next scene is loaded.
			scene.setEnabled( false );
			scene.centerOn( craftsmanBoat, craftsmanBoat.x, craftsmanBoat.y );
			setFocusUnit( craftsmanBoat );
			// The camera is centred on the boat so the four blasts play in view, and focus is then
			// handed back to the player.
			playEffectOnUnits( spriteList, 3 );
			setFocusUnit( gameState.getMover() );
			showDialog( 1, "雷亚斯", "不好，你们看。", 0, false );
			showDialog( 4, "美人鱼", "杀人鲸？那不是海魔女的手下吗？ ", 3, false );
			showDialog( 2, "小红帽", "还等什么，快去救人。", 0, false );
			// The player moves in three legs: it stays at its x while moving to y = 96, then goes
			// to a point 60 above the boat.
			moveAlongPath( gameState.getMover(), new int[][] {
					{ gameState.getMover().x, gameState.getMover().y, 6, 6, 1, 0 },
					{ gameState.getMover().x, 96, 6, 6, 3, 0 },
					{ craftsmanBoat.x, craftsmanBoat.y-60, 6, 6, 1, 0 }
			} );
			showDialog( 1, "雷亚斯", "你们快退……", 0, true );
			moveAlongPath( craftsmanBoat, new int[][] {
					{ craftsmanBoat.x, craftsmanBoat.y, 6, 6, 3, 0 },
					{ gameState.getMover().x+30, gameState.getMover().y-10, 6, 6, 0, 0 }
			} );
			WarUnit killerWhale = new WarUnit( 32, "杀人鲸", gameState );
			Vector monsters = new Vector();
			monsters.addElement( killerWhale );
			// A null result from the encounter ends the cutscene on the game-over screen;
			// otherwise the returned rewards are shown as tips.
			Vector rewards = runEncounter( monsters );
			if ( rewards == null ) {
				showGameOver();
				return;
			}
			//获得鱼皮长靴
			killerWhale.setSprite( null );
			showTips( rewards );
			showMessage( "【鱼皮长靴】需在商城中净化方可装备" );
			// The pay dialog blocks in await until it closes, and only then is it removed by its
			// id.
			PayDialog payDialog = new PayDialog( gameState, mainHost );
			sceneManager.add( payDialog );
			payDialog.await();
			sceneManager.removeById( payDialog.id );
			showDialog( 1, "雷亚斯", "暗想：原来老工匠就是匹诺曹的父亲啊，难怪他可以修理好魔镜。", 2, false );
			showDialog( -1, "老工匠", "谢谢三位。", stepCount, false );
			showDialog( 1, "雷亚斯", "您客气了，我们是专门来找您老人家的。", 5, false );
			showDialog( -1, "老工匠", "三位找我有什么事吗？", stepCount, false );
			showDialog( 1, "雷亚斯", "是白雪公主让我来的，想请您去修理魔镜。", 5, false );
			showDialog( -1, "老工匠", "原来是白雪让你来的，有什么信物吗？", stepCount, false );
			showDialog( 1, "雷亚斯", "这块白色水晶算不算？", 5, false );
			showDialog( -1, "老工匠", "嗯，好吧，我和你们去看看。", stepCount, false );
			Vector movers = new Vector();
			movers.addElement( gameState.getMover() );
			movers.addElement( craftsmanBoat );
			Vector paths = new Vector();
			paths.addElement( new int[][] {
				{ gameState.getMover().x, gameState.getMover().y, 5, 5, 0, 0 },
				{ gameState.getMover().x, 105, 5, 5, 0, 0 },
				{ 344, 105, 5, 5, 2, 0 }
			} );
			paths.addElement( new int[][] {
					{ craftsmanBoat.x, craftsmanBoat.y, 5, 5, 0, 0 },
					{ craftsmanBoat.x, 80, 5, 5, 0, 0 },
					{ 364, 80, 5, 5, 2, 0 }
			} );
			// Both movers advance together. The player ends at (344, 105) and the boat ends at
			// (364, 80).
			moveUnits( movers, paths, null );
			//播放传送魔法
			changeEffect.setPosition( craftsmanBoat.x-50, craftsmanBoat.y );
			seaWoman.setPosition( craftsmanBoat.x-70, changeEffect.y-5 );
			skillEffect.setPosition( seaWoman.x, seaWoman.y-10 );
			teleportSprite( changeEffect, changeEffect.x, changeEffect.y, 2 );
			scene.sprites.add( skillEffect );
			scene.sprites.add( seaWoman );
			// Both movers rise by 10 before the sea witch speaks.
			craftsmanBoat.setPosition( craftsmanBoat.x, craftsmanBoat.y-10 );
			gameState.getMover().setPosition( gameState.getMover().x, gameState.getMover().y-10 );
			showDialog( -1, "海魔女", "全都在一起，正好。", stepCount, true );
			teleportSprite( seaWoman, seaWoman.x, seaWoman.y, 1 );
			// changeEffect is swapped for the sea witch skill sprite here, after the first
			// teleport has already played the transform sprite loaded in load.
			changeEffect = loadSprite( "/skills/seaWoman_skill.sprite", "/skills/seaWoman_skill.png" );
			teleportSprite( changeEffect, craftsmanBoat.x-10, craftsmanBoat.y, 2 );
			scene.sprites.remove( seaWoman );
			skillEffect.setPosition( craftsmanBoat.x, craftsmanBoat.y-20 );
			waveEffect.setPosition( gameState.getMover().x-10, gameState.getMover().y-20 );
			scene.sprites.add( waveEffect );
			// Sequence 4 plays on both movers, repeated 7 times, and await holds the script until
			// the movie ends.
			MovieManager floatMovie = new MovieManager();
			floatMovie.setRepeatCount( 7 );
			craftsmanBoat.setSequence( 4 );
			gameState.getMover().setSequence( 4 );
			floatMovie.addItem( craftsmanBoat );
			floatMovie.addItem( gameState.getMover() );
			sceneManager.add( floatMovie );
			floatMovie.await();
			sceneManager.removeById( MovieManager.typeId );
			scene.sprites.remove( gameState.getMover() );
			scene.sprites.remove( craftsmanBoat );
			// The quest is moved past 31 before the scene switch, so loading this map again skips
			// the cutscene branch.
			currentQuest.setValue( 42 );
			gameState.setOnLand( true );
			entryPoint = 0;
			gameCanvas.loadScene( "沉船区", scene.controller );
			scene.setEnabled( true );
			break;
		default:
			break;
		}
	}
	
	public final void load() {
		super.load();
		scene.loadMap( mapPath, "sea_4.map" );
		scene.mapName = "大海4";
		// This map is at sea; each exit to a land scene sets onLand back to true first.
		gameState.setOnLand( false );
		monsterNames = new String[] { "怪物C", "怪物F" };
		xuanWoSkill = new AnimatedSprite( this, loadSprite( "/skills/xuanWo.sprite", "/skills/xuanWo.png" ) );
		xuanWoSkill.setPosition( 465, 360 );
		scene.sprites.add( xuanWoSkill );
		switch( currentQuest.getValue() ) {
		case 31:
			craftsmanBoat = new Mover( gameState.getMover() );
			GameState.syncMover( craftsmanBoat );
			craftsmanBoat.setPosition( 405, 245 );
			craftsmanBoat.setSequence( 3 );
			Sprite blast1 = loadSprite( "/skills/bieDong.sprite", "/skills/bieDong.png" );
			// The four blasts are later handed together to playEffectOnUnits in onEnter.
			spriteList = new Vector();
			// The four copies share one loaded sprite and are placed at small offsets around
			// craftsmanBoat.
			Sprite blast2 = blast1.copy();
			Sprite blast3 = blast1.copy();
			Sprite blast4 = blast1.copy();
			blast1.setPosition( craftsmanBoat.x-10, craftsmanBoat.y );
			blast2.setPosition( craftsmanBoat.x+4, craftsmanBoat.y+7 );
			blast3.setPosition( craftsmanBoat.x-20, craftsmanBoat.y-10 );
			blast4.setPosition( craftsmanBoat.x+15, craftsmanBoat.y+5 );
			spriteList.addElement( blast1 );
			spriteList.addElement( blast2 );
			spriteList.addElement( blast3 );
			spriteList.addElement( blast4 );
			scene.sprites.add( craftsmanBoat );
			seaWoman = loadSprite( "/war/seaWoman_half.sprite", "/war/seaWoman_war.png" );			
			changeEffect = loadSprite( "/skills/change.sprite", "/skills/change.png" );
			// Two more sprites of the same animation, positioned by onEnter at the boat and at the
			// player.
			skillEffect = new AnimatedSprite( this, xuanWoSkill );
			waveEffect = new AnimatedSprite( this, xuanWoSkill );
			break;
		default:
			break;
		}
		// loadFinished is set after all sprites exist, so the loading screen ends on a fully built map.
		LoadingScreen.loadFinished = true;
	}
	
	public final void onResult( int code ) {
		// Code 0 leads back to "大海3" at entry point 1. Code 1 is the exit toward "海底城".
		switch( code ) {
		case 0:
			entryPoint = 1;
			gameCanvas.loadScene( "大海3", scene.controller );
			break;
		case 1:
			// Before quest 66, the player is put back at the centre of box "JP" index 1 and told
			// the way is blocked.
			if ( currentQuest.getValue() < 66 ) {
				scene.setEnabled( false );
				gameState.getMover().setPosition( scene.getBoxCenterX( "JP", 1 ), scene.getBoxCenterY( "JP", 1 ) );
				showMessage( "无法通行" );
				scene.setEnabled( true );
			} else {
				scene.setEnabled( false );
				ChoiceBox choiceBox = new ChoiceBox( "ShiFouCunDang".hashCode() );
				scene.controller.add( choiceBox );
				choiceBox.showQuestion( "进入海底城", "确定;取消" );
				// getSelected yields the index of the chosen option, so 0 is "确定".
				int choice = choiceBox.getSelected();
				scene.controller.removeById( choiceBox.id );
				if ( choice == 0 ) {
					gameState.setOnLand( true );
					setFocusUnit( gameState.getMover() );
					gameState.getMover().setSequence( 0 );
					entryPoint = 1;
					gameCanvas.loadScene( "海底城", scene.controller );
				} else {
					// Any other choice keeps the player on this map, moved 5 up.
					gameState.getMover().setPosition( gameState.getMover().x, gameState.getMover().y-5 );
				}
				scene.setEnabled( true );
			}
			break;
		default:
			break;
		}
	}
	
}
