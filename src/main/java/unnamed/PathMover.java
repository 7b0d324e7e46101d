/*
 * Moves a point along a list of PathPoints one step per update(), waiting out each point's delay
 * and exposing the position in curX and curY. addPoint appends a point and reloads the current
 * segment, and start() sets the mover running. update() walks toward the next point and advances
 * pointIndex on arrival, and isFinished() reports when it has stopped on the last point. At least
 * one point must be added before update, isFinished or reset is called.
 */
package unnamed;

public final class PathMover {

	/**
	 * 当前路径点索引
	 */
	private int pointIndex = 0;

	/**
	 * 路径点
	 */
	private ObjectList points = null;

	/**
	 * 当前坐标
	 */
	public int curX = 0, curY = 0;

	/**
	 * 延迟
	 */
	public int delay = 0;

	/**
	 * 移动速度
	 */
	public int endSequence = 0;

	/**
	 * 目标坐标
	 */
	private int targetX = 0, targetY = 0;

	/**
	 * 每步移动量
	 */
	private int moveX, moveY;

	/**
	 * 是否X先移动
	 */
	private int mode = 0;

	/**
	 * 状态：0 运行，1 停止
	 */
	private byte state = 1;

	/**
	 * 路径移动器构造方法
	 */
	public PathMover(int unused) {
		// Mode 1 moves along x until it matches the target, then along y.
		mode = 1;
	}

	/**
	 * 移除
	 */
	public final void dispose() {
		if (points != null) {
			points.clear();
			points = null;
		}
	}

	/**
	 * 添加一个点
	 * 
	 * @param point
	 *            路径点
	 */
	public final void addPoint(PathPoint point) {
		if (points == null) {
			points = new ObjectList();
		}
		points.add(point);
		// Reloading also resets curX, curY and delay to the point at pointIndex, so adding points
		// partway along the path snaps the position back to that point.
		loadSegment();
	}

	/**
	 * 加载路径片段
	 */
	private void loadSegment() {
		// 若路径点索引大于等于路径点容量
		if (pointIndex >= points.size()) {
			return;
		}
		// 取得路径点
		PathPoint point = (PathPoint) points.get(pointIndex);
		delay = point.delay;
		curX = point.x;
		curY = point.y;
		// 取得移动点
		moveX = point.stepX;
		moveY = point.stepY;
		// 取得移动速度
		endSequence = point.endSequence;
		// 若路径点索引大于等于路径点容量
		if (pointIndex >= points.size() - 1) {
			return;
		}
		// 取得目标坐标
		PathPoint next = (PathPoint) points.get(pointIndex + 1);
		targetX = next.x;
		targetY = next.y;
		// 确定移动方向
		if (next.x > curX) {
			// Only the step's size comes from the point; its sign is set here to head toward the
			// next point.
			moveX = Math.abs(moveX);
		} else {
			moveX = -Math.abs(moveX);
		}
		if (next.y > curY) {
			moveY = Math.abs(moveY);
		} else {
			moveY = -Math.abs(moveY);
		}
	}

	/**
	 * 更新路径移动器
	 */
	public final void update() {
		// 若状态为停止
		if (state == 1) {
			return;
		}
		// 若路径点索引大于等于路径点
		if (pointIndex >= points.size() - 1) {
			// On the last point the mover stops and reloads that point, which puts curX and curY
			// on its coordinates.
			state = 1;
			loadSegment();
		}
		if (delay > 0) {
			delay--;
			return;
		}
		// 若移动模式为0
		if (mode == 0) {
			// 若当前的点不等于目标坐标
			if (curX != targetX) {
				// Steps while more than one step remains, then snaps to the target. Example: curX
				// 0, targetX 10, moveX 4 gives 4, then 10.
				if (Math.abs(targetX - (curX + moveX)) > Math.abs(moveX)) {
					curX += moveX;
				} else {
					curX = targetX;
				}
			}
			if (curY != targetY) {
				if (Math.abs(targetY - (curY + moveY)) > Math.abs(moveY)) {
					curY += moveY;
				} else {
					curY = targetY;
				}
			}
		} else {
			// 若当前的点不等于目标坐标
			if (curX != targetX) {
				if (Math.abs(targetX - (curX + moveX)) > Math.abs(moveX)) {
					curX += moveX;
				} else {
					curX = targetX;
				}
			} else if (curY != targetY) {
				if (Math.abs(targetY - (curY + moveY)) > Math.abs(moveY)) {
					curY += moveY;
				} else {
					curY = targetY;
				}
			}
		}
		// 若当前点到达目标坐标
		if (curX == targetX && curY == targetY) {
			pointIndex++;
			loadSegment();
		}
	}

	/**
	 * 开始路径移动器
	 */
	public final void start() {
		if (state != 0) {
			state = 0;
		}
	}

	/**
	 * 路径移动器是否完成
	 * 
	 * @return true 是，false 否
	 */
	public final boolean isFinished() {
		if (state == 1 && pointIndex >= points.size() - 1) {
			return true;
		}
		return false;
	}

	/**
	 * 重置状态机
	 */
	public final void reset() {
		pointIndex = 0;
		loadSegment();
	}

	/**
	 * 得到状态
	 * 
	 * @return 状态
	 */
	public final byte getState() {
		return state;
	}
}
