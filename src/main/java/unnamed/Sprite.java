package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite built from a shared sheet, a list of frames (drawn parts plus boxes) and a list of
 * sequences that pick frames by index.
 */
public class Sprite extends SceneObject {
	
	public ImageSet     sheet;
	private ObjectList   frames     = new ObjectList(); // FrameData entries: drawn parts and boxes
	public ObjectList     sequences = new ObjectList(); // int[] entries: {length, frameCnt, mode, value, frame entries...}
	private int   sequence;
	private int   frame2;
	private Image image;
	
	public Sprite() {
	}
	
	/**
	 * Shares sheet, frames and sequences by reference, so edits to those lists show in both
	 * sprites. Sequence and frame start at 0, and the image is not carried over.
	 */
	public Sprite(Sprite aaSprite) {
		this.sheet     = aaSprite.sheet;
		this.frames    = aaSprite.frames;
		this.sequences = aaSprite.sequences;
	}

	public final Sprite copy() {
		return new Sprite(this);
	}
	
	public Sprite(DataReader dataInputStream, Image image) {
		try {
			// A header mismatch throws and is caught below, which leaves sheet null and both lists
			// empty.
			if(dataInputStream.readInt() != 0x53505258) {
				throw new Exception("invalid SpriteX format\n");
			}
			
			int[][]   regions = new int[dataInputStream.readInt()][4];
			for (int i = 0; i < regions.length; i++) {
				regions[i][0] = dataInputStream.readInt();
				regions[i][1] = dataInputStream.readInt();
				regions[i][2] = dataInputStream.readInt();
				regions[i][3] = dataInputStream.readInt();
			}
			this.sheet = new ImageSet();
			this.sheet.addRegions(image, regions);
			
			int cnt = dataInputStream.readInt();
			for (int i = 0; i < cnt; i++) {
				FrameData pair = new FrameData();
				
				// Both counts are read before any part, so all drawn parts come first in the
				// stream, then all boxes.
				int pairPartsCnt  = dataInputStream.readInt();
				int collision_partsCnt = dataInputStream.readInt();
				for (int j = 0; j < pairPartsCnt; j++) {
					int[] pairPart = new int[4];
					pairPart[0] = dataInputStream.readInt();
					pairPart[1] = dataInputStream.readInt();
					pairPart[2] = dataInputStream.readInt();
					pairPart[3] = dataInputStream.readInt();
					pair.parts.add(pairPart);
				}
				for (int j = 0; j < collision_partsCnt; j++) {
					int[] pairPart = new int[4];
					pairPart[0] = dataInputStream.readInt();
					pairPart[1] = dataInputStream.readInt();
					pairPart[2] = dataInputStream.readInt();
					pairPart[3] = dataInputStream.readInt();
					pair.boxes.add(pairPart);
				}
				this.frames.add(pair);
			}
			
			cnt = dataInputStream.readInt();
			for (int i = 0; i < cnt; i++) {
				int frameCnt = dataInputStream.readInt();
				// The mode is a single byte, unlike the surrounding ints.
				int collisionCnt = dataInputStream.readByte();
				
				// mode 1 stores two values per frame
				int daCnt = collisionCnt == 1?((frameCnt << 1) + 4):(frameCnt + 4);
				int[] da = new int[daCnt];
				// Slot 0 holds the array length. For example, 3 frames in mode 1 give 3*2+4 = 10
				// ints, and in any other mode 3+4 = 7.
				da[0] = daCnt;
				da[1] = frameCnt;
				da[2] = collisionCnt;
				da[3] = dataInputStream.readInt();
				
				int k = 4;
				if(collisionCnt == 1) {
					for (int j = 0; j < frameCnt; j++) {
						da[k++] = dataInputStream.readInt();
						da[k++] = dataInputStream.readInt();
					}
				} else {
					for (int j = 0; j < frameCnt; j++) {
						da[k++] = dataInputStream.readInt();
					}
				}
				this.sequences.add(da);
			}
		} catch (Exception e) {
			// a malformed stream leaves the sprite partly loaded
		} finally {
			// Runs on both success and failure, so the stream is always closed here.
			try {
				dataInputStream.close();
			} catch (IOException e) {
			}
		}
	}
	
	public final void setSequence(int seq) {
		// Reselecting the current sequence returns early and keeps the current frame instead of
		// rewinding to 0.
		if (seq == this.sequence) {
			return;
		}
		// Checked against the list size only, not against whether the sequence has any frames.
		if ((seq < 0) || (seq >= this.sequences.size())) {
			throw new IndexOutOfBoundsException();
		}
		this.sequence = seq;
		this.frame2 = 0;
	}

	public final int getSequence() {
		return this.sequence;
	}

	public final void setFrame(int frame) {
		if ((frame < 0) || (frame >= getFrameCount())) {
			throw new IndexOutOfBoundsException();
		}
		this.frame2 = frame;
	}

	public final int getFrame() {
		return this.frame2;
	}

	public final void nextFrame() {
		// Wraps to 0 after the last frame. With a frame count of 0 this divides by zero.
		this.frame2 = ((this.frame2 + 1) % getFrameCount());
	}

	public final int getFrameCount() {
		// Slot 1 is the frame count, whatever the mode.
		return ((int[]) this.sequences.get(this.sequence))[1];
	}
	
	public final int getX() {
		return offsetX(0);
	}

	public final int getY() {
		return offsetY(0);
	}

	public final int getWidth() {
		return boxWidth(0);
	}

	public final int getHeight() {
		return boxHeight(0);
	}

	private int offsetX(int bbox) {
		int[] da = (int[]) this.sequences.get(this.sequence);

		// In mode 1 each frame takes two slots and the frame index is the first. For example,
		// frame2 = 2 reads da[8]; otherwise it reads da[6].
		int frame = da[2] == 1?da[(this.frame2 << 1) + 4]:da[(this.frame2 + 4)];

		FrameData pair = (FrameData) this.frames.get(frame);
		// A frame without this box gives 0, not the sprite position.
		if (bbox >= pair.boxes.size()) {
			return 0;
		}
		int[] da2 = (int[]) pair.boxes.get(bbox);
		return da2[0] + this.x;
	}

	private int offsetY(int bbox) {
		int[] da = (int[]) this.sequences.get(this.sequence);

		int frame = da[2] == 1?da[(this.frame2 << 1) + 4]:da[(this.frame2 + 4)];

		FrameData pair = (FrameData) this.frames.get(frame);
		if (bbox >= pair.boxes.size()) {
			return 0;
		}
		int[] da2 = (int[]) pair.boxes.get(bbox);
		return da2[1] + this.y;
	}

	private int boxWidth(int bbox) {
		int[] da = (int[]) this.sequences.get(this.sequence);

		int frame = da[2] == 1?da[(this.frame2 << 1) + 4]:da[(this.frame2 + 4)];

		FrameData pair = (FrameData) this.frames.get(frame);
		if (bbox >= pair.boxes.size()) {
			return 0;
		}
		int[] da2 = (int[]) pair.boxes.get(bbox);
		return da2[2];
	}

	private int boxHeight(int bbox) {
		int[] da = (int[]) this.sequences.get(this.sequence);

		int frame = da[2] == 1?da[(this.frame2 << 1) + 4]:da[(this.frame2 + 4)];

		FrameData pair = (FrameData) this.frames.get(frame);
		if (bbox >= pair.boxes.size()) {
			return 0;
		}
		int[] da2 = (int[]) pair.boxes.get(bbox);
		return da2[3];
	}
	/**
	 * Tests box 0 only. A frame without boxes has zero size there.
	 */
	public final boolean collidesWithRect(int x, int y, int width, int height) {
		if (!this.visible) {
			return false;
		}
		return rectsOverlap(x, y, width, height, offsetX(0), offsetY(0), boxWidth(0), boxHeight(0));
	}

	public void paint(Graphics g, int tx, int ty) {
		if (g == null) {
			throw new NullPointerException();
		}
		if (!this.visible) {
			return;
		}
		int alignX = 0;
		int alignY = 0;

		int[] da = (int[]) this.sequences.get(this.sequence);

		int frame = da[2] == 1?da[(this.frame2 << 1) + 4]:da[(this.frame2 + 4)];

		FrameData pair = (FrameData) this.frames.get(frame);
		// The extra image is drawn once per box of the frame, at that box's origin.
		if (this.image != null) {
			int cnt = pair.boxes.size();
			for (int i = 0; i < cnt; i++) {
				int[] da2 = (int[]) pair.boxes.get(i);

				g.drawImage(this.image,  this.x + tx + da2[0] - alignX, this.y + ty + da2[1] - alignY, 0);
			}
		}
		int cnt = pair.parts.size();
		for (int i = 0; i < cnt; i++) {
			int[] da2 = (int[]) pair.parts.get(i);

			// A part is {sheet region, x offset, y offset, draw mode}, offsets relative to the
			// sprite position.
			int q = da2[0];
			int qx = da2[1] + tx + this.x - alignX;
			int qy = da2[2] + ty + this.y - alignY;
			int m = da2[3];

			this.sheet.drawRegion(g, q, qx, qy, m);
		}
	}

	public final void setImage(Image image) {
		this.image = image;
	}

	/**
	 * Afterwards any call that reads the lists throws NullPointerException.
	 */
	public void release() {
		this.sheet     = null;
		this.frames    = null;
		this.sequences = null;
		this.image     = null;
	}
}
