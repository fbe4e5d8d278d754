package norbevo;

import java.awt.Color;
import java.awt.geom.Line2D;

public class Wall
implements CollidingObject
{
	final Vector ab;
	final double c;
	final double drawextentFrom;
	final double drawextentTo;
	final java.awt.geom.Line2D line1;
	java.awt.Color color;

	/**
	 * implicit holds (a, b, c) of the line a*x + b*y + c == 0; only its first three entries are
	 * read, and a, b must not both be zero.
	 */
	public Wall(Vector implicit,
			double drawextentFrom, double drawextentTo,
			Color color)
	{
		this.ab = new Vector(implicit.xs[0], implicit.xs[1]);
		this.c = implicit.xs[2];
		this.drawextentFrom = drawextentFrom;
		this.drawextentTo = drawextentTo;
		this.color = color;

	      // The line is now parameterised as a vector P and a direction vector V.
	      // (P, V are x,y points in 2d, so P.xs[0] is x co-ord, P.xs[1] is y etc.)

	      // P and V determined by line equation:
	      //    ab.xs[0]*x + ab.xs[1]*y + c == 0
	      // by substituting [x,y] = P + lam*V, and solving for P and V.

	      // The values of P and V are:
	      // P == - ab*c / ab.ab
	      // V == [-ab.xs[1], ab.xs[0]] / ab.ab

	      // Letting lam=drawextentFrom and lam=drawextentTo gives the line's end points.

	      double v = Vector.dot(ab, ab);
	      assert v > 0;
	      double px = - implicit.xs[0] * implicit.xs[2] / v;
	      double py = - implicit.xs[1] * implicit.xs[2] / v;

	      // Example: implicit (0, 1, -2) gives v = 1, P = (0, 2), V = (-1, 0); extents -5 and 5
	      // give the segment (5, 2) to (-5, 2).
	      line1 = new Line2D.Double(px + drawextentFrom * -implicit.xs[1] / v,
	                                py + drawextentFrom * implicit.xs[0] / v,
	                                px + drawextentTo * -implicit.xs[1] / v,
	                                py + drawextentTo * implicit.xs[0] / v);

	}

	public void collideWith(CollisionManager m, CollidingObject o)
	{
		m.collideWithWall(this, o);
	}

	public void collideWithWall(CollisionManager m, Wall w)
	{
		// World's timer returns infinity for wall pairs, so they are never scheduled here.
		throw new Error("Wall-wall collision not implemented");
	}

	public void collideWithBall(CollisionManager m, Ball b)
	{
		m.collide(this, b);
	}

	public double cTimeWith(CollisionTimer t, CollidingObject o)
	{
		// Double dispatch: o picks its Wall-specific method, so the pair resolves to both concrete
		// types.
		return o.cTimeWithWall(t, this);
	}

	public double cTimeWithWall(CollisionTimer t, Wall o)
	{
		return t.cTime(this, o);
	}

	public double cTimeWithBall(CollisionTimer t, Ball o)
	{
		return t.cTime(this, o);
	}

	public CollidingObject clone()
	throws CloneNotSupportedException
	{
		return (CollidingObject) super.clone();
	}

	public void setTo(CollidingObject o)
	{
	}

}
