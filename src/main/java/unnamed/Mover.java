package unnamed;

public class Mover
    extends Sprite {
    private PathMover movement;
    private boolean active = false;
    private int upSequence = 3;
    private int downSequence = 0;
    private int leftSequence = 1;
    private int rightSequence = 2;
    private Listener listener = null;

    public Mover(Sprite sprite) {
        super(sprite);
    }

    /**
     * Drops any previous PathMover without disposing it, unlike dispose(), and starts a fresh one
     * built with 1.
     */
    public final void initMovement() {
        this.movement = null;
        this.movement = new PathMover(1);
    }

    public final PathMover getMovement() {
        return this.movement;
    }

    /**
     * Tears down after the base dispose: the current path is disposed and both the path and the
     * listener are cleared. Call initMovement() and setListener() again before the next move.
     */
    public final void dispose() {
        super.dispose();
        if (this.movement != null) {
            this.movement.dispose();
        }
        this.movement = null;
        this.listener = null;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Direction codes map as 0 to upSequence, 1 to downSequence, 2 to leftSequence and 3 to
     * rightSequence. Any other code changes nothing.
     */
    public final void setStep(byte direction, int sequence) {
        if (direction == 1) {
            this.downSequence = sequence;
        }
        if (direction == 0) {
            this.upSequence = sequence;
        }
        if (direction == 2) {
            this.leftSequence = sequence;
        }
        if (direction == 3) {
            this.rightSequence = sequence;
        }
    }

    /**
     * Advances one path step per call, with no effect until initMovement() has run and while the
     * path's state is 1.
     */
    public final void afterPaint() {
        super.afterPaint();
        if (this.movement == null) {
            return;
        }
        try {
            if (this.movement.getState() == 1) {
                return;
            }
            int curX = this.movement.curX;
            int curY = this.movement.curY;
            // face the direction of travel before stepping
            if (curX < this.x) {
                this.setSequence(this.leftSequence);
            }
            else if (curX > this.x) {
                this.setSequence(this.rightSequence);
            }
            else if (curY < this.y) {
                this.setSequence(this.upSequence);
            }
            else if (curY > this.y) {
                this.setSequence(this.downSequence);
            }
            this.setPosition(curX, curY);
            // A positive delay holds frame 0, otherwise the animation advances one frame.
            if (!(this.movement.delay > 0)) {
                this.nextFrame();
            }
            else {
                this.setFrame(0);
            }
            this.movement.update();
            if (this.movement.isFinished()) {
                // Once the path ends, the sequence switches to endSequence and the path resets
                // before the listener is told with event 1001.
                this.setSequence(this.movement.endSequence);
                this.movement.reset();
                if (this.listener != null) {
                    this.listener.onEvent(1001, this);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
