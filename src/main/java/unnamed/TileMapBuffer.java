/*
 * Keeps an off-screen image of tile layers covering the screen plus two extra tiles in each
 * direction, with offsetX and offsetY holding the sub-tile remainder of the scroll position.
 * scrollTo repaints every layer into it; scrollBy shifts the existing pixels with copyArea and
 * repaints only the columns and rows that came into view. originCol and originRow hold the negated
 * tile position, starting at 0, and scrollBy measures its move from whatever the previous scrollTo
 * or scrollBy call left there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TileMapBuffer {
    public int offsetX, offsetY;
    private int cols, rows, tileWidth, tileHeight;

    private int originCol, originRow;
    public Image buffer;
    private Graphics bufferGraphics;
    private SimpleList layers = new SimpleList();

    public TileMapBuffer(int tileWidth, int tileHeight) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        // With a 240 pixel screen and 16 pixel tiles this gives 15 + 2 = 17 columns, a 272 pixel
        // wide buffer.
        cols = (KeyState.screenWidth / tileWidth) + 2;
        rows = (KeyState.screenHeight / tileHeight) + 2;
        buffer = Image.createImage(cols * tileWidth, rows * tileHeight);
        bufferGraphics = buffer.getGraphics();
        offsetX = offsetY = 0;
        originCol = originRow = 0;
    }

    public void dispose() {
        buffer = null;
        layers.clear();
        layers = null;
    }

    public void addLayer(TileLayer layer) {
        layers.add(layer);
    }

    public void scrollTo(int pixelX, int pixelY) {
        // Integer division snaps to whole tiles: pixelX 37 with 16 pixel tiles gives snappedX 32,
        // originCol -2 and offsetX 5.
        int snappedX = pixelX / tileWidth * tileWidth;
        int snappedY = pixelY / tileHeight * tileHeight;

        originCol = -(snappedX / tileWidth);
        originRow = -(snappedY / tileHeight);

        for (int lyr = 0; lyr < layers.size(); lyr++) {
            TileLayer layer = (TileLayer) layers.get(lyr);
            layer.paintWhole(bufferGraphics, snappedX, snappedY);
        }
        offsetX = pixelX % tileWidth;
        offsetY = pixelY % tileHeight;
    }

    public void scrollBy(int pixelX, int pixelY) {
        // deltaCols is the number of whole tiles moved since the last call. A positive value means
        // the view moved right, exposing columns on the right edge.
        int deltaCols = -(pixelX / tileWidth) - originCol;
        int deltaRows = -(pixelY / tileHeight) - originRow;

        // Java division and remainder truncate toward zero, so pixelX -40 with 16 pixel tiles
        // gives tile -2 and offsetX -8.
        offsetX = pixelX % tileWidth;
        offsetY = pixelY % tileHeight;

        // Columns are painted with the old originRow, before any row shift, so the row copy that
        // follows moves them along with the rest of the buffer.
        originCol = -(pixelX / tileWidth);
        if (deltaCols > 0) {
            // This shifts the existing pixels left by deltaCols tiles. A move of cols or more tiles
            // would give a non-positive copy width.
            bufferGraphics.copyArea(deltaCols * tileWidth, 0,
                    (cols - deltaCols) * tileWidth, rows * tileHeight,
                    0, 0, Graphics.LEFT | Graphics.TOP);

            for (int lyr = 0; lyr < layers.size(); lyr++) {
                TileLayer layer = (TileLayer) layers.get(lyr);

                for (int i = 0; i < deltaCols; i++) {
                    // Fills the exposed right-hand columns; buffer column cols - deltaCols + i
                    // holds map column originCol plus that same number.
                    layer.paintColumn(bufferGraphics,
                            (cols - deltaCols) + i, rows,
                            originCol + (cols - deltaCols) + i,
                            originRow);
                }
            }
        } else if (deltaCols < 0) {
            // Moving the other way shifts the pixels right and repaints the leftmost columns.
            bufferGraphics.copyArea(0, 0,
                    (cols + deltaCols) * tileWidth, rows * tileHeight,
                    -(deltaCols * tileWidth), 0, Graphics.LEFT | Graphics.TOP);

            for (int lyr = 0; lyr < layers.size(); lyr++) {
                TileLayer layer = (TileLayer) layers.get(lyr);

                for (int i = 0; i < Math.abs(deltaCols); i++) {
                    layer.paintColumn(bufferGraphics, i, rows,
                            originCol + i, originRow);
                }
            }
        }
        originRow = -(pixelY / tileHeight);
        // Rows follow the same pattern as columns, across the full buffer width and using the new
        // originCol.
        if (deltaRows > 0) {
            bufferGraphics.copyArea(0, deltaRows * tileHeight,
                    cols * tileWidth, (rows - deltaRows) * tileHeight,
                    0, 0, Graphics.LEFT | Graphics.TOP);

            for (int lyr = 0; lyr < layers.size(); lyr++) {
                TileLayer layer = (TileLayer) layers.get(lyr);

                for (int i = 0; i < deltaRows; i++) {
                    layer.paintRow(bufferGraphics,
                            (rows - deltaRows) + i, cols, originCol,
                            originRow + (rows - deltaRows) + i);
                }
            }
        }
        if (deltaRows < 0) {
            bufferGraphics.copyArea(0, 0,
                    cols * tileWidth, (rows + deltaRows) * tileHeight,
                    0, -(deltaRows * tileHeight), Graphics.LEFT | Graphics.TOP);

            for (int lyr = 0; lyr < layers.size(); lyr++) {
                TileLayer layer = (TileLayer) layers.get(lyr);

                for (int i = 0; i < Math.abs(deltaRows); i++) {
                    layer.paintRow(bufferGraphics, i, cols,
                            originCol, originRow + i);
                }
            }
        }
    }
}
