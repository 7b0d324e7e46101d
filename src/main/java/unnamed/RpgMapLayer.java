/*
 * Acts as a tile map scene that keeps a list of sprites, follows a player sprite with the view,
 * moves sprites with map collision and corner sliding, and reports input and events to a listener
 * Scene. Each paint draws the base scene, finds the nearest frame-6 sprite near the player and
 * draws an animated marker above it, then scrolls toward the player and calls afterPaint on each
 * sprite. paintSprites reorders the shared sprite list by y every time it draws. Key handlers and
 * event hit boxes report to the listener through onExit, onTouch, onPause, onUpdate and onResult.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RpgMapLayer extends TileMapScene {
   /**
    * String.hashCode is defined by Java, so this id is the same on every run.
    */
   public static final int RPG_MAP_ID = "RPGMap".hashCode();
   /**
    * Shared by every instance and set by loadMarkerSprite; it must be loaded before any paint that
    * finds a target.
    */
   private static Sprite markerSprite;
   public ObjectList sprites = new ObjectList(20);
   /**
    * Scratch list used by paintSprites to rebuild sprites in sorted order; it is emptied again
    * before that method returns.
    */
   private ObjectList sortBuffer = new ObjectList(20);
   private SceneObject player = null;
   /**
    * Serves both as the view's per-frame scroll limit in syncVisible and as the probe distance
    * moveSprite uses to test whether a blocked sprite can slide.
    */
   private int scrollStep = 16;
   /**
    * Pixels moved per unit of direction in moveSprite.
    */
   private int moveStep = 4;
   private Scene mapScene;
   private boolean showLabel = true;
   /**
    * Label size is the map name width in KeyState.font plus 4, and the line height plus 4, so
    * KeyState.font and lineHeight must be set before construction.
    */
   private int labelWidth;
   private int labelHeight;
   /**
    * Label box origin; the text sits 2 pixels further in on each axis.
    */
   private int labelX = 1;
   private int labelY = 1;
   private int textX = 3;
   private int textY = 3;
   /**
    * Nearest target from the latest paint. onKeyPressed reads it, so key handling acts on what was
    * last drawn.
    */
   private SceneObject hoverSprite = null;

   public RpgMapLayer(String mapName, Scene listener, boolean flag, String startLayerName) {
      super(RPG_MAP_ID, true, startLayerName);
      this.setOverlay(this);
      this.mapScene = listener;
      // Gives the listener a reference back to this layer.
      listener.setScene(this);
      // Must be assigned before the label width below measures it.
      this.mapName = mapName;
      this.labelWidth = KeyState.font.stringWidth(this.mapName) + 4;
      this.labelHeight = KeyState.lineHeight + 4;
   }

   public final void onEnter() {
      if (this.mapScene != null) {
         this.mapScene.onEnter();
      }
   }

   public static void loadMarkerSprite(String resourcePath, String name, String fileName) {
      // A temporary manager loads one animation entry, and the sprite reference is taken from it
      // before the manager is released.
      ResourceManager manager = new ResourceManager(true);
      manager.addEntry(name, name, fileName, (byte)2);
      manager.loadResources(resourcePath);
      Sprite animation = manager.getAnimation(name);
      manager.release();
      markerSprite = animation;
   }

   // Closest sprite with frame 6 within 32 pixels of the player on both axes
   private SceneObject findNearestTarget() {
      synchronized(this.sprites) {
         if (this.player == null) {
            return null;
         } else if (!this.loaded) {
            return null;
         } else {
            // 10000 works as a ceiling, since any candidate inside the 32-pixel window sums to at
            // most 64. For example, offsets (10, 20) and (-30, 5) give 30 and 35, so the first
            // candidate wins; ties keep the earlier index.
            int bestDistance = 10000;
            int count = this.sprites.size();
            SceneObject nearest = null;

            for(int i = 0; i < count; ++i) {
               SceneObject candidate;
               // The equals test keeps the player from choosing itself.
               if (!(candidate = (SceneObject)this.sprites.get(i)).equals(this.player) && candidate.frame == 6) {
                  int distanceX = Math.abs(candidate.x - this.player.x);
                  int distanceY = Math.abs(candidate.y - this.player.y);
                  if (distanceX <= 32 && distanceY <= 32 && distanceX + distanceY < bestDistance) {
                     bestDistance = distanceX + distanceY;
                     nearest = candidate;
                  }
               }
            }

            return nearest;
         }
      }
   }

   /**
    * Leaves sprites null, so the layer must not be painted, sorted or moved after release.
    */
   public final void release() {
      this.player = null;
      this.sprites.clear();
      this.sprites = null;
      super.release();
   }

   public final void setPlayer(SceneObject player) {
      this.player = player;
   }

   public final void drawLabel(Graphics graphics, String text) {
      // Drawn only until onKeyPressed first runs, since that clears showLabel.
      if (this.showLabel) {
         int color = graphics.getColor();
         graphics.setColor(16777113);
         graphics.fillRect(this.labelX, this.labelY, this.labelWidth, this.labelHeight);
         graphics.setColor(0);
         graphics.drawRect(this.labelX, this.labelY, this.labelWidth, this.labelHeight);
         graphics.setColor(0);
         graphics.drawString(text, this.textX, this.textY, 0);
         // Restoring the caller's color keeps later drawing unaffected by the label colors.
         graphics.setColor(color);
      }

   }

   public final void paint(Graphics graphics) {
      synchronized(this) {
         super.paint(graphics);
         // Recomputed every frame, so the marker follows whichever target is currently closest.
         this.hoverSprite = this.findNearestTarget();
         if (this.hoverSprite != null) {
            // marker drawn above the nearest reachable sprite
            markerSprite.setPosition(this.hoverSprite.x + this.offsetX + this.centerPadX, this.hoverSprite.y - 35 + this.offsetY + this.centerPadY);
            markerSprite.paint(graphics, 0, 0);
            // Advancing after each draw animates the marker once per paint.
            markerSprite.nextFrame();
         }

         // Runs after the frame has already been drawn with the current offsets.
         this.syncVisible();

         for(int i = 0; i < this.sprites.size(); ++i) {
            ((SceneObject)this.sprites.get(i)).afterPaint();
         }
      }
   }

   /**
    * Works as a selection sort: each pass scans from the end and moves the largest y into
    * sortBuffer. Because of the strict comparison, ties go to the highest index. For example, ys
    * [5, 9, 9] yield the original index 2, then index 1, then index 0, so the list becomes [9, 9,
    * 5].
    */
   public final void paintSprites(Graphics graphics, int x, int y) {
      // sort sprites by y, largest first
      while(this.sprites.size() > 0) {
         int maxY = 0;
         int maxIndex = -1;

         for(int index = this.sprites.size() - 1; index >= 0; --index) {
            SceneObject sprite = (SceneObject)this.sprites.get(index);
            if (maxIndex == -1) {
               maxY = sprite.y;
               maxIndex = index;
            } else if (maxY < sprite.y) {
               maxY = sprite.y;
               maxIndex = index;
            }
         }

         if (maxIndex == -1) {
            break;
         }

         this.sortBuffer.add(this.sprites.get(maxIndex));
         this.sprites.removeAt(maxIndex);
      }

      this.sprites.clear();

      // After copying back, sprites is ordered by descending y, and both the draw loop below and
      // findNearestTarget's tie order see that order.
      for(int i = 0; i < this.sortBuffer.size(); ++i) {
         this.sprites.add(this.sortBuffer.get(i));
      }

      this.sortBuffer.clear();

      // draw back to front so lower sprites overlap higher ones
      for(int i = this.sprites.size() - 1; i >= 0; --i) {
         ((SceneObject)this.sprites.get(i)).paint(graphics, x, y);
      }

   }

   public final void syncVisible() {
      super.syncVisible();
      // Without a player, only the base scene's update runs.
      if (this.player == null) {
         return;
      }

      // move the view towards the player, at most scrollStep per axis
      int screenX;
      // screenX is the player's on-screen x, that is, the map x plus the current offset.
      if ((screenX = this.player.x + this.offsetX) < KeyState.halfScreenWidth) {
         int deltaX;
         // With halfScreenWidth 120 and scrollStep 16, a player at 100 scrolls by 16 (116 < 120).
         // A player at 110 scrolls by exactly 10, landing on the center.
         if (screenX + this.scrollStep < KeyState.halfScreenWidth) {
            deltaX = this.scrollStep;
         } else {
            deltaX = KeyState.halfScreenWidth - screenX;
         }

         this.scrollBy(deltaX, 0);
      } else if (screenX > KeyState.halfScreenWidth) {
         int deltaX;
         // Mirrors the left case: with center 120, a player at 150 scrolls by -16, and a player at
         // 130 scrolls by -10.
         if (screenX - this.scrollStep > KeyState.halfScreenWidth) {
            deltaX = -this.scrollStep;
         } else {
            deltaX = -(screenX - KeyState.halfScreenWidth);
         }

         this.scrollBy(deltaX, 0);
      }

      int screenY;
      // The vertical axis follows the same rule against halfScreenHeight, independently of the
      // horizontal step.
      if ((screenY = this.player.y + this.offsetY) < KeyState.halfScreenHeight) {
         int deltaY;
         if (screenY + this.scrollStep < KeyState.halfScreenHeight) {
            deltaY = this.scrollStep;
         } else {
            deltaY = KeyState.halfScreenHeight - screenY;
         }

         this.scrollBy(0, deltaY);
      } else if (screenY > KeyState.halfScreenHeight) {
         int deltaY;
         if (screenY - this.scrollStep > KeyState.halfScreenHeight) {
            deltaY = -this.scrollStep;
         } else {
            deltaY = -(screenY - KeyState.halfScreenHeight);
         }

         this.scrollBy(0, deltaY);
      }
   }

   /**
    * Steps the sprite by moveStep times each direction. If the new spot collides with the map, the
    * sprite steps back and probes scrollStep to each side to see whether it can slip past the
    * obstacle's corner. An event hit box then fires onResult and ends the move; otherwise, an
    * overlap with another sprite puts this sprite back where it started.
    */
   public final void moveSprite(SceneObject sprite, int dirX, int dirY) {
      int dx = this.moveStep * dirX;
      int dy = this.moveStep * dirY;
      int startX = sprite.x;
      int startY = sprite.y;
      sprite.moveBy(dx, dy);
      if (this.collidesWith(sprite)) {
         sprite.moveBy(-dx, -dy);
         // when blocked, try to slide around the corner of the obstacle
         boolean canSlide;
         // dx takes precedence, so a diagonal move that hits the map only tries horizontal
         // sliding.
         if (dx != 0) {
            if (dx < 0) {
               // Probes one scrollStep up and, if that spot is free, one scrollStep further left.
               // Every probe is undone before the decision, so only the moveStep nudge below
               // changes the position. For example, with moveStep 4 and scrollStep 16, free space
               // up and up-left moves the sprite 4 pixels up.
               sprite.moveBy(0, -this.scrollStep);
               if (this.collidesWith(sprite)) {
                  sprite.moveBy(0, this.scrollStep);
                  canSlide = false;
               } else {
                  sprite.moveBy(-this.scrollStep, 0);
                  if (this.collidesWith(sprite)) {
                     sprite.moveBy(0, this.scrollStep);
                     sprite.moveBy(this.scrollStep, 0);
                     canSlide = false;
                  } else {
                     sprite.moveBy(0, this.scrollStep);
                     sprite.moveBy(this.scrollStep, 0);
                     canSlide = true;
                  }
               }

               if (canSlide) {
                  sprite.moveBy(0, -this.moveStep);
               } else {
                  // Tried only when the upward path is blocked, so up wins when both sides are
                  // free. If neither side is free, the sprite stays at its pre-move spot.
                  sprite.moveBy(0, this.scrollStep);
                  if (this.collidesWith(sprite)) {
                     sprite.moveBy(0, -this.scrollStep);
                     canSlide = false;
                  } else {
                     sprite.moveBy(-this.scrollStep, 0);
                     if (this.collidesWith(sprite)) {
                        sprite.moveBy(0, -this.scrollStep);
                        sprite.moveBy(this.scrollStep, 0);
                        canSlide = false;
                     } else {
                        sprite.moveBy(0, -this.scrollStep);
                        sprite.moveBy(this.scrollStep, 0);
                        canSlide = true;
                     }
                  }

                  if (canSlide) {
                     sprite.moveBy(0, this.moveStep);
                  }
               }
            } else if (dx > 0) {
               // Uses the same probes as the leftward case, mirrored to the right, again trying
               // above before below.
               sprite.moveBy(0, -this.scrollStep);
               if (this.collidesWith(sprite)) {
                  sprite.moveBy(0, this.scrollStep);
                  canSlide = false;
               } else {
                  sprite.moveBy(this.scrollStep, 0);
                  if (this.collidesWith(sprite)) {
                     sprite.moveBy(0, this.scrollStep);
                     sprite.moveBy(-this.scrollStep, 0);
                     canSlide = false;
                  } else {
                     sprite.moveBy(0, this.scrollStep);
                     sprite.moveBy(-this.scrollStep, 0);
                     canSlide = true;
                  }
               }

               if (canSlide) {
                  sprite.moveBy(0, -this.moveStep);
               } else {
                  sprite.moveBy(0, this.scrollStep);
                  if (this.collidesWith(sprite)) {
                     sprite.moveBy(0, -this.scrollStep);
                     canSlide = false;
                  } else {
                     sprite.moveBy(this.scrollStep, 0);
                     if (this.collidesWith(sprite)) {
                        sprite.moveBy(0, -this.scrollStep);
                        sprite.moveBy(-this.scrollStep, 0);
                        canSlide = false;
                     } else {
                        sprite.moveBy(0, -this.scrollStep);
                        sprite.moveBy(-this.scrollStep, 0);
                        canSlide = true;
                     }
                  }

                  if (canSlide) {
                     sprite.moveBy(0, this.moveStep);
                  }
               }
            }
         } else if (dy != 0) {
            if (dy < 0) {
               // A vertical block probes one scrollStep sideways and then one scrollStep further
               // in the move direction, trying left before right, and nudges moveStep sideways.
               sprite.moveBy(-this.scrollStep, 0);
               if (this.collidesWith(sprite)) {
                  sprite.moveBy(this.scrollStep, 0);
                  canSlide = false;
               } else {
                  sprite.moveBy(0, -this.scrollStep);
                  if (this.collidesWith(sprite)) {
                     sprite.moveBy(0, this.scrollStep);
                     sprite.moveBy(this.scrollStep, 0);
                     canSlide = false;
                  } else {
                     sprite.moveBy(0, this.scrollStep);
                     sprite.moveBy(this.scrollStep, 0);
                     canSlide = true;
                  }
               }

               if (canSlide) {
                  sprite.moveBy(-this.moveStep, 0);
               } else {
                  sprite.moveBy(this.scrollStep, 0);
                  if (this.collidesWith(sprite)) {
                     sprite.moveBy(-this.scrollStep, 0);
                     canSlide = false;
                  } else {
                     sprite.moveBy(0, -this.scrollStep);
                     if (this.collidesWith(sprite)) {
                        sprite.moveBy(0, this.scrollStep);
                        sprite.moveBy(-this.scrollStep, 0);
                        canSlide = false;
                     } else {
                        sprite.moveBy(0, this.scrollStep);
                        sprite.moveBy(-this.scrollStep, 0);
                        canSlide = true;
                     }
                  }

                  if (canSlide) {
                     sprite.moveBy(this.moveStep, 0);
                  }
               }
            } else if (dy > 0) {
               // Downward moves mirror the upward probes, with the second probe going one
               // scrollStep down.
               sprite.moveBy(-this.scrollStep, 0);
               if (this.collidesWith(sprite)) {
                  sprite.moveBy(this.scrollStep, 0);
                  canSlide = false;
               } else {
                  sprite.moveBy(0, this.scrollStep);
                  if (this.collidesWith(sprite)) {
                     sprite.moveBy(0, -this.scrollStep);
                     sprite.moveBy(this.scrollStep, 0);
                     canSlide = false;
                  } else {
                     sprite.moveBy(0, -this.scrollStep);
                     sprite.moveBy(this.scrollStep, 0);
                     canSlide = true;
                  }
               }

               if (canSlide) {
                  sprite.moveBy(-this.moveStep, 0);
               } else {
                  sprite.moveBy(this.scrollStep, 0);
                  if (this.collidesWith(sprite)) {
                     sprite.moveBy(-this.scrollStep, 0);
                     canSlide = false;
                  } else {
                     sprite.moveBy(0, this.scrollStep);
                     if (this.collidesWith(sprite)) {
                        sprite.moveBy(0, -this.scrollStep);
                        sprite.moveBy(-this.scrollStep, 0);
                        canSlide = false;
                     } else {
                        sprite.moveBy(0, -this.scrollStep);
                        sprite.moveBy(-this.scrollStep, 0);
                        canSlide = true;
                     }
                  }

                  if (canSlide) {
                     sprite.moveBy(this.moveStep, 0);
                  }
               }
            }
         }
      }

      // an event hit box takes priority over sprite collisions
      int eventIndex;
      // findHitBox gives -1 when no box on the EV layer matches. Otherwise its index goes to the
      // listener and the sprite keeps its moved position. The map must have an EV layer of this
      // type.
      if ((eventIndex = ((HitBoxGroup)this.getLayer("EV")).findHitBox(sprite)) != -1) {
         if (this.mapScene != null) {
            this.mapScene.onResult(eventIndex);
         }

         return;
      }

      int hitIndex = -1;

      // Only the first overlapping other sprite matters.
      for(int i = 0; i < this.sprites.size(); ++i) {
         SceneObject other;
         if (!(other = (SceneObject)this.sprites.get(i)).equals(sprite) && other.collidesWith(sprite)) {
            hitIndex = i;
            break;
         }
      }

      if (hitIndex != -1) {
         // Restores the starting coordinates, undoing both the step and any slide nudge.
         sprite.moveBy(startX - sprite.x, startY - sprite.y);
      }

   }

   public final void onKeyPressed() {
      if (this.showLabel) {
         this.showLabel = false;
      }

      // Without left soft key, 5 or fire held, or without a target, the listener gets onExit;
      // otherwise it is told the target was touched.
      if (!KeyState.isKeyPressed(KeyState.keySoftLeft) && !KeyState.isKeyPressed(KeyState.key5) && !KeyState.isKeyPressed(KeyState.keyFire) || this.hoverSprite == null) {
         if (this.mapScene != null) {
            this.mapScene.onExit();
         }

         return;
      }

      // hoverSprite comes from the latest paint and is not recomputed here.
      if (this.mapScene != null) {
         this.mapScene.onTouch(this.hoverSprite);
      }

   }

   public final void onKeyHeld() {
      if (this.mapScene != null) {
         // A held key pauses the listener, and a release asks it to update.
         this.mapScene.onPause();
      }

   }

   public final void onKeyReleased() {
      if (this.mapScene != null) {
         this.mapScene.onUpdate();
      }

   }
}
