/*
 * Unit tests of the physics: World2 event simulation, PhysicsCollision responses, the collision
 * times of LinearTrajectory and QuadraticTrajectory, Cell's tracking of its earliest pair, and
 * PriorityQueue reordering. Most scenarios are small enough that contact times can be worked out
 * by hand. The expected numbers come from centre distance, summed radii and closing speed.
 */
package norbevo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SimulationTest {

	static final Color C = Color.black;

	/**
	 * Each ball gets its own BallType. The last argument is the ball's start time. d acts as the
	 * radius: two balls with d = 0.5 touch when their centres are 1 apart.
	 */
	static Ball ball(double x, double y, double vx, double vy, double d, double m) {
		return new Ball(null, new Vector(x, y), new BallType(d, m, C), new Vector(vx, vy), 0);
	}

	/**
	 * r[0] and r[1] are the momentum components, and r[2] is the kinetic energy m|v|²/2.
	 */
	static double[] momentumAndEnergy(Ball... bs) {
		double[] r = new double[3];
		for (Ball b : bs) {
			r[0] += b.type.m * b.v.xs[0];
			r[1] += b.type.m * b.v.xs[1];
			r[2] += b.type.m * Vector.dot(b.v, b.v) / 2;
		}
		return r;
	}

	@Test
	void wallAddedAfterABallInItsCellIsQueued() {
		Ball b = ball(2, 5, 1, 0, 0.5, 1);
		List<CollidingObject> os = List.of(b, new Wall(new Vector(-1, 0, 8), -10, 10, C));
		World2 w = new World2(1, 1, new Rectangle2D.Double(0, 0, 10, 10), os, new LinearTrajectory());
		// The wall at x = 8 is met at t = 5.5; by t = 10 the ball is back at x = 3.
		w.simulate(10);
		assertEquals(1, w.n_collisions);
		// b.t is the time of the ball's last change, and p and v hold its state at that time.
		assertEquals(5.5, b.t, 1e-12);
		assertEquals(-1, b.v.xs[0]);
		// 7.5 + (10 - 5.5) * (-1) = 3.
		assertEquals(3, b.p.xs[0] + (10 - b.t) * b.v.xs[0], 1e-12);
	}

	@Test
	void ballsStayInABoxWhoseWallsLieOnTheGridEdge() {
		List<CollidingObject> os = new ArrayList<>();
		Ball[] bs = {ball(-1, -1, 1.3, 0.7, 0.3, 1), ball(1, 0.5, -0.4, 1.1, 0.5, 2), ball(0, 1.2, 0.9, -1.7, 0.2, 0.5)};
		os.addAll(List.of(bs));
		os.add(new Wall(new Vector(1, 0, 2), -2, 2, C));
		os.add(new Wall(new Vector(-1, 0, 2), -2, 2, C));
		os.add(new Wall(new Vector(0, 1, 2), -2, 2, C));
		os.add(new Wall(new Vector(0, -1, 2), -2, 2, C));
		LinearTrajectory ct = new LinearTrajectory();
		// A 4 by 4 grid over a box of side 4 gives unit cells, and the walls lie on the grid's
		// outer edge.
		World2 w = new World2(4, 4, new Rectangle2D.Double(-2, -2, 4, 4), os, ct);
		double[] before = momentumAndEnergy(bs);
		w.simulate(1000);
		assertTrue(w.n_collisions > 100);
		assertTrue(w.n_transports > 100);
		// Only energy is compared, because wall bounces change momentum.
		assertEquals(before[2], momentumAndEnergy(bs)[2], 1e-9);
		Vector p = new Vector(2), v = new Vector(2);
		for (Ball b : bs) {
			// Each ball's stored state is at its own time, so forward brings it to the world's
			// current time before the bounds check.
			ct.forward(b, w.getTime(), p, v);
			for (int d = 0; d < 2; d++)
				assertTrue(Math.abs(p.xs[d]) <= 2 - b.type.d + 1e-9, b.getDetailString());
		}
	}

	@Test
	void ballCollisionsKeepMomentumAndEnergy() {
		LinearTrajectory ct = new LinearTrajectory();
		PhysicsCollision cm = new PhysicsCollision(ct);
		// Head-on with equal masses: the velocities swap.
		Ball a = ball(0, 0, 1, 0, 0.5, 1), b = ball(3, 0, -1, 0, 0.5, 1);
		cm.collide(a, b);
		assertEquals(1, a.t, 1e-12);
		assertArrayEquals(new double[] {-1, 0}, a.v.xs, 1e-12);
		assertArrayEquals(new double[] {1, 0}, b.v.xs, 1e-12);
		// Glancing, with unequal masses.
		a = ball(0, 0, 1, 0, 0.5, 1);
		b = ball(3, 0.6, -1, 0, 0.5, 3);
		double[] before = momentumAndEnergy(a, b);
		cm.collide(a, b);
		assertEquals(a.t, b.t);
		Vector dp = new Vector(2), dv = new Vector(2);
		Vector.sub(dp, b.p, a.p);
		// After the collision both balls are at the same time, with centres exactly the summed
		// radii apart.
		assertEquals(1, Math.sqrt(Vector.dot(dp, dp)), 1e-9);
		assertArrayEquals(before, momentumAndEnergy(a, b), 1e-12);
		Vector.sub(dv, b.v, a.v);
		// Relative velocity along the centre line is positive after the bounce.
		assertTrue(Vector.dot(dp, dv) > 0, "the balls separate");
	}

	@Test
	void wallReflectsTheNormalPartOfTheVelocity() {
		Ball b = ball(0, 3, 1, -2, 0.5, 1);
		// The wall is the line y = 0. Contact comes when 3 - 2t = 0.5, so t = 1.25 and x = 1.25,
		// and vy flips from -2 to 2.
		new PhysicsCollision(new LinearTrajectory()).collide(new Wall(new Vector(0, 1, 0), -5, 5, C), b);
		assertEquals(1.25, b.t, 1e-12);
		assertArrayEquals(new double[] {1.25, 0.5}, b.p.xs, 1e-12);
		assertArrayEquals(new double[] {1, 2}, b.v.xs, 1e-12);
	}

	@Test
	void linearTrajectoryTimes() {
		LinearTrajectory ct = new LinearTrajectory();
		// b starts a time unit earlier; at t = 1 the gap is 3 - 1 and closes at speed 1.
		Ball a = new Ball(null, new Vector(0, 0), new BallType(0.5, 1, C), new Vector(0, 0), 1);
		assertEquals(3, ct.cTime(a, ball(4, 0, -1, 0, 0.5, 1)), 1e-12);
		// The result does not depend on argument order.
		assertEquals(3, ct.cTime(ball(4, 0, -1, 0, 0.5, 1), a), 1e-12);
		assertEquals(Double.POSITIVE_INFINITY, ct.cTime(a, ball(4, 0, 1, 0, 0.5, 1)), "receding");
		// The 1.1 offset is more than the summed radii of 1.
		assertEquals(Double.POSITIVE_INFINITY, ct.cTime(a, ball(4, 1.1, -1, 0, 0.5, 1)), "missing");
		// With offset 0.5 the centres touch at x gap sqrt(1 - 0.25), so 4 - t = sqrt(0.75).
		assertEquals(4 - Math.sqrt(0.75), ct.cTime(a, ball(4, 0.5, -1, 0, 0.5, 1)), 1e-12, "glancing");
		Wall floor = new Wall(new Vector(0, 2, 0), -5, 5, C);
		// The unnormalised normal (0, 2) gives the same 1.25 as (0, 1).
		assertEquals(1.25, ct.cTime(floor, ball(0, 3, 1, -2, 0.5, 1)), 1e-12);
		assertEquals(Double.POSITIVE_INFINITY, ct.cTime(floor, ball(0, 3, 1, 2, 0.5, 1)));
	}

	@Test
	void quadraticTrajectoryFindsTheContactOfApproachingBalls() {
		QuadraticTrajectory ct = new QuadraticTrajectory();
		// Released at rest from -2 and 2, both swing through 0: -2 cos t and 2 cos t touch at
		// 4 cos t = 1.
		Ball a = ball(-2, 0, 0, 0, 0.5, 1), b = ball(2, 0, 0, 0, 0.5, 1);
		double t = ct.cTime(a, b);
		assertEquals(Math.acos(0.25), t, 1e-9);
		Vector p = new Vector(2), v = new Vector(2);
		ct.forward(b, t, p, v);
		// 2 cos(acos 0.25) = 0.5.
		assertArrayEquals(new double[] {0.5, 0}, p.xs, 1e-9);
		// b's orbit keeps it more than 0.95 from a, resting at the centre.
		assertEquals(Double.POSITIVE_INFINITY, ct.cTime(ball(0, 0, 0, 0, 0.4, 1), ball(3, 0, 0.5, 1, 0.4, 1)));
	}

	@Test
	void cellKeepsItsEarliestPair() {
		Cell cell = new Cell("c", new LinearTrajectory());
		// a and b meet at t = 1. a and c close a gap of 9 at speed 2, meeting at 4.5. b and c move
		// together and never meet.
		Ball a = ball(0, 0, 1, 0, 0.5, 1), b = ball(3, 0, -1, 0, 0.5, 1), c = ball(10, 0, -1, 0, 0.5, 1);
		cell.add(a);
		cell.add(b);
		cell.add(c);
		cell.assertOK();
		assertEquals(1, cell.getFirstT(), 1e-12);
		assertSame(a, cell.getFirst());
		assertSame(b, cell.getSecond());
		// b turns to run with a: now it meets c at t = 3, before a meets c at 4.5.
		b.v.xs[0] = 1;
		// update must follow any change to a ball's velocity so the cell recomputes that ball's
		// pairs. b and c now close a gap of 6 at speed 2.
		cell.update(b);
		cell.assertOK();
		assertEquals(3, cell.getFirstT(), 1e-12);
		assertSame(b, cell.getFirst());
		assertSame(c, cell.getSecond());
		cell.remove(b);
		cell.assertOK();
		assertEquals(4.5, cell.getFirstT(), 1e-12);
		assertSame(a, cell.getFirst());
		assertSame(c, cell.getSecond());
		cell.remove(a);
		cell.assertOK();
		// A single ball has no pair, so the earliest time is infinite.
		assertEquals(Double.POSITIVE_INFINITY, cell.getFirstT());
	}

	/**
	 * t is mutable, so any change must be reported through notifyChanged.
	 */
	static class Event implements TimedEvent {
		double t;
		Event(double t) { this.t = t; }
		public double getFirstT() { return t; }
	}

	@Test
	void priorityQueueGivesTheEarliestAfterNotifyChanged() {
		PriorityQueue<Event> q = new PriorityQueue<Event>(2);
		Event[] es = {new Event(5), new Event(3), new Event(8), new Event(1), new Event(9)};
		for (Event e : es)
			q.add(e);
		assertSame(es[3], q.first());
		es[3].t = 10;
		// Raising the earliest event to 10 lets es[1], with t = 3, come first.
		q.notifyChanged(es[3]);
		assertSame(es[1], q.first());
		es[2].t = 0;
		// Lowering an event moves it to the front, so notifyChanged handles both directions.
		q.notifyChanged(es[2]);
		assertSame(es[2], q.first());
		q.assertOK();
	}
}
