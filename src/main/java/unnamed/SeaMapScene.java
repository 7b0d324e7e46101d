package unnamed;

import java.util.Vector;


//大海地图
public final class SeaMapScene extends GameScene {

	/**
	 * Holds the four effect sprites placed around hero for the step 31 cutscene; only filled in
	 * load at step 31.
	 */
	private Vector spriteList;
	private Mover hero;
	private Sprite seaWoman;
	private Sprite changeEffect;
	private Sprite skillEffect;
	private Sprite waveEffect;
	private Sprite xuanWoSkill;
	
	public SeaMapScene( com.easy.fairytaleII.main.GameScene gc ) {
		gameCanvas = gc;
	}
	
	public final void onEnter() {
		super.onEnter();
		// Scripted events run only at quest step 31; any other step enters the map with no
		// cutscene.
		switch( currentQuest.getValue() ) {
		case 31:
			scene.setEnabled( false );
			scene.centerOn( hero, hero.x, hero.y );
			setFocusUnit( hero );
			playEffectOnUnits( spriteList, 3 );
			setFocusUnit( gameState.getHero() );
			showDialog( 1, "雷亚斯", "不好，你们看。", 0, false );
			showDialog( 4, "美人鱼", "杀人鲸？那不是海魔女的手下吗？ ", 3, false );
			showDialog( 2, "小红帽", "还等什么，快去救人。", 0, false );
			moveAlongPath( gameState.getHero(), new int[][] {
					{ gameState.getHero().x, gameState.getHero().y, 6, 6, 1, 0 },
					{ gameState.getHero().x, 96, 6, 6, 3, 0 },
					{ hero.x, hero.y-60, 6, 6, 1, 0 }
			} );
			showDialog( 1, "雷亚斯", "你们快退……", 0, true );
			moveAlongPath( hero, new int[][] {
					{ hero.x, hero.y, 6, 6, 3, 0 },
					{ gameState.getHero().x+30, gameState.getHero().y-10, 6, 6, 0, 0 }
			} );
			WarUnit monster_J = new WarUnit( 32, "杀人鲸", gameState );
			Vector monsters = new Vector();
			monsters.addElement( monster_J );
			Vector tmp = runEncounter( monsters );
			// A null result from runEncounter means the party lost, so the scene stops after the
			// game-over screen and skips the rest of the script.
			if ( tmp == null ) {
				showGameOver();
				return;
			}
			//获得鱼皮长靴
			monster_J.setSprite( (Sprite) null );
			showTips( tmp );
			showMessage( "【鱼皮长靴】需在商城中净化方可装备" );
			PayDialog pd = new PayDialog( gameState, mainHost );
			sceneLayer.add( pd );
			pd.await();
			sceneLayer.removeById( pd.layer );
			showDialog( 1, "雷亚斯", "暗想：原来老工匠就是匹诺曹的父亲啊，难怪他可以修理好魔镜。", 2, false );
			showDialog( -1, "老工匠", "谢谢三位。", stepCount, false );
			showDialog( 1, "雷亚斯", "您客气了，我们是专门来找您老人家的。", 5, false );
			showDialog( -1, "老工匠", "三位找我有什么事吗？", stepCount, false );
			showDialog( 1, "雷亚斯", "是白雪公主让我来的，想请您去修理魔镜。", 5, false );
			showDialog( -1, "老工匠", "原来是白雪让你来的，有什么信物吗？", stepCount, false );
			showDialog( 1, "雷亚斯", "这块白色水晶算不算？", 5, false );
			showDialog( -1, "老工匠", "嗯，好吧，我和你们去看看。", stepCount, false );
			Vector vector = new Vector();
			vector.addElement( gameState.getHero() );
			vector.addElement( hero );
			Vector path = new Vector();
			path.addElement( new int[][] {
				{ gameState.getHero().x, gameState.getHero().y, 5, 5, 0, 0 },
				{ gameState.getHero().x, 105, 5, 5, 0, 0 },
				{ 344, 105, 5, 5, 2, 0 }
			} );
			path.addElement( new int[][] {
					{ hero.x, hero.y, 5, 5, 0, 0 },
					{ hero.x, 80, 5, 5, 0, 0 },
					{ 364, 80, 5, 5, 2, 0 }
			} );
			moveUnits( vector, path, null );
			//播放传送魔法
			changeEffect.setPosition( hero.x-50, hero.y );
			seaWoman.setPosition( hero.x-70, changeEffect.y-5 );
			skillEffect.setPosition( seaWoman.x, seaWoman.y-10 );
			teleportSprite( changeEffect, changeEffect.x, changeEffect.y, 2 );
			scene.sprites.add( skillEffect );
			scene.sprites.add( seaWoman );
			hero.setPosition( hero.x, hero.y-10 );
			gameState.getHero().setPosition( gameState.getHero().x, gameState.getHero().y-10 );
			showDialog( -1, "海魔女", "全都在一起，正好。", stepCount, true );
			teleportSprite( seaWoman, seaWoman.x, seaWoman.y, 1 );
			// changeEffect is swapped for the sea witch skill sprite here, after the first
			// teleport has already played the transform sprite loaded in load.
			changeEffect = loadSprite( "/skills/seaWoman_skill.sprite", "/skills/seaWoman_skill.png" );
			teleportSprite( changeEffect, hero.x-10, hero.y, 2 );
			scene.sprites.remove( seaWoman );
			skillEffect.setPosition( hero.x, hero.y-20 );
			waveEffect.setPosition( gameState.getHero().x-10, gameState.getHero().y-20 );
			scene.sprites.add( waveEffect );
			MovieManager float1 = new MovieManager();
			float1.setRepeatCount( 7 );
			hero.setSequence( 4 );
			gameState.getHero().setSequence( 4 );
			float1.addItem( hero );
			float1.addItem( gameState.getHero() );
			sceneLayer.add( float1 );
			float1.await();
			sceneLayer.removeById( MovieManager.typeId );
			scene.sprites.remove( gameState.getHero() );
			scene.sprites.remove( hero );
			// Moving the quest to step 42 before loading the wreck area means re-entering this map
			// will not replay the step 31 script.
			currentQuest.setValue( 42 );
			gameState.setMovable( true );
			saveSlot = 0;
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
		gameState.setMovable( false );
		pendingTips = new String[] { "怪物C", "怪物F" };
		xuanWoSkill = new AnimatedSprite( this, loadSprite( "/skills/xuanWo.sprite", "/skills/xuanWo.png" ) );
		xuanWoSkill.setPosition( 465, 360 );
		scene.sprites.add( xuanWoSkill );
		switch( currentQuest.getValue() ) {
		case 31:
			// Objects used by the step 31 script in onEnter are created only here, and only at
			// step 31. onEnter reads them under the same step check, so the two switches must stay
			// in step.
			hero = new Mover( gameState.getHero() );
			GameState.syncMover( hero );
			hero.setPosition( 405, 245 );
			hero.setSequence( 3 );
			Sprite bei1 = loadSprite( "/skills/bieDong.sprite", "/skills/bieDong.png" );
			spriteList = new Vector();
			// The four copies share one loaded sprite and are placed at small offsets around hero.
			Sprite bei2 = bei1.copy();
			Sprite bei3 = bei1.copy();
			Sprite bei4 = bei1.copy();
			bei1.setPosition( hero.x-10, hero.y );
			bei2.setPosition( hero.x+4, hero.y+7 );
			bei3.setPosition( hero.x-20, hero.y-10 );
			bei4.setPosition( hero.x+15, hero.y+5 );
			spriteList.addElement( bei1 );
			spriteList.addElement( bei2 );
			spriteList.addElement( bei3 );
			spriteList.addElement( bei4 );
			scene.sprites.add( hero );
			seaWoman = loadSprite( "/war/seaWoman_half.sprite", "/war/seaWoman_war.png" );			
			changeEffect = loadSprite( "/skills/change.sprite", "/skills/change.png" );
			skillEffect = new AnimatedSprite( this, xuanWoSkill );
			waveEffect = new AnimatedSprite( this, xuanWoSkill );
			break;
		default:
			break;
		}
		// needsInit is set after all sprites exist, so the loading screen ends on a fully built map.
		LoadingScreen.needsInit = true;
	}
	
	public final void onResult( int code ) {
		switch( code ) {
		case 0:
			saveSlot = 1;
			gameCanvas.loadScene( "大海3", scene.controller );
			break;
		case 1:
			// Below quest step 66 the passage is blocked: the leader is put back at the JP 1 point
			// and a message is shown.
			if ( currentQuest.getValue() < 66 ) {
				scene.setEnabled( false );
				gameState.getHero().setPosition( scene.getLayerValue( "JP", 1 ), scene.getLayerFlag( "JP", 1 ) );
				showMessage( "无法通行" );
				scene.setEnabled( true );
			} else {
				scene.setEnabled( false );
				// The choice box id is the hash of a fixed string, so every prompt from this spot
				// gets the same id.
				ChoiceBox cb = new ChoiceBox( "ShiFouCunDang".hashCode() );
				scene.controller.add( cb );
				cb.showQuestion( "进入海底城", "确定;取消" );
				int i = cb.getSelected();
				scene.controller.removeById( cb.layer );
				// Index 0 is the first option of "确定;取消" (confirm). Any other choice steps the
				// leader back 5 pixels so the trigger does not fire again at once.
				if ( i == 0 ) {
					gameState.setMovable( true );
					setFocusUnit( gameState.getHero() );
					gameState.getHero().setSequence( 0 );
					saveSlot = 1;
					gameCanvas.loadScene( "海底城", scene.controller );
				} else {
					gameState.getHero().setPosition( gameState.getHero().x, gameState.getHero().y-5 );
				}
				scene.setEnabled( true );
			}
			break;
		default:
			break;
		}
	}
	
}
