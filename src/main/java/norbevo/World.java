package norbevo;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

public class World
{
	Rectangle2D bbox;
	boolean keepAspect;
	CollidingObject[] bs;
	double time = 0;

	/**
	 * ctable[i][j], for i < j, is the predicted collision time of objects i and j; mint[i] and
	 * minj[i] are row i's earliest time and its column (-1 if none); mini and minit give the
	 * earliest row overall.
	 */
	double[][] ctable;
	double[] mint;
	int[] minj;
	int mini;
	double minit;

	static final int VERBOSE = 0;
	static final boolean DEBUG = false;

	public World()
	{
	}

	public World(Rectangle2D bbox, boolean keepAspect, Collection<CollidingObject> os)
	{
		this.bbox = bbox;
		this.keepAspect = keepAspect;
		this.bs = os.toArray(new CollidingObject[os.size()]);
		initialise();
	}

	void initialise()
	{
		// The last object has no later partner, so there are bs.length - 1 rows; an empty world
		// fails with a negative array size.
		ctable = new double[bs.length - 1][];
		mint = new double[bs.length - 1];
		minj = new int[bs.length - 1];

		for(int i = 0; i < ctable.length; i++) {
			ctable[i] = new double[bs.length];
			redoRow(i);
		}
		redoMin();
	}

	/**
	 * end is relative to the current time; afterwards time is endtime, while each ball keeps its
	 * own t and is extrapolated from p and v.
	 */
	public void simulate(double end)
	{
		double endtime = time + end;
		// Uses <= so a collision exactly at endtime is handled in this call; an infinite minit
		// never steps, so mini == -1 is never used.
		while(minit <= endtime) {
			step();
		}
		time = endtime;
	}

	public void step()
	{
		assert mini < bs.length;
		int curj = minj[mini];
		assert mini < curj;
		assert minit >= time : "minit: " + minit + ",  time: " + time;

		CollidingObject co1 = bs[mini];
		CollidingObject co2 = bs[curj];
		time = minit;

		co1.collideWith(cm, co2);

		// Only pairs involving mini or curj change. Rows above mini hold both columns; rows
		// between mini and curj hold only column curj.
		redoRow(mini);
		redoRow(curj);
		for(int r = 0; r < mini; r++) {
			redoCell(r, mini);
			redoCell(r, curj);
		}
		for(int r = mini+1; r < curj; r++) {
			redoCell(r, curj);
		}
		redoMin();

		assert minit == mint[mini];
		assert mint[mini] == ctable[mini][minj[mini]];
	}

	CM cm = new CM();

	class CM extends CollisionManager
	{
		Vector dp = new Vector(0, 0, 0);
		Vector dv = new Vector(0, 0, 0);

		public BallTransport collide(Ball b1, Ball b2)
		{
			// Bring both balls forward to the collision time.
			Vector.addmul(b1.p, b1.p, time - b1.t, b1.v);
			Vector.addmul(b2.p, b2.p, time - b2.t, b2.v);
			b1.t = b2.t = time;

			Vector.sub(dp, b1.p, b2.p);
			double ldp2 = Vector.dot(dp, dp);
			// At contact the centre distance equals the sum of the d values, within 1e-6.
			assert Math.abs(- ldp2 + (b1.type.d + b2.type.d) * (b1.type.d + b2.type.d)) < 1e-6 : ldp2 + " should be " + (b1.type.d + b2.type.d) * (b1.type.d + b2.type.d);

			Vector.sub(dv, b1.v, b2.v);
			assert Vector.dot(dp, dv) < 1e-10 : Vector.dot(dp, dv);

			// Elastic impulse along dp. Example: unit masses, dp = (2,0,0), v1 = (-1,0,0), v2 =
			// (1,0,0) give v1a = -0.5, v2a = 0.5, dP = -1, and the velocities swap.
			double v1a = Vector.dot(dp, b1.v) / ldp2;
			double v2a = Vector.dot(dp, b2.v) / ldp2;

			double m1 = b1.type.m;
			double m2 = b2.type.m;
			double dP = 2 * (v1a - v2a) / (m1 + m2);

			Vector.addmul(b1.v, b1.v, -m2 * dP, dp);
			Vector.addmul(b2.v, b2.v,  m1 * dP, dp);

			// The third coordinate is homogeneous: positions carry 1 and velocities 0, so dotting
			// with (a, b, c) gives a*x + b*y + c.
			assert b1.v.xs[2] == 0;
			assert b2.v.xs[2] == 0;

			assert b1.p.xs[2] == 1;
			assert b2.p.xs[2] == 1;

			// Nudge the velocities until the balls are separating.
			Vector.sub(dv, b1.v, b2.v);
			while(Vector.dot(dp, dv) < 0) {
				System.out.println(Vector.dot(dp, dv));
				Vector.addmul(b1.v, b1.v, -1e-7 * m2 * dP, dp);
				Vector.addmul(b2.v, b2.v,  1e-7 * m1 * dP, dp);
				Vector.sub(dv, b1.v, b2.v);
			}
			assert Vector.dot(dp, dv) >= 0 : Vector.dot(dp, dv);

			return null;
		}

		public BallTransport collide(Wall b2, Ball b1)
		{
			// Bring the ball forward to the collision time.
			Vector.addmul(b1.p, b1.p, time - b1.t, b1.v);
			b1.t = time;

			new Vector(0, 0, 0);
			new Vector(0, 0, 0);
			new Vector(0, 0, 0);
			// Shadows the cm field dp.
			Vector dp = new Vector(0, 0, 0);

			// Reflect the velocity about the wall's normal.
			Vector.copy(dp, b2.abz);
			// v - 2(n.v / n.n)n flips only the normal component; n = (0,1,0), v = (3,-2,0) gives
			// (3,2,0).
			double ldp2 = Vector.dot(dp, dp);
			double v1a = Vector.dot(dp, b1.v) / ldp2;
			Vector.addmul(b1.v, b1.v, -2 * v1a, dp);

			assert b1.v.xs[2] == 0;

			assert b1.p.xs[2] == 1;

			return null;
		}

		public BallTransport collide(Wall b2, Wall b1)
		{
			assert(false);
			return null;
		}

		public BallTransport collide(Boundary b1, Ball b2)
		{
			assert(false);
			return null;
		}

		public BallTransport collide(Boundary b1, Wall b2)
		{
			assert(false);
			return null;
		}

		public BallTransport collide(Boundary b1, Boundary b2)
		{
			assert(false);
			return null;
		}
	}

	public void redoCell(int i, int j)
	{
		assert i < j;
		// A row with no candidate (minj -1) counts as infinitely late.
		double oldfirst = (minj[i] == -1) ? Double.POSITIVE_INFINITY : ctable[i][minj[i]];

		double t = cbb.cTime(time, bs[i], bs[j]);

		assert t >= time;
		ctable[i][j] = t;

		// Strict <, so a tie elsewhere keeps the old minimum; if the old minimum's own cell moved
		// later, the whole row is rescanned.
		if(t < oldfirst) {
			mint[i] = ctable[i][j];
			minj[i] = j;
		} else if(minj[i] == j) {
			double bestt = Double.POSITIVE_INFINITY;
			int bestj = -1;
			for(int c = i+1; c < ctable[i].length; c++) {
				if(ctable[i][c] < bestt) {
					bestt = ctable[i][c];
					bestj = c;
				}
			}
			mint[i] = bestt;
			minj[i] = bestj;
		}
	}

	cTime_Ball_Ball cbb = new cTime_Ball_Ball();

	static class cTime_Ball_Ball
	{
		Vector t1 = new Vector(0, 0, 0);
		Vector t2 = new Vector(0, 0, 0);
		Vector dp = new Vector(0, 0, 0);
		Vector dv = new Vector(0, 0, 0);

		public final double cTime(double time, CollidingObject o1, CollidingObject o2)
		{
			// Compares exact classes, so any Wall subclass goes down the Ball branches and is cast
			// to Ball.
			if(o1.getClass() == Wall.class) {
				if(o2.getClass() == Wall.class) {
					return Double.POSITIVE_INFINITY;
				} else {
					return cTime(time, (Ball) o2, (Wall) o1);
				}
			} else {
				if(o2.getClass() == Wall.class) {
					return cTime(time, (Ball) o1, (Wall) o2);
				} else {
					return cTime(time, (Ball) o1, (Ball) o2);
				}
			}
		}

		public final double cTime(double time, Ball bi, Wall bj)
		{
			// t1 is the position at time 0, p - t*v, so returned times are absolute.
			Vector.addmul(t1, bi.p, -bi.t, bi.v);

			double p_w = Vector.dot(t1, bj.implicit);
			double v_w = Vector.dot(bi.v, bj.implicit);

			// Motion toward the line's positive side moves away, so no collision.
			if(v_w > 0) {
				return Double.POSITIVE_INFINITY;
			}

			double l2 = Vector.dot(bj.abz, bj.abz);
			// Solves p_w + v_w*t = d*|ab|, where the signed distance reaches d.
			double t = (bi.type.d * Math.sqrt(l2) - p_w) / v_w;

			if(t < time) {
				return Double.POSITIVE_INFINITY;
			} else {
				return t;
			}
		}

		public final double cTime(double time, Ball bi, Ball bj)
		{
			Vector.addmul(t1, bi.p, -bi.t, bi.v);
			Vector.addmul(t2, bj.p, -bj.t, bj.v);

			Vector.sub(dp, t1, t2);
			Vector.sub(dv, bi.v, bj.v);

			double dp_dv = Vector.dot(dp, dv);

			// If moving apart, no collision possible
			if(dp_dv > 0) {
				return Double.POSITIVE_INFINITY;
			}

			double dp_dp = Vector.dot(dp, dp);
			double dv_dv = Vector.dot(dv, dv);

			double sr = bi.type.d + bj.type.d;
			double sr2 = sr * sr;

			// Discriminant of dv.dv t^2 + 2 dp.dv t + (dp.dp - sr^2) = 0; !(D >= 0) also rejects
			// NaN, and dv_dv == 0 means no relative motion.
			double D = 4*dp_dv*dp_dv - 4*dv_dv*(dp_dp - sr2);
			if(!(D >= 0) || dv_dv == 0) {
				return Double.POSITIVE_INFINITY;
			} else {
				double half_sqrtD = Math.sqrt(D)/2;
				double tp1 = (-dp_dv - half_sqrtD) / dv_dv;
				double tp2 = (-dp_dv + half_sqrtD) / dv_dv;

				assert tp1 <= tp2;
				assert (D == 0) == (tp1 == tp2);
				assert (tp2 < time) || (time < tp1) || (Math.abs(time-tp1)<1e-4) || (Math.abs(time-tp2)<1e-4) : "tp1: " + tp1 + ", tp2: " + tp2 + ", time: " + time;

				// Roots centred after time mean the balls are still approaching; an existing
				// overlap (tp1 < time) returns time itself.
				if(tp1 + tp2 > 2*time) {
					return Math.max(time, tp1);
				} else {
					return Double.POSITIVE_INFINITY;
				}
			}

		}
	}

	public void redoMin()
	{
		mini = -1;
		minit = Double.POSITIVE_INFINITY;
		for(int i = 0; i < ctable.length; i++) {
			if(mint[i] < minit) {
				minit = mint[i];
				mini = i;
			}
		}
		assert minit >= time;
	}

	public void redoRow(int i)
	{
		double bestt = Double.POSITIVE_INFINITY;
		int bestj = -1;

		// The last object has no row, so calls for it, such as curj == bs.length - 1, return at
		// once.
		if(i == ctable.length) {
			return;
		}

		for(int j = i+1; j < ctable[i].length; j++) {

			double t = cbb.cTime(time, bs[i], bs[j]);

			assert t >= time;
			ctable[i][j] = t;

			if(t < bestt) {
				bestt = t;
				bestj = j;
			}
		}

		mint[i] = bestt;
		minj[i] = bestj;
	}

}
