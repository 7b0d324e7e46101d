package unnamed;

/**
 * One point of a walked path: where to go, the step per frame, the sequence to face when the path
 * ends (endSequence) and the frames to wait before moving (delay).
 */
public final class PathPoint {
	/**
	 * Holds values only; the constructor takes them in field order.
	 */
	public int x, y, stepX, stepY, endSequence, delay;

	public PathPoint(int x, int y, int stepX, int stepY, int endSequence, int delay) {
		this.x = x;
		this.y = y;
		this.stepX = stepX;
		this.stepY = stepY;
		this.endSequence = endSequence;
		this.delay = delay;
	}
}
