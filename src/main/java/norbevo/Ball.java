/*
 * Holds a ball's motion as a position and velocity valid at time t. Each call hands the ball to
 * the other object, manager or timer, so the overload matching both concrete types runs.
 */
package norbevo;

public class Ball implements CollidingObject {

	final String name; // for debugging, null if not named
	final BallType type;
	final Vector p;
    final Vector v;
    /**
     * p and v describe the ball as of t, not as of the world's time.
     */
    double t; // time at which the ball was last on the above trajectory

    @Override
    public String toString() {
    	return name;
    }

    public String getDetailString() {
        return "p: " + p + ", v: " + v + ", t: " + t;
    }

    public Ball(String name, Vector p, BallType type, Vector v, double t) {
    	assert p.xs.length == 2;
    	assert v.xs.length == 2;
        this.name = name;
        this.type = type;
    	this.p = p;
		this.v = v;
		this.t = t;
	}
    
    public void collideWith(CollisionManager m, CollidingObject o) {
        m.collideWithBall(this, o);
    }

    public void collideWithWall(CollisionManager m, Wall w) {
        m.collide(w, this);
    }

    public void collideWithBall(CollisionManager m, Ball b) {
        m.collide(this, b);
    }

    /**
     * The second hop reaches cTimeWithBall on o, with this ball's type now known.
     */
    public double cTimeWith(CollisionTimer t, CollidingObject o) {
    	return o.cTimeWithBall(t, this);
    }

    public double cTimeWithWall(CollisionTimer t, Wall o) {
    	return t.cTime(o, this);
    }

    public double cTimeWithBall(CollisionTimer t, Ball o) {
    	return t.cTime(this, o);
    }

	public Ball clone() {
		return new Ball(name, new Vector(p), type, new Vector(v), t);
	}
    
    /**
     * p and v are final, so state moves through Vector.copy into the existing vectors.
     */
    public void setTo(CollidingObject o) {
		Ball b = (Ball)o; // careful: b and this may be the same
		Vector.copy(p, b.p);
		Vector.copy(v, b.v);
		t = b.t;
    }
}
