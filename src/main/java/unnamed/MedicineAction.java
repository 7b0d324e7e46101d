/*
 * Plays a medicine-use skill as a frame-driven state machine, where each update call draws one
 * frame and may move state on. The caster is animated while state 1 polls sprite, which load sets
 * from resources. The effect sprite then plays over each target, and opposing targets shake near
 * its end. After applyEffect picks a display mode, the hp or mp changes float upward as digits
 * until sprite is cleared and state becomes 6.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MedicineAction extends Skill {
    /**
     * Sets the inherited Skill fields; threshold is assigned twice, and the second value, 2, is
     * the one that remains.
     */
    public MedicineAction() {
        limit = 7;
        threshold = 1;
        name = "使用药品";
        threshold = 2;
        baseDamage = 90;
        baseMpCost = 19;
        kind = 0;
        overrideTarget = true;
    }

    //显示动画
    public final void update(Graphics g, Object battlerSrc, Object[] battlerDst) {
        Battler battler = (Battler) battlerSrc;
        Battler[] targets = (Battler[]) battlerDst;
        switch (state) {
        //第一步状态，开始
        case 0:
            battler.unit.getSprite().nextFrame();
            battler.unit.getSprite().paint(g, 0, 0);
            // Created only once, because state becomes 1 in the same call; state 1 then waits for
            // sprite to be set.
            new AsyncRunner(this);
            state = 1;
            break;
            //第二步状态，动画数据加载
        case 1:
        	battler.unit.getSprite().nextFrame();
        	battler.unit.getSprite().paint(g, 0, 0);
        	// If load fails, the sprite stays null and the action waits in state 1 indefinitely.
        	if (sprite != null)
        		state = 2;
        	break;
        	//开始动画
        case 2:
            battler.unit.getSprite().setSequence(0);
            sprite.setFrame(0);
            state = 3;
            break;
            //第三步状态，攻击动画
        case 3:
            sprite.nextFrame();
            // Only the last two frames pass this test: with 10 frames, frames 8 and 9 put each
            // opposing target in stage 1 and shift it 4 pixels, left for side 0 and right
            // otherwise.
            if (sprite.getFrame() > sprite.getFrameCount() - 3) {
                for (int i = 0; i < targets.length; i++) {
                    if (battler.side != targets[i].side) {
                        targets[i].stage = 1;
                        (targets[i].unit).getSprite().nextFrame();
                        if (targets[i].side == 0) {
                        	targets[i].unit.getSprite().setPosition(targets[i].posX - 4, targets[i].posY);
                        } else {
                        	targets[i].unit.getSprite().setPosition(targets[i].posX+ 4, targets[i].posY);
                        }
                    }
                }
            }
            // A frame of 0 here ends the animation, so the caster and every target return to stage
            // 0 and to posX, posY, which undoes the 4-pixel shift.
            if (sprite.getFrame() == 0) {
                battler.stage = 0;
                for (int i = 0; i < targets.length; i++) {
                    targets[i].stage = 0;
                    targets[i].unit.getSprite().setPosition(targets[i].posX, targets[i].posY);
                }
                state = 4;
            } 
            else {
                // Otherwise the effect sprite is drawn once on each target, at that target's
                // current sprite position.
                for (int i = 0; i < targets.length; i++) {
                    sprite.setPosition(targets[i].unit.getSprite().x, targets[i].unit.getSprite().y);
                    sprite.paint(g, 0, 0);
                }
            }
            break;
            //第四步状态，按效果结果选择显示方式
        case 4:
            // applyEffect returns 1, so this step always moves to state 7; a result of 0 would
            // select state 5 and any other value state 8.
            int result = applyEffect(battlerSrc, battlerDst);
            if (result == 0) {
                state = 5;
            } else if (result == 1) {
                state = 7;
            } else {
                state = 8;
            }
            break;
            //第五步状态，显示血量变化
        case 5:
            // Text rises 4 pixels per frame over 10 frames, so on frame 9 it sits 66 pixels above
            // posY.
            if (frame < 10) {
                for (int i = 0; i < targets.length; i++) {
                    redDigits.drawText(g, "" + targets[i].hpChange, targets[i].posX - 20, targets[i].posY - 30 - (frame << 2));
                }
                frame++;
            } 
            else {
                // Clearing sprite and moving to 6 ends the action; no case handles state 6, so
                // later calls draw nothing.
                sprite = null;
                state = 6;
            }
            break;
            
            //第七步状态，红字值变化
        case 7:
            if (frame < 40) {
                for (int i = 0; i < targets.length; i++) {
                    // When both values are present, hpChange is drawn 10 pixels above
                    // mpChange so they do not overlap. The text rises 1 pixel per frame for
                    // 40 frames.
                    if (targets[i].hpChange != 0 && targets[i].mpChange != 0) {
                        redDigits.drawText(g, "" + targets[i].hpChange, targets[i].posX - 20, targets[i].posY - 40 - frame);
                        greenDigits.drawText(g, "" + targets[i].mpChange, targets[i].posX - 20, targets[i].posY - 30 - frame);
                    } else if (targets[i].hpChange != 0) {
                        greenDigits.drawText(g, "" + targets[i].hpChange, targets[i].posX - 20, targets[i].posY - 30 - frame);
                    } else if (targets[i].mpChange != 0) {
                    	greenDigits.drawText(g, "" + targets[i].mpChange, targets[i].posX - 20, targets[i].posY - 30 - frame);
                    }
                }
                frame++;
            } 
            else {
                sprite = null;
                state = 6;
            }
            break;
        }
    }

    //设置技能模式
    public final void setKind(int mode) {
        // Replaces the kind of 0 set by the constructor.
        kind = mode;
    }

    //应用效果
    public final int applyEffect(Object battlerSrc, Object[] battlerDst) {
        return 1;
    }

    //加载技能动画
    public final void load() {
        try {
            Image image = Image.createImage("/skills/mry_1.png");
            DataReader spriteData = new DataReader(this.getClass().
                                                   getResourceAsStream(
                                                           "/skills/mry_1.sprite"));
            sprite = new Sprite(spriteData, image);
        } catch (IOException ex) {
            System.out.println("（/skills/mry_1.sprite:/skills/mry_1.sprite）初始化错误。");
        }
    }
}
