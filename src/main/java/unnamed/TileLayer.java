/*
 * Holds a grid of tile ids and draws them from a FrameSprite; the grid's pixel size is fixed from
 * the frame size at construction. Each short packs two values: bits 8 to 15 go to drawFrame as its
 * first argument, and the low byte minus one is the frame, so 0 marks an empty cell. paint draws
 * only the part of the grid that falls on screen. paintRow and paintColumn redraw one row or
 * column at positions relative to a buffer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileLayer extends SceneObject
{
    private FrameSprite tileset;
    private short[][] tiles;
    private int columns;
    private int rows;

    public TileLayer(int columnCount, int rowCount, FrameSprite sprite)
    {
        this.tileset = null;
        this.frame = 0;
        if (sprite == null)
        {
            throw new NullPointerException();
        }
        this.tileset = sprite;
        this.columns = columnCount;
        this.rows = rowCount;
        this.width = this.columns * sprite.getFrameWidth();
        this.height = this.rows * sprite.getFrameHeight();
        // Indexed [column][row], so setTile and every paint method take the column first.
        this.tiles = new short[columnCount][rowCount];
    }

    public final void dispose() {
        tiles = null;
    }

    public final void setTile(int col, int row, short tileId)
    {
        this.tiles[col][row] = tileId;
    }

    public final void paintWhole(Graphics g, int startX, int startY)
    {
        int drawY = startY;
        for (int r = 0; r < this.rows; r++)
        {
            int drawX = startX;
            for (int c = 0; c < this.columns; c++)
            {
                // Values of 0 or below are skipped; for example 0x0105 calls drawFrame with first
                // argument 1 and frame 4.
                short tile = tiles[c][r];
                if (tile > 0)
                {
                    tileset.drawFrame(g, tile >> 8 & 255, (tile & 255) - 1, drawX, drawY);
                }
                drawX += tileset.getFrameWidth();
            }
            drawY += this.tileset.getFrameHeight();
        }
    }

    public final void paintRow(Graphics g, int bufferRow, int colCount, int startCol, int rowIndex)
    {
        for (int col = startCol; col < startCol + colCount; col++)
        {
            // Cells outside the grid are skipped instead of indexed. Positions are relative to
            // startCol and bufferRow, so column startCol lands at x = 0.
            if (startCol >= 0 && startCol < columns && rowIndex >= 0 && rowIndex < rows &&
                col >= 0 && col < this.columns)
            {
                short tile = tiles[col][rowIndex];
                if (tile >= 1)
                {
                    tileset.drawFrame(g, tile >> 8 & 255, (tile & 255) - 1,
                                          (col - startCol) * tileset.getFrameWidth(),
                                          bufferRow * tileset.getFrameHeight());
                }
            }
        }
    }

    public final void paintColumn(Graphics g, int bufferCol, int rowCount, int colIndex, int startRow)
    {
        for (int row = startRow; row < startRow + rowCount; row++)
        {
            if (colIndex >= 0 && colIndex < this.columns && startRow >= 0 && startRow < this.rows &&
                row >= 0 && row < this.rows)
            {
                short tile = tiles[colIndex][row];
                if (tile >= 1)
                {
                    // >>> and >> give the same bits 8 to 15 here, because the & 255 mask drops the
                    // sign-extended high bits.
                    tileset.drawFrame(g, tile >>> 8 & 255, (tile & 255) - 1,
                                          bufferCol * tileset.getFrameWidth(),
                                          (row - startRow) * tileset.getFrameHeight());
                }
            }
        }
    }

    public final void paint(Graphics g, int offsetX, int offsetY)
    {
        int startCol = 0;
        int startRow = 0;
        int rowStartX = 0;
        int drawY = 0;
        int endCol = 0;
        int endRow = 0;

        int left = offsetX + this.x;
        int top = offsetY + this.y;

        // With left = -50 and 16-pixel frames, startCol = 3 and left becomes -2, so drawing starts
        // at column 3, two pixels off-screen.
        if (left < 0)
        {
            startCol += -left / tileset.getFrameWidth();
            left += startCol * this.tileset.getFrameWidth();
        }
        if (top < 0)
        {
            startRow += -top / tileset.getFrameHeight();
            top += startRow * this.tileset.getFrameHeight();
        }
        rowStartX = left;
        drawY = top;
        // One extra column covers a partly visible tile: a 240-pixel screen with left = -2 gives
        // 242 / 16 + 1 + 3 = 19, which is then capped at the column count.
        endCol = (KeyState.screenWidth - rowStartX) / tileset.getFrameWidth() + 1 + startCol;
        endRow = (KeyState.screenHeight - drawY) / tileset.getFrameHeight() + 1 + startRow;
        if (endCol > this.columns)
        {
            endCol = this.columns;
        }
        if (endRow > this.rows)
        {
            endRow = this.rows;
        }

        int drawX;
        int tile;
        for (int r = startRow; r < endRow; r++)
        {
            drawX = rowStartX;
            for (int c = startCol; c < endCol; c++)
            {
                tile = tiles[c][r];
                if (tile > 0)
                {
                    tileset.drawFrame(g, tile >> 8 & 255, (tile & 255) - 1, drawX, drawY);
                }
                drawX += tileset.getFrameWidth();
            }
            // drawY moves down to the y position of the next row.
            drawY += tileset.getFrameHeight();
        }
    }
}
