package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSet
{
/**
 * Each Bounds reuses its fields: minX is the image index, minY/maxX the source x/y, maxY/count the
 * width/height.
 */
private Vector<Image> images = new Vector<Image>();
private Vector<Bounds> regions = new Vector<Bounds>();

public void addRegions (Image cells, int[][] region) {

if (cells == null)
throw new java.lang.NullPointerException();

int imgIndex = images.size();
images.addElement(cells);
// Each row of region must hold at least four values: x, y, width and height.
for (int i = 0; i < region.length; i++)
{
Bounds s = new Bounds();
s.minX = imgIndex;
s.minY = region[i][0];
s.maxX = region[i][1];
s.maxY = region[i][2];
s.count = region[i][3];


regions.addElement(s);

}
return;
}

public void addGrid (Image cells, int w, int h)
{

	if (cells == null)
	throw new NullPointerException();

	int widthCount = cells.getWidth() / w,
	heightCount = cells.getHeight() / h,
	maxCells = widthCount * heightCount;

	int imIndex = images.size();
	images.addElement(cells);

	// Cells are numbered row by row. With width 16 and 4 per row, cell 5 starts at source (16,
	// 16).
	for (int i = 0; i < maxCells; i++)
	{
	Bounds s = new Bounds();
	s.minX = imIndex;
	s.minY = (i%widthCount)*w;
	s.maxX = (i/widthCount)*h;
	s.maxY = w;
		s.count = h;

		regions.addElement(s);
	}
	return;
}

public void dispose()
{
	images.removeAllElements();
	regions.removeAllElements();
	images = null;
	regions = null;
	return;
}

public void drawRegion (Graphics g, int i, int x, int y, int flags)
{
	if (images == null)
	throw new NullPointerException();

	// An index out of range throws rather than drawing nothing.
	if (i < 0 || i >= regions.size())
	throw new ArrayIndexOutOfBoundsException();

	Bounds s = regions.elementAt(i);
	Image cells = images.elementAt(s.minX);

	g.drawRegion(cells, s.minY, s.maxX, s.maxY, s.count, flags, x, y, 0);
	return;
}

/**
 * Size of region 0 only; this assumes all regions share the same size.
 */
public int getRegionWidth() {
	Bounds s = regions.elementAt(0);
	return s.maxY;
}

public int getRegionHeight() {
	Bounds s = regions.elementAt(0);
	return s.count;
}
}
