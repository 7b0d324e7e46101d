/*
 * Loads a tile map from a binary resource into named layers and draws it shifted by
 * offsetX/offsetY, or centred with padding when the map is smaller than the screen. loadMap must
 * run first: readMap sets up the tile size, grid size, collision grid and optional tile buffer
 * that scrollBy, centerOn, paint, collidesWith and release all use. paint draws the layers up to
 * the start layer, then the overlay's sprites, then the remaining layers, then the overlay's
 * label. The first group can come pre-rendered from the tile buffer.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TileMapScene extends Component {
   private ObjectPairMap layers = new ObjectPairMap();
   private TileMapBuffer tileBuffer;
   /**
    * readMap clears this when the map is centred, so paint and centerOn then skip the buffer.
    */
   private boolean useTileBuffer;
   public String mapName;
   private String startLayerName;
   private int tileWidth;
   private int tileHeight;
   private int columns;
   private int rows;
   private FrameSprite tileImages;
   private TileMap collisionLayer;
   /**
    * On a scrolling axis the offset is 0 or negative; on a centred axis it stays 0.
    */
   public int offsetX;
   public int offsetY;
   private int mapPixelWidth;
   private int mapPixelHeight;
   /**
    * Non-zero only when the map is narrower (or shorter) than the screen; it is added to the
    * offset wherever the map is drawn.
    */
   public int centerPadX;
   public int centerPadY;
   private boolean paused = false;
   /**
    * Holds readMap's result from the last loadMap, and is left unchanged when reading throws.
    */
   protected boolean loaded;
   private RpgMapLayer overlay = null;

   /**
    * Requires a loaded map, because readMap creates the collision layer and tile images; the tile
    * buffer exists only if one was requested.
    */
   public void release() {
      this.collisionLayer.dispose();
      this.collisionLayer = null;
      this.tileImages.clear();
      this.tileImages = null;
      this.overlay = null;
      if(this.tileBuffer != null) {
         this.tileBuffer.dispose();
      }
      this.tileBuffer = null;
   }

   public TileMapScene(int id, boolean useTileBuffer, String startLayerName) {
      super(id);
      this.useTileBuffer = useTileBuffer;
      this.startLayerName = startLayerName;
   }

   public final void setOverlay(RpgMapLayer overlay) {
      this.overlay = overlay;
   }

   /**
    * Any exception, including a header mismatch, ends in the empty catch, so callers learn of a
    * failure only through loaded.
    */
   public final void loadMap(String folder, String fileName) {
      try {
         InputStream stream = fileName.getClass().getResourceAsStream(folder + "/" + fileName);
         DataReader reader = new DataReader(stream);

         if(!(loaded = this.readMap(folder, reader))) {
            throw new Exception("map file (" + folder + "/" + fileName + ") error!");
         }

         reader.close();
         stream.close();
      } catch (Exception e) {
      }
   }

   /**
    * Both getBoxCenterX and getBoxCenterY look a layer up by name and cast it, so the name must
    * belong to a type-2 layer.
    */
   public final int getBoxCenterX(String name, int index) {
      return ((HitBoxGroup)this.getLayer(name)).getCenterX(index);
   }

   public final int getBoxCenterY(String name, int index) {
      return ((HitBoxGroup)this.getLayer(name)).getCenterY(index);
   }

   public final SceneObject getLayer(String name) {
      return (SceneObject)this.layers.get(name);
   }

   /**
    * Replaces each backslash (char 92) with '/', so image paths stored with backslashes can be
    * passed to Image.createImage.
    */
   private static String toForwardSlashes(String path) {
      char[] chars = path.toCharArray();
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < chars.length; ++i) {
         if(chars[i] == 92) {
            buffer.append('/');
         } else {
            buffer.append(chars[i]);
         }
      }

      return buffer.toString();
   }

   /**
    * The stream holds an int header, the map name, four ints (tile width, tile height, columns,
    * rows), a byte image count followed by that many image names, then a byte layer count followed
    * by one tagged layer each. Returns false only when the header does not match.
    */
   private boolean readMap(String folder, DataReader reader) {
      // layers up to and including the start layer are baked into the tile buffer
      byte belowStartLayer = 1;

      try {
         if(reader.readInt() != 17767) {
            return false;
         }

         this.mapName = reader.readUTF();
         this.tileWidth = reader.readInt();
         this.tileHeight = reader.readInt();
         this.columns = reader.readInt();
         this.rows = reader.readInt();
         // With 16-pixel tiles and 30 columns, the map is 480 pixels wide.
         this.mapPixelWidth = this.columns * this.tileWidth;
         this.mapPixelHeight = this.rows * this.tileHeight;
         this.tileImages = new FrameSprite(this.tileWidth, this.tileHeight);
         this.collisionLayer = new TileMap(this.columns, this.rows, this.tileWidth, this.tileHeight);
         if(this.useTileBuffer) {
            this.tileBuffer = new TileMapBuffer(this.tileWidth, this.tileHeight);
         }

         // read returns one unsigned byte, so at most 255 images and 255 layers can be listed.
         int imageCount = reader.read();

         for(int i = 0; i < imageCount; ++i) {
            String imageName = reader.readUTF();

            Image image = Image.createImage(toForwardSlashes(folder + imageName));
            this.tileImages.setImage(image);
         }

         int layerCount = reader.read();

         for(int layer = 0; layer < layerCount; ++layer) {
            // Type 0 is a tile grid of shorts, type 2 a coloured group of boxes of four shorts
            // each, and type 3 the collision grid of bytes. Type 1 and unknown types read nothing
            // beyond the type byte.
            switch(reader.readByte()) {
            case 0: {
               String name = reader.readUTF();
               TileLayer tileLayer = new TileLayer(this.columns, this.rows, this.tileImages);

               // Tile data is stored row by row, one short per column.
               for(int row = 0; row < this.rows; ++row) {
                  for(int column = 0; column < this.columns; ++column) {
                     tileLayer.setTile(column, row, reader.readShort());
                  }
               }

               this.layers.putIfAbsent(name, tileLayer);
               if(belowStartLayer == 1 && this.useTileBuffer) {
                  this.tileBuffer.addLayer(tileLayer);
               }

               if(name.equals(this.startLayerName)) {
                  belowStartLayer = 0;
               }
               break;
            }
            case 1:
            default:
               break;
            case 2: {
               String name = reader.readUTF();
               int red = reader.read();
               int green = reader.read();
               int blue = reader.read();
               HitBoxGroup group = new HitBoxGroup(red, green, blue, this.tileWidth, this.tileHeight);
               int boxCount = reader.readInt();

               for(int i = 0; i < boxCount; ++i) {
                  group.addHitBox(reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort());
               }

               this.layers.putIfAbsent(name, group);
               break;
            }
            case 3: {
               String name = reader.readUTF();

               for(int row = 0; row < this.rows; ++row) {
                  for(int column = 0; column < this.columns; ++column) {
                     this.collisionLayer.setTile(column, row, reader.readByte());
                  }
               }

               // This is the same TileMap that collidesWith uses; it exists even when the file has
               // no type-3 layer.
               this.layers.putIfAbsent(name, this.collisionLayer);
               break;
            }
            }
         }

         this.offsetX = 0;
         this.offsetY = 0;
         this.centerPadX = 0;
         this.centerPadY = 0;
         if(this.mapPixelWidth < KeyState.screenWidth) {
            // A 160-pixel-wide map on a 240-pixel screen gets centerPadX 40.
            this.centerPadX = (KeyState.screenWidth - this.mapPixelWidth) / 2;
         }

         if(this.mapPixelHeight < KeyState.screenHeight) {
            this.centerPadY = (KeyState.screenHeight - this.mapPixelHeight) / 2;
         }

         if(this.centerPadX != 0 || this.centerPadY != 0) {
            // Once the map is centred, the tile buffer is no longer used.
            this.useTileBuffer = false;
         }

         if(this.useTileBuffer) {
            this.tileBuffer.scrollTo(0, 0);
         }

         return true;
      } catch (Throwable thrown) {
         // Any throwable, checked ones included, is rethrown unchecked; loadMap's catch then
         // absorbs the exceptions.
         throw sneakyThrow(thrown);
      }
   }

   public final void scrollBy(int dx, int dy) {
      // The offset stays within [screenWidth - mapPixelWidth, 0], so the map edge never leaves the
      // screen, but only on an axis that is not centred.
      if(this.centerPadX == 0) {
         if(dx > 0) {
            if(this.offsetX + dx <= 0) {
               this.offsetX += dx;
            } else {
               this.offsetX = 0;
            }
         } else if(this.offsetX + dx + this.mapPixelWidth > KeyState.screenWidth) {
            this.offsetX += dx;
         } else {
            this.offsetX = KeyState.screenWidth - this.mapPixelWidth;
         }
      }

      if(this.centerPadY == 0) {
         if(dy > 0) {
            if(this.offsetY + dy <= 0) {
               this.offsetY += dy;
            } else {
               this.offsetY = 0;
            }
         } else if(this.offsetY + dy + this.mapPixelHeight > KeyState.screenHeight) {
            this.offsetY += dy;
         } else {
            this.offsetY = KeyState.screenHeight - this.mapPixelHeight;
         }
      }

   }

   public void paint(Graphics graphics) {
      // layers before this index are drawn beneath the overlay, the rest above it
      int splitIndex = this.layers.keys.indexOf(this.startLayerName);
      // splitIndex is one past the start layer. When that name is absent, indexOf gives -1, the
      // increment gives 0, and every layer is drawn before the overlay's sprites. With the start
      // layer at index 1, layers 0 and 1 go first.
      if(++splitIndex <= 0) {
         splitIndex = this.layers.keys.size();
      }

      // The tile buffer already holds the layers below the start layer, so it replaces drawing
      // them one by one.
      if(this.useTileBuffer) {
         this.tileBuffer.scrollBy(this.offsetX + this.centerPadX, this.offsetY + this.centerPadY);
         TileMapBuffer buffer = this.tileBuffer;
         graphics.drawImage(buffer.buffer, buffer.offsetX, buffer.offsetY, 0);
      } else {
         for(int i = 0; i < splitIndex; ++i) {
            SceneObject layer = (SceneObject)this.layers.valueAt(i);
            // Only layers whose frame is 0 are drawn.
            if(layer.frame == 0) {
               layer.paint(graphics, this.offsetX + this.centerPadX, this.offsetY + this.centerPadY);
            }
         }
      }

      if(this.overlay != null) {
         this.overlay.paintSprites(graphics, this.offsetX + this.centerPadX, this.offsetY + this.centerPadY);
      }

      for(int i = splitIndex; i < this.layers.keys.size(); ++i) {
         SceneObject layer = (SceneObject)this.layers.valueAt(i);
         if(layer.frame == 0) {
            layer.paint(graphics, this.offsetX + this.centerPadX, this.offsetY + this.centerPadY);
         }
      }

      if(this.overlay != null) {
         this.overlay.drawLabel(graphics, this.mapName);
      }

   }

   /**
    * Scrolls so that (x, y) sits at the screen centre, moves the sprite there, then clamps to the
    * same range as scrollBy. halfScreenWidth 120 and x 50 give offsetX 70, which is clamped to 0.
    */
   public final void centerOn(SceneObject sprite, int x, int y) {
      if(this.centerPadX == 0) {
         this.offsetX = KeyState.halfScreenWidth - x;
      }

      if(this.centerPadY == 0) {
         this.offsetY = KeyState.halfScreenHeight - y;
      }

      sprite.setPosition(x, y);
      if(this.centerPadX == 0) {
         if(this.offsetX > 0) {
            this.offsetX = 0;
         }

         if(this.offsetX + this.mapPixelWidth < KeyState.screenWidth) {
            this.offsetX = KeyState.screenWidth - this.mapPixelWidth;
         }
      }

      if(this.centerPadY == 0) {
         if(this.offsetY > 0) {
            this.offsetY = 0;
         }

         if(this.offsetY + this.mapPixelHeight < KeyState.screenHeight) {
            this.offsetY = KeyState.screenHeight - this.mapPixelHeight;
         }
      }

      if(this.useTileBuffer) {
         // The buffer is moved to the new absolute position here, whereas paint calls scrollBy on
         // it.
         this.tileBuffer.scrollTo(this.offsetX + this.centerPadX, this.offsetY + this.centerPadY);
      }

   }

   /**
    * Delegates to the collision grid that the type-3 layer fills, so loadMap must have run first.
    */
   public final boolean collidesWith(SceneObject sprite) {
      return this.collisionLayer.collidesWith(sprite);
   }

   /**
    * T is inferred at the call site as an unchecked type, which lets checked throwables pass
    * without a throws clause. The RuntimeException return type lets callers write throw
    * sneakyThrow(...) to end a method.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
