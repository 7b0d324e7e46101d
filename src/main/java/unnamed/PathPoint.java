package unnamed;

/**
 * One point of a walked path: where to go, the step per frame, the sequence to face when the path
 * ends (speed) and the frames to wait before moving (delay).
 */
public final class PathPoint {
	public int x, y, stepX, stepY, speed, delay;

	public PathPoint(int x, int y, int stepX, int stepY, int speed, int delay) {
		this.x = x;
		this.y = y;
		this.stepX = stepX;
		this.stepY = stepY;
		this.speed = speed;
		this.delay = delay;
	}
}
