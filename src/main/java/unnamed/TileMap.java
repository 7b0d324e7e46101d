/*
 * Collision grid of byte cells, whose inherited width and height count cells rather than pixels.
 * The collision tests report true when any cell with value 1 lies under a pixel rectangle. paint
 * outlines every positive cell, but only across the span of cells that can reach the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileMap extends SceneObject
{
    private int tileWidth;
    private int tileHeight;
    private byte[][] tiles;

    public TileMap(int columnCount, int rowCount, int cellWidth, int cellHeight)
    {
        frame = 3;
        width = columnCount;
        height = rowCount;

        tileWidth = cellWidth;
        tileHeight = cellHeight;

        // Indexed as [column][row].
        tiles = new byte[width][height];
    }

    public final void setTile(int col, int row, int value)
    {
        // Writes outside the grid are ignored.
        if ((col < 0) || (col >= tiles.length) || (row < 0) || (row >= tiles[0].length)) {
            return;
        }
        tiles[col][row] = (byte)value;
    }

    private int getTile(int col, int row)
    {
        if ((col < 0) || (col >= tiles.length) || (row < 0) || (row >= tiles[0].length)) {
            // Reads outside the grid count as empty.
            return 0;
        }
        return tiles[col][row];
    }

    public final boolean collidesWith(SceneObject s)
    {
        // Object pixels are divided directly by the tile size. The right and bottom edges use x
        // plus width, so with 16-pixel tiles an object at x=0 and w=16 covers cells 0 and 1.
        int left = s.getX() / tileWidth;
        int top = s.getY() / tileHeight;
        int right = (s.getX() + s.getWidth()) / tileWidth;
        int bottom = (s.getY() + s.getHeight()) / tileHeight;

        // Clamping keeps the loops inside the grid; Java division truncates toward zero, so x=-5
        // already gives column 0.
        if (left < 0) left = 0;
        if (top < 0) top = 0;
        if (right >= width) right = width - 1;
        if (bottom >= height) bottom = height - 1;

        for (int row = top; row <= bottom; row++)
        {
            for (int col = left; col <= right; col++) {
                // Only the value 1 blocks; other positive values are drawn but never collide.
                if (getTile(col, row) == 1) return true;
            }
        }

        return false;
    }

    public final boolean collidesWithRect(int x, int y, int w, int h)
    {
        int left = x / tileWidth;
        int top = y / tileHeight;
        int right = (x + w) / tileWidth;
        int bottom = (y + h) / tileHeight;

        if (left < 0) left = 0;
        if (top < 0) top = 0;
        if (right >= width) right = width - 1;
        if (bottom >= height) bottom = height - 1;

        for (int row = top; row <= bottom; row++)
        {
            for (int col = left; col <= right; col++) {
                if (getTile(col, row) == 1) return true;
            }
        }

        return false;
    }

    public final void paint(Graphics g, int ox, int oy)
    {
        int startCol = 0;
        int startRow = 0;

        int x = ox + this.x;
        int y = oy + this.y;

        // skip the tiles that lie left of / above the screen
        if (x < 0)
        {
            // With x=-40 and 16-pixel tiles, startCol becomes 2 and x becomes -8, so drawing
            // starts partway into a tile.
            startCol += -x / tileWidth;
            x += startCol * tileWidth;
        }

        if (y < 0)
        {
            startRow += -y / tileHeight;
            y += startRow * tileHeight;
        }

        int screenLeft = x;

        // With a screen width of 240 and x=-8 this gives 248/16 + 1 + 2 = 18, an exclusive bound
        // later clamped to width.
        int endCol = (KeyState.screenWidth - x) / tileWidth + 1 + startCol;
        int endRow = (KeyState.screenHeight - y) / tileHeight + 1 + startRow;

        if (endCol > width) endCol = width;
        if (endRow > height) endRow = height;

        g.setColor(0);
        for (int row = startRow; row < endRow; row++)
        {
            x = screenLeft;
            for (int col = startCol; col < endCol; col++)
            {
                int tile = tiles[col][row];
                // Values stored above 127 wrap to negative bytes and are not drawn.
                if (tile > 0) {
                    g.drawRect(x, y, tileWidth, tileHeight);
                }
                x += tileWidth;
            }
            y += tileHeight;
        }
    }
}
