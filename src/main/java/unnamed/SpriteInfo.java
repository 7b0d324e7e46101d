/*
 * Plain holder of a sprite's name, kind, two paths, animation data and icon.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class SpriteInfo {
    public String name;
    public byte kind;
    public String path;
    public String altPath;
    public DataReader animation = null;
    public Image icon = null;
}
