package unnamed;

public class Mover
    extends Sprite {
    private PathMover movement;
    private boolean active = false;
    private int upStep = 3;
    private int downStep = 0;
    private int leftStep = 1;
    private int rightStep = 2;
    private Listener listener = null;

    public Mover(Sprite sprite) {
        super(sprite);
    }

    /**
     * Drops any previous PathMover without disposing it, unlike update(), and starts a fresh one
     * built with 1.
     */
    public final void initMovement() {
        Mover mover = this;
        this.movement = null;
        this.movement = new PathMover(1);
    }

    public final PathMover getMovement() {
        return this.movement;
    }

    /**
     * Tears down after the base update: the current path is disposed and both the path and the
     * listener are cleared. Call initMovement() and setListener() again before the next move.
     */
    public final void update() {
        super.update();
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
     * Byte codes map as 0 to upStep, 1 to downStep, 2 to leftStep and 3 to rightStep. Any other
     * code changes nothing.
     */
    public final void setStep(byte b, int n) {
        if (b == 1) {
            this.downStep = n;
        }
        if (b == 0) {
            this.upStep = n;
        }
        if (b == 2) {
            this.leftStep = n;
        }
        if (b == 3) {
            this.rightStep = n;
        }
    }

    /**
     * Advances one path step per call, with no effect until initMovement() has run and while the
     * path's state is 1.
     */
    public final void onFinish() {
        super.onFinish();
        if (this.movement == null) {
            return;
        }
        try {
            if (this.movement.getState() == 1) {
                return;
            }
            Mover mover = this;
            PathMover pathMover;
            int curX = (pathMover = this.movement).curX;
            PathMover pathMover2;
            int curY = (pathMover2 = mover.movement).curY;
            // face the direction of travel before stepping
            if (curX < mover.x) {
                mover.setSequence(mover.leftStep);
            }
            else if (curX > mover.x) {
                mover.setSequence(mover.rightStep);
            }
            else if (curY < mover.y) {
                mover.setSequence(mover.upStep);
            }
            else if (curY > mover.y) {
                mover.setSequence(mover.downStep);
            }
            mover.setPosition(curX, curY);
            PathMover pathMover3;
            // A positive delay holds frame 0, otherwise the animation advances one frame.
            if (!((pathMover3 = this.movement).delay > 0)) {
                this.nextFrame();
            }
            else {
                this.setFrame(0);
            }
            this.movement.update();
            if (this.movement.isFinished()) {
                PathMover pathMover4;
                // Once the path ends, the sequence switches to moveSpeed and the path resets
                // before the listener is told with event 1001.
                this.setSequence((pathMover4 = this.movement).moveSpeed);
                this.movement.reset();
                if (this.listener != null) {
                    this.listener.onEvent(1001, this);
                }
            }
            return;
        }
        catch (Exception ex) {
            Exception exception;
            (exception = ex).printStackTrace();
        }
    }
}
