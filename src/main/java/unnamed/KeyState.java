/*
 * Holds global key codes, screen and font metrics, and a bitmask of the keys currently held.
 * loadConfig reads a resource into the static screen, font-size and key-code fields, so it must
 * run before keyToBit is relied on for remapped keys. pressKey and releaseKey set and clear one
 * bit per known key in keyMask, and isKeyPressed and anyKeyPressed test that mask. Because every
 * field used by these methods is static, all callers share one key state.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class KeyState {
   public static int keyUp = -1;
   public static int keyDown = -2;
   public static int keyLeft = -3;
   public static int keyRight = -4;
   private static int key0 = 48;
   private static int key1 = 49;
   public static int key2 = 50;
   private static int key3 = 51;
   public static int key4 = 52;
   public static int key5 = 53;
   public static int key6 = 54;
   public static int key7 = 55;
   public static int key8 = 56;
   public static int key9 = 57;
   private static int keyStar = 42;
   private static int keyHash = 35;
   public static int keyFire = -5;
   public static int keySoftLeft = -6;
   public static int keySoftRight = -7;
   private static int keyClear = -8;
   private static int keyMenuDefault = 9999;
   public static int fontSizeIndex;
   public static int halfScreenWidth;
   public static int halfScreenHeight;
   public static int screenWidth;
   public static int screenHeight;
   public static Font font;
   public static int charWidth;
   public static int lineHeight;
   public static int halfCharWidth;
   /**
    * Bit layout: bits 0 to 3 are up, down, left and right, and bits 4 to 13 are digits 0 to 9.
    * Bits 14 to 20 are, in order, star, hash, fire, left soft, right soft, clear and menu.
    */
   public static int keyMask = 0;

   /**
    * Returns false on a header mismatch or on any exception, which is printed first. Fields
    * assigned before a failing read keep their new values.
    */
   public final boolean loadConfig(String path) {
      try {
         DataReader reader = new DataReader(this.getClass().getResourceAsStream(path));
         if (reader.readInt() != 43521) {
            reader.close();
            return false;
         }

         // A string and an int are read only to advance past them.
         reader.readUTF();
         reader.readInt();
         screenWidth = reader.readInt();
         screenHeight = reader.readInt();
         halfScreenWidth = screenWidth >> 1;
         halfScreenHeight = screenHeight >> 1;
         // Character width and line height both take this single value.
         lineHeight = charWidth = reader.readInt();
         // keep the half size even
         if ((halfCharWidth = charWidth >> 1) % 2 != 0) {
            ++halfCharWidth;
         }

         fontSizeIndex = reader.readInt();
         // Key codes are read in this fixed order, so the resource must store them in the same
         // order.
         keySoftLeft = reader.readInt();
         keyMenuDefault = reader.readInt();
         keySoftRight = reader.readInt();
         keyClear = reader.readInt();
         keyFire = reader.readInt();
         keyUp = reader.readInt();
         keyDown = reader.readInt();
         keyLeft = reader.readInt();
         keyRight = reader.readInt();
         // A trailing int is read and discarded before closing.
         reader.readInt();
         reader.close();
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   public static boolean isKeyPressed(int keyCode) {
      return (keyToBit(keyCode) & keyMask) != 0;
   }

   public static void releaseKey(int keyCode) {
      // Clears only this key's bit, so other held keys stay set.
      keyMask &= ~keyToBit(keyCode);
   }

   public static void pressKey(int keyCode) {
      int bit = keyToBit(keyCode);
      keyMask |= bit;
   }

   /**
    * Returns 0 for an unknown code, so pressing or releasing it leaves keyMask unchanged. If two
    * named codes share a value, the earlier branch wins.
    */
   private static int keyToBit(int keyCode) {
      if (keyCode == keyUp) {
         return 1;
      } else if (keyCode == keyDown) {
         return 2;
      } else if (keyCode == keyLeft) {
         return 4;
      } else if (keyCode == keyRight) {
         return 8;
      } else if (keyCode == key0) {
         return 16;
      } else if (keyCode == key1) {
         return 32;
      } else if (keyCode == key2) {
         return 64;
      } else if (keyCode == key3) {
         return 128;
      } else if (keyCode == key4) {
         return 256;
      } else if (keyCode == key5) {
         return 512;
      } else if (keyCode == key6) {
         return 1024;
      } else if (keyCode == key7) {
         return 2048;
      } else if (keyCode == key8) {
         return 4096;
      } else if (keyCode == key9) {
         return 8192;
      } else if (keyCode == keyStar) {
         return 16384;
      } else if (keyCode == keyHash) {
         return 32768;
      } else if (keyCode == keyFire) {
         return 65536;
      } else if (keyCode == keySoftLeft) {
         return 131072;
      } else if (keyCode == keySoftRight) {
         return 262144;
      } else if (keyCode == keyClear) {
         return 524288;
      } else {
         return keyCode == keyMenuDefault ? 1048576 : 0;
      }
   }

   public static boolean anyKeyPressed() {
      return keyMask != 0;
   }
}
