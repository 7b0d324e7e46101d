/*
 * Abstract base for game scenes: subclasses implement the lifecycle and touch callbacks, read the
 * map layer stored by setScene, and use helpers that load images and sprites. A load failure
 * prints the paths and returns null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public abstract class Scene {
    protected RpgMapLayer scene;

    public final void setScene(RpgMapLayer mapLayer) {
        this.scene = mapLayer;
    }

    public abstract void onEnter();

    public abstract void onResult(int result);

    public abstract void onTouch(SceneObject target);

    public abstract void onExit();

    public abstract void onPause();

    public abstract void onUpdate();

    /**
     * The image is created before the sprite data is read. An IOException from either step prints
     * both paths and returns null, so callers must check for null.
     */
    protected final Sprite loadSprite(String spritePath, String imagePath) {
        try {
            Image image = Image.createImage(imagePath);
            DataReader reader = new DataReader(this.getClass().getResourceAsStream(spritePath));
            return new Sprite(reader, image);
        } catch (IOException e) {
            System.out.println(new StringBuffer().append("（").append(spritePath).append("：").append(imagePath).append("）初始化错误。").toString());
            return null;
        }
    }

    /**
     * Returns null after printing the path when Image.createImage throws IOException.
     */
    protected static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            System.out.println(new StringBuffer().append("（").append(path).append("）初始化错误。").toString());
            return null;
        }
    }

}
