/*
 * Parses a tagged binary stream into image regions, frames and sequences, then draws and measures
 * the current frame. Image regions go into an ImageSet; each frame holds drawn parts and boxes;
 * each sequence lists frame references. The sequence and frameIndex fields pick the current frame,
 * which setSequence, setFrame and nextFrame change. The geometry getters, collision and paint all
 * resolve that frame through the current sequence entry. Copies share the parsed sheet, frames and
 * sequences by reference.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends SceneObject {
	
	public ImageSet     sheet;
	private ObjectList   frames     = new ObjectList(); // FrameData entries: drawn parts and boxes
	public ObjectList     sequences = new ObjectList(); // int[] entries: {length, frameCnt, mode, value, frame entries...}
	/**
	 * Index into sequences; frameIndex is a position within that sequence, not an index into
	 * frames.
	 */
	private int   sequence;
	private int   frameIndex;
	private Image image;
	
	public Sprite() {
	}
	
	/**
	 * Sequence and frame start at 0 and the image is not copied. The three lists stay shared, so
	 * changing one sprite's lists affects every copy.
	 */
	public Sprite(Sprite source) {
		this.sheet     = source.sheet;
		this.frames    = source.frames;
		this.sequences = source.sequences;
	}

	public final Sprite copy() {
		return new Sprite(this);
	}
	
	public Sprite(DataReader reader, Image image) {
		try {
			// Without this leading tag the exception is caught below before anything is stored,
			// leaving sheet null and no frames or sequences.
			if(reader.readInt() != 0x53505258) {
				throw new Exception("invalid SpriteX format\n");
			}
			
			int[][]   regions = new int[reader.readInt()][4];
			for (int i = 0; i < regions.length; i++) {
				regions[i][0] = reader.readInt();
				regions[i][1] = reader.readInt();
				regions[i][2] = reader.readInt();
				regions[i][3] = reader.readInt();
			}
			this.sheet = new ImageSet();
			this.sheet.addRegions(image, regions);
			
			int cnt = reader.readInt();
			for (int i = 0; i < cnt; i++) {
				FrameData frameData = new FrameData();
				
				// Both counts come before any data, so all parts are read first and then all
				// boxes.
				int partCnt  = reader.readInt();
				int boxCnt = reader.readInt();
				for (int j = 0; j < partCnt; j++) {
					// Per paint: region index, x offset, y offset, transform.
					int[] part = new int[4];
					part[0] = reader.readInt();
					part[1] = reader.readInt();
					part[2] = reader.readInt();
					part[3] = reader.readInt();
					frameData.parts.add(part);
				}
				for (int j = 0; j < boxCnt; j++) {
					// x and y offsets from the sprite position, then width and height.
					int[] box = new int[4];
					box[0] = reader.readInt();
					box[1] = reader.readInt();
					box[2] = reader.readInt();
					box[3] = reader.readInt();
					frameData.boxes.add(box);
				}
				this.frames.add(frameData);
			}
			
			cnt = reader.readInt();
			for (int i = 0; i < cnt; i++) {
				int frameCnt = reader.readInt();
				// The mode is stored as a single byte; every other field is an int.
				int mode = reader.readByte();
				
				// mode 1 stores two values per frame
				int seqLength = mode == 1?((frameCnt << 1) + 4):(frameCnt + 4);
				// For example three frames in mode 1 give 3*2+4 = 10 slots; any other mode gives
				// 3+4 = 7.
				int[] seq = new int[seqLength];
				seq[0] = seqLength;
				seq[1] = frameCnt;
				seq[2] = mode;
				seq[3] = reader.readInt();
				
				int k = 4;
				if(mode == 1) {
					for (int j = 0; j < frameCnt; j++) {
						seq[k++] = reader.readInt();
						seq[k++] = reader.readInt();
					}
				} else {
					for (int j = 0; j < frameCnt; j++) {
						seq[k++] = reader.readInt();
					}
				}
				this.sequences.add(seq);
			}
		} catch (Exception e) {
			// a malformed stream leaves the sprite partly loaded
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Choosing the current sequence again returns early and keeps frameIndex; any other valid
	 * choice restarts at frame 0.
	 */
	public final void setSequence(int seq) {
		if (seq == this.sequence) {
			return;
		}
		if ((seq < 0) || (seq >= this.sequences.size())) {
			throw new IndexOutOfBoundsException();
		}
		this.sequence = seq;
		this.frameIndex = 0;
	}

	public final int getSequence() {
		return this.sequence;
	}

	public final void setFrame(int frame) {
		// The bound is the frame count of the current sequence.
		if ((frame < 0) || (frame >= getFrameCount())) {
			throw new IndexOutOfBoundsException();
		}
		this.frameIndex = frame;
	}

	public final int getFrame() {
		return this.frameIndex;
	}

	public final void nextFrame() {
		// Wraps to 0 after the last frame; a sequence with zero frames makes the modulo throw
		// ArithmeticException.
		this.frameIndex = ((this.frameIndex + 1) % getFrameCount());
	}

	public final int getFrameCount() {
		return ((int[]) this.sequences.get(this.sequence))[1];
	}
	
	/**
	 * Position and size come from box 0 of the current frame; a frame without boxes reports 0, not
	 * the sprite's own x or y.
	 */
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
		int[] seq = (int[]) this.sequences.get(this.sequence);

		// In mode 1 each frame takes two slots and the frame index is the first. For example,
		// frameIndex = 2 reads seq[8]; otherwise it reads seq[6].
		int frame = seq[2] == 1?seq[(this.frameIndex << 1) + 4]:seq[(this.frameIndex + 4)];

		FrameData frameData = (FrameData) this.frames.get(frame);
		// A missing box returns 0 instead of throwing.
		if (bbox >= frameData.boxes.size()) {
			return 0;
		}
		int[] box = (int[]) frameData.boxes.get(bbox);
		return box[0] + this.x;
	}

	private int offsetY(int bbox) {
		int[] seq = (int[]) this.sequences.get(this.sequence);

		int frame = seq[2] == 1?seq[(this.frameIndex << 1) + 4]:seq[(this.frameIndex + 4)];

		FrameData frameData = (FrameData) this.frames.get(frame);
		if (bbox >= frameData.boxes.size()) {
			return 0;
		}
		int[] box = (int[]) frameData.boxes.get(bbox);
		return box[1] + this.y;
	}

	private int boxWidth(int bbox) {
		int[] seq = (int[]) this.sequences.get(this.sequence);

		int frame = seq[2] == 1?seq[(this.frameIndex << 1) + 4]:seq[(this.frameIndex + 4)];

		FrameData frameData = (FrameData) this.frames.get(frame);
		if (bbox >= frameData.boxes.size()) {
			return 0;
		}
		int[] box = (int[]) frameData.boxes.get(bbox);
		return box[2];
	}

	private int boxHeight(int bbox) {
		int[] seq = (int[]) this.sequences.get(this.sequence);

		int frame = seq[2] == 1?seq[(this.frameIndex << 1) + 4]:seq[(this.frameIndex + 4)];

		FrameData frameData = (FrameData) this.frames.get(frame);
		if (bbox >= frameData.boxes.size()) {
			return 0;
		}
		int[] box = (int[]) frameData.boxes.get(bbox);
		return box[3];
	}
	public final boolean collidesWithRect(int x, int y, int width, int height) {
		if (!this.visible) {
			return false;
		}
		// Tests against box 0 only, so a frame without boxes is treated as an empty rectangle at
		// 0,0.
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

		int[] seq = (int[]) this.sequences.get(this.sequence);

		int frame = seq[2] == 1?seq[(this.frameIndex << 1) + 4]:seq[(this.frameIndex + 4)];

		FrameData frameData = (FrameData) this.frames.get(frame);
		// The extra image is drawn once at each box's top-left corner, before the parts, so the
		// parts are painted over it.
		if (this.image != null) {
			int cnt = frameData.boxes.size();
			for (int i = 0; i < cnt; i++) {
				int[] box = (int[]) frameData.boxes.get(i);

				// An anchor of 0 is treated by MIDP as top-left.
				g.drawImage(this.image,  this.x + tx + box[0] - alignX, this.y + ty + box[1] - alignY, 0);
			}
		}
		int cnt = frameData.parts.size();
		for (int i = 0; i < cnt; i++) {
			int[] part = (int[]) frameData.parts.get(i);

			int region = part[0];
			int drawX = part[1] + tx + this.x - alignX;
			int drawY = part[2] + ty + this.y - alignY;
			int transform = part[3];

			// Parts are drawn in stored order, so later parts cover earlier ones.
			this.sheet.drawRegion(g, region, drawX, drawY, transform);
		}
	}

	public final void setImage(Image image) {
		this.image = image;
	}

	/**
	 * After release, the getters and paint throw NullPointerException; copies keep their own
	 * references to the shared data.
	 */
	public void release() {
		this.sheet     = null;
		this.frames    = null;
		this.sequences = null;
		this.image     = null;
	}
}
