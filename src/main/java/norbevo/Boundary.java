package norbevo;

import java.awt.Color;
import java.awt.geom.Line2D;

/**
 * An implicit line a*x + b*y + c = 0 with implicit holding (a, b, c); entry tells the crossing
 * direction.
 */
public class Boundary implements CollidingObject {

	
    final Vector implicit;
    final Vector abz; // abz as a normal vector (z=0)
    final double drawextentFrom;
    final double drawextentTo;
    final Line2D line1;

	Color c;
    boolean entry; // true if crossing into the cell, false means crossing out of the cell
    Cell neighbour;
    
    public Boundary(Vector implicit, double drawextentFrom, double drawextentTo, Color c, boolean entry, Cell neighbour) {
    	this.implicit = implicit;
    	this.abz = new Vector(implicit);
    	this.drawextentFrom = drawextentFrom;
    	this.drawextentTo = drawextentTo;
    	this.c = c;
    	this.entry = entry;
    	this.neighbour = neighbour;
    	abz.xs[abz.xs.length-1] = 0;
    	// v = a*a + b*b, which must be positive for the line to exist.
    	double v = Vector.dot(abz, abz);
    	assert v > 0;
        // (px, py) is the point of the line nearest the origin, so a*px + b*py + c = 0.
        double px = -implicit.xs[0]*implicit.xs[2]/v;
        double py = -implicit.xs[1]*implicit.xs[2]/v;
        // Runs along (-b, a) / v from drawextentFrom to drawextentTo. For (0, -1, 5): v = 1,
        // nearest point (0, 5), segment from (from, 5) to (to, 5).
        line1 = new Line2D.Double(px + drawextentFrom * -implicit.xs[1]/v, py + drawextentFrom * implicit.xs[0]/v, 
        		px + drawextentTo * -implicit.xs[1]/v, py + drawextentTo * implicit.xs[0]/v);
	}

	public BallTransport collideWith_2(CollisionManager m, CollidingObject o) {
		return m.collideWithBoundary(this, o);
	}
	public BallTransport collideWithBoundary(CollisionManager m, Boundary w) {
		// Boundary-boundary and boundary-wall pairs are not expected; with assertions off null is
		// returned.
		assert false; // should never happen
		return null;
	}

	public BallTransport collideWithWall_2(CollisionManager m, Wall w) {
		assert false; // should never happen
		return null;
	}
	
	public BallTransport collideWithBall_2(CollisionManager m, Ball b) {
		return m.collide(this, b);
	}

	public double cTimeWith(double time, CollisionTimer t, CollidingObject o) {
		return o.cTimeWithBoundary(time, t, this);
	}

	public double cTimeWithWall(double time, CollisionTimer t, Wall o) {
		return t.cTime(time, this, o);
	}

	public double cTimeWithBall(double time, CollisionTimer t, Ball o) {
		return t.cTime(time, this, o);
	}

	public double cTimeWithBoundary(double time, CollisionTimer t, Boundary o) {
		return t.cTime(time, this, o);
	}

}
