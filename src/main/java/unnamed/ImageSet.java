/*
 * Keeps a list of images and a list of rectangles cut from them, so drawRegion can draw any
 * rectangle by its index. addRegions takes explicit rectangles and addGrid cuts an image into
 * equal cells; both append the image and number its regions after the existing ones. dispose drops
 * both lists, after which drawRegion throws.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSet
{
private Vector<Image> images = new Vector<Image>();
private Vector<Bounds> regions = new Vector<Bounds>();

public void addRegions (Image image, int[][] rects) {

if (image == null)
throw new java.lang.NullPointerException();

int imgIndex = images.size();
images.addElement(image);
// Each row of rects must hold at least four values: x, y, width and height.
for (int i = 0; i < rects.length; i++)
{
Bounds region = new Bounds();
// The Bounds fields are reused: minX holds the image index, and minY, maxX, maxY and count hold x,
// y, width and height.
region.minX = imgIndex;
region.minY = rects[i][0];
region.maxX = rects[i][1];
region.maxY = rects[i][2];
region.count = rects[i][3];


regions.addElement(region);

}
}

public void addGrid (Image image, int w, int h)
{

	if (image == null)
	throw new NullPointerException();

	// Cells run row by row: a 64 by 32 image with 16 by 16 cells gives 4 columns, 2 rows and 8
	// cells, and cell 5 starts at x 16, y 16.
	int widthCount = image.getWidth() / w,
	heightCount = image.getHeight() / h,
	maxCells = widthCount * heightCount;

	int imIndex = images.size();
	images.addElement(image);

	for (int i = 0; i < maxCells; i++)
	{
	Bounds region = new Bounds();
	region.minX = imIndex;
	region.minY = (i%widthCount)*w;
	region.maxX = (i/widthCount)*h;
	region.maxY = w;
		region.count = h;

		regions.addElement(region);
	}
}

public void dispose()
{
	images.removeAllElements();
	regions.removeAllElements();
	images = null;
	regions = null;
}

public void drawRegion (Graphics g, int index, int x, int y, int transform)
{
	if (images == null)
	throw new NullPointerException();

	if (index < 0 || index >= regions.size())
	throw new ArrayIndexOutOfBoundsException();

	Bounds region = regions.elementAt(index);
	Image image = images.elementAt(region.minX);

	g.drawRegion(image, region.minY, region.maxX, region.maxY, region.count, transform, x, y, 0);
}

/**
 * Both size getters read the first region, so they need at least one region and suit sets whose
 * regions share one size.
 */
public int getRegionWidth() {
	Bounds region = regions.elementAt(0);
	return region.maxY;
}

public int getRegionHeight() {
	Bounds region = regions.elementAt(0);
	return region.count;
}
}
