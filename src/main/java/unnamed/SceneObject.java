/*
 * Base class for objects with a position, size, frame number and visibility, whose paint, dispose
 * and afterPaint do nothing here. Collision tests go through the get methods, so subclasses that
 * override them change the area being tested.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SceneObject {
    public int x, y, width, height, frame = 0;
    public boolean visible = true;

    public SceneObject() {
        frame = 0;
    }

    public void dispose() {
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void moveBy(int x, int y) {
        this.x += x;
        this.y += y;
    }

    public boolean collidesWithRect(int rX, int rY, int rWidth, int rHeight) {
        return rectsOverlap(getX(), getY(), getWidth(), getHeight(), rX, rY,
                rWidth, rHeight);
    }

    public boolean collidesWith(SceneObject other) {
        return rectsOverlap(getX(), getY(), getWidth(), getHeight(),
                other.getX(), other.getY(),
                other.getWidth(), other.getHeight());
    }

    public static boolean rectsOverlap(int rX0, int rY0, int rWidth0,
                                       int rHeight0, int rX1, int rY1, int rWidth1, int rHeight1) {
        // Touching edges are treated unevenly: with rX0 0 and rWidth0 10, a rectangle at rX1 -5
        // with rWidth1 5 overlaps, but one at rX1 10 does not.
        return rY1 + rHeight1 >= rY0 && rY1 < rY0 + rHeight0
                && rX1 + rWidth1 >= rX0 && rX1 < rX0 + rWidth0;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void afterPaint() {
    }
}
