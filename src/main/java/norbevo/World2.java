/*
 * Runs an event-driven simulation of balls and walls on an Nx by Ny grid of cells covering bbox.
 * Each ball has a BallInfo holding the inclusive range of cells its square of half-width type.d
 * covers on each axis, plus the times its leading edge enters the next cell and its trailing edge
 * leaves one. Cells and BallInfos share one event queue keyed by their first time. Each step takes
 * the earliest event: a BallInfo event moves the ball into or out of a row or column of cells, and
 * a Cell event collides that cell's first two objects. Any change to a cell's members or to a
 * ball's motion is followed by events.notifyChanged so the queue can reorder.
 */
package norbevo;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class World2 {

	final Rectangle2D bbox;
	/**
	 * Every added object, in insertion order; snapshots and the panel read this list, so a ball's
	 * index here is its drawn number.
	 */
	final ArrayList<CollidingObject> bs;
	final int Nx, Ny;
	/**
	 * Maps each ball to its cell range and crossing times; only balls are entered, walls have no
	 * entry.
	 */
	private final HashMap<Ball, BallInfo> ballInfos = new HashMap<Ball, BallInfo>();
	final PriorityQueue<TimedEvent> events = new PriorityQueue<TimedEvent>();
	final Cell[][] cs;
	final CollisionTimer ct;
	final PhysicsCollision cm;
	double time = 0;
	double n_collisions = 0;
	double n_transports = 0;
	final static int VERBOSE = 0;
	final static boolean DEBUG = false;
	public int getObjectCount() {
		return bs.size();
	}
	public double getTime() {
		return time;
	}
	/**
	 * With bbox x from 0 to 10 and Nx = 5, i = 2 gives 0 + 2*10/5 = 4.0; i = Nx gives the right
	 * edge.
	 */
	public double getHdiv(int i) {
		assert 0 <= i && i <= Nx;
		return bbox.getX() + i*bbox.getWidth()/Nx;
	}
	public double getVdiv(int i) {
		assert 0 <= i && i <= Ny;
		return bbox.getY() + i*bbox.getHeight()/Ny;
	}
	public double getDiv(int m, int d) {
		// A ball never leaves the grid, so the outer lines are never crossed: as -/+ infinity they
		// give an infinite crossing time.
		if (m == 0)
			return Double.NEGATIVE_INFINITY;
		// d is the axis: 0 means x and columns (Nx), 1 means y and rows (Ny).
		if (m == (d==0? Nx : Ny))
			return Double.POSITIVE_INFINITY;
		return d==0? getHdiv(m) : getVdiv(m);
	}
	public int getVcell(double y) {
		assert bbox.getY() <= y && y <= bbox.getY() + bbox.getHeight() : y + " not in " + bbox;
		return (int)(Ny * (y - bbox.getY())/bbox.getHeight());
	}
	/**
	 * Truncates the scaled offset: with x from 0 to 10 and Nx = 5, x = 3 gives (int)(5*3/10) = 1.
	 */
	public int getHcell(double x) {
		assert bbox.getX() <= x && x <= bbox.getX() + bbox.getWidth() : x + " not in " + bbox;
		return (int)(Nx * (x - bbox.getX())/bbox.getWidth());
	}
	public int getCell(double v, int d) {
		return d==0? getHcell(v) : getVcell(v);
	}
	/**
	 * Takes row then column, matching the cs[y][x] layout.
	 */
	public void getCellRect(int y, int x, Rectangle2D r2) {
		r2.setFrameFromDiagonal(getHdiv(x), getVdiv(y), getHdiv(x+1), getVdiv(y+1));
	}
	
	
	// Computes, per axis, when the ball next enters a new cell row/column and when it leaves its trailing one.
	public void recompute(BallInfo ni) {
		Ball b = ni.ball;
		for (int d = 0; d <= 1; ++d) {
			if (b.v.xs[d] < 0) {
				// Moving left, the leading edge p - d reaches the lower line of column fst, and
				// the trailing edge p + d leaves column lst at that column's lower line.
				ni.tintro[d] = b.t + (getDiv(ni.fst[d], d) - (b.p.xs[d] - b.type.d))/b.v.xs[d];
				ni.texit[d] = b.t + (getDiv(ni.lst[d], d) - (b.p.xs[d] + b.type.d))/b.v.xs[d];
			} else if (b.v.xs[d] > 0) {
				// Moving right with x from 0 to 10, Nx = 5, p = 3, d = 0.5, v = 1, t = 0: fst =
				// lst = 1, so tintro = (4 - 3.5)/1 = 0.5 and texit = (4 - 2.5)/1 = 1.5.
				ni.tintro[d] = b.t + (getDiv(ni.lst[d]+1, d) - (b.p.xs[d] + b.type.d))/b.v.xs[d];
				ni.texit[d] = b.t + (getDiv(ni.fst[d]+1, d) - (b.p.xs[d] - b.type.d))/b.v.xs[d];
			} else {
				ni.tintro[d] = Double.POSITIVE_INFINITY;
				ni.texit[d] = Double.POSITIVE_INFINITY;
			}
		}
		ni.updateFirstT();
	}
	/**
	 * Recomputes the same formulas as recompute and checks the cached times within 1e-10, so it
	 * catches a tintro or texit left stale by an incremental update; it only has effect with
	 * assertions enabled.
	 */
	public void assertOK(BallInfo ni) {
		Ball b = ni.ball;
		for (int d = 0; d <= 1; ++d) {
			double tin,tx;
			if (b.v.xs[d] < 0) {
				tin = b.t + (getDiv(ni.fst[d], d) - (b.p.xs[d] - b.type.d))/b.v.xs[d];
				tx = b.t + (getDiv(ni.lst[d], d) - (b.p.xs[d] + b.type.d))/b.v.xs[d];
			} else if (b.v.xs[d] > 0) {
				tin = b.t + (getDiv(ni.lst[d]+1, d) - (b.p.xs[d] + b.type.d))/b.v.xs[d];
				tx = b.t + (getDiv(ni.fst[d]+1, d) - (b.p.xs[d] - b.type.d))/b.v.xs[d];
			} else {
				tin = Double.POSITIVE_INFINITY;
				tx = Double.POSITIVE_INFINITY;
			}
			assert tin == ni.tintro[d] || Math.abs(tin - ni.tintro[d]) < 1e-10 : ni.tintro[d] + " should be " + tin;
			assert tx == ni.texit[d] || Math.abs(tx - ni.texit[d]) < 1e-10 : ni.texit[d] + " should be " + tx;
		}
		assert ni.firstt == Math.min(Math.min(ni.tintro[0],ni.tintro[1]), Math.min(ni.texit[0], ni.texit[1]));
	}
	
	
	/**
	 * keepAspect is a drawing setting; the simulation does not depend on it.
	 */
	public World2(int Nx, int Ny, Rectangle2D bbox, boolean keepAspect, Collection<? extends CollidingObject> objects, CollisionTimer ct) {
		this(Nx, Ny, bbox, objects, ct);
	}

	/**
	 * Cells are created and queued before any object is added, because adding an object notifies
	 * the queue about each cell it enters.
	 */
	public World2(int Nx, int Ny, Rectangle2D bbox, Collection<? extends CollidingObject> objects, CollisionTimer ct) {
		this.bbox = bbox;
		this.bs = new ArrayList<CollidingObject>();
		this.Nx = Nx;
		this.Ny = Ny;
		this.ct = ct;
		cs = new Cell[Ny][Nx];
		cm = new PhysicsCollision(ct);
		for (int y = 0; y < Ny; ++y)
			for (int x = 0; x < Nx; ++x) {
				Cell c = cs[y][x] = new Cell("cell[" + y + "][" + x + "]", ct);
				events.add(c);
			}
		for (CollidingObject object : objects)
			add(object);
	}
	
	/**
	 * A wall goes into every cell whose rectangle its line intersects, which tests all Nx*Ny
	 * cells. A ball goes into every cell in its covered range.
	 */
	public void add(CollidingObject object) {
		Rectangle2D r2 = new Rectangle2D.Double();
		if (object instanceof Wall) {
			Wall wall = (Wall) object;
			for (int y = 0; y < Ny; ++y) 
				for (int x = 0; x < Nx; ++x) { 
					getCellRect(y, x, r2); 
					if (wall.line1.intersects(r2)) 
						add(cs[y][x], wall); 
				}
		} else if (object instanceof Ball) {
			Ball ball = (Ball) object;
			BallInfo ni = new BallInfo(ball);
			for (int d = 0; d <= 1; ++d) {
				// The ball's square spans p - d to p + d, so fst and lst are the cells under its
				// low and high edges.
				ni.fst[d] = getCell(ball.p.xs[d] - ball.type.d, d);
				ni.lst[d] = getCell(ball.p.xs[d] + ball.type.d, d);
				assert ni.fst[d] <= ni.lst[d];
			}
			// Computes firstt before the BallInfo enters the queue, which orders by that time.
			recompute(ni);
			ballInfos.put(ball, ni);
			events.add(ni);
			for (int y = ni.fst[1]; y <= ni.lst[1]; ++y)
				for (int x = ni.fst[0]; x <= ni.lst[0]; ++x)
					add(cs[y][x], ball);
		} else {
			assert false;
		}
		bs.add(object);
			
	}
	
	/**
	 * Processes every event due at or before the end of the step, then moves the clock to exactly
	 * time + stepLength. Balls keep their own reference time, so a step with no events only moves
	 * the clock.
	 */
	public void simulate(double stepLength) {
		assert stepLength >= 0;
		double etime = time + stepLength;
		while (etime >= events.first().getFirstT())
			step();
		assert time <= etime;
		time = etime;
	}
	
	public Snapshot snap() {
		return new Snapshot(time, bs);
	}
	public void snap(Snapshot s) {
		s.setTo(time, bs);
	}
	
	/**
	 * Handles transport events until a cell event is at the head, then performs exactly that one
	 * collision.
	 */
	public void singleCollision() {
		while (events.first() instanceof BallInfo)
			stepTransport();
		stepCell();
	}
	
	public void step() {
		TimedEvent event = events.first();
		if (event instanceof BallInfo) {
			stepTransport();
		} else {
			stepCell();
		}
	}
	private void stepTransport() {
		BallInfo ni = (BallInfo) events.first();
		// Picks the axis whose next crossing comes first; on a tie the y axis (1) is chosen.
		stepTransport(ni, Math.min(ni.tintro[0], ni.texit[0]) < Math.min(ni.tintro[1], ni.texit[1])? 0 : 1);
		events.notifyChanged(ni);
		++n_transports;
	}
	private void add(Cell cell, CollidingObject object) {
		cell.add(object);
		events.notifyChanged(cell);
	}
	private void remove(Cell cell, CollidingObject object) {
		cell.remove(object);
		events.notifyChanged(cell);
	}
	/**
	 * Enters a new row or column when tintro comes first; on a tie it leaves the trailing one.
	 * Entering adds the ball to every cell of the new line across its span on the other axis, and
	 * leaving removes it from every cell of the old line; then only the crossing time that changed
	 * is recomputed.
	 */
	private void stepTransport(BallInfo ni, int d) {
		Ball b = ni.ball;
		if (ni.tintro[d] < ni.texit[d]) {
			time = ni.tintro[d];
			if (b.v.xs[d] < 0) {
				--ni.fst[d];
				assert ni.fst[d] >= 0;
				for (int x = ni.fst[1-d]; x <= ni.lst[1-d]; ++x) 
					add(d==1? cs[ni.fst[d]][x] : cs[x][ni.fst[d]], b);
				ni.tintro[d] = b.t + (getDiv(ni.fst[d], d) - (b.p.xs[d] - b.type.d))/b.v.xs[d];
				assert ni.tintro[d] >= time;
			} else {
				++ni.lst[d];
				assert ni.lst[d] < (d==0? Nx : Ny);
				for (int x = ni.fst[1-d]; x <= ni.lst[1-d]; ++x) 
					add(d==1? cs[ni.lst[d]][x] : cs[x][ni.lst[d]], b);
				ni.tintro[d] = b.t + (getDiv(ni.lst[d]+1, d) - (b.p.xs[d] + b.type.d))/b.v.xs[d];
				assert ni.tintro[d] >= time;
			}
		} else {
			time = ni.texit[d];
			assert b.v.xs[d] != 0;
			if (b.v.xs[d] < 0) {
				for (int x = ni.fst[1-d]; x <= ni.lst[1-d]; ++x) 
					remove(d==1? cs[ni.lst[d]][x] : cs[x][ni.lst[d]], b);
				--ni.lst[d];
				ni.texit[d] = b.t + (getDiv(ni.lst[d], d) - (b.p.xs[d] + b.type.d))/b.v.xs[d];
				assert ni.texit[d] >= time;
			} else {
				for (int x = ni.fst[1-d]; x <= ni.lst[1-d]; ++x) 
					remove(d==1? cs[ni.fst[d]][x] : cs[x][ni.fst[d]], b);
				++ni.fst[d];
				ni.texit[d] =  b.t + (getDiv(ni.fst[d]+1, d) - (b.p.xs[d] - b.type.d))/b.v.xs[d];
				assert ni.texit[d] >= time;
			}
		}
		ni.updateFirstT();
	}
	/**
	 * Called after a collision changes a ball's motion: its crossing times are recomputed and each
	 * cell it covers is told and requeued. Walls are skipped, since they have no BallInfo.
	 */
	private void notifyChanged(CollidingObject cobject) {
		if (cobject instanceof Wall)
			return;
		assert cobject instanceof Ball;
		Ball ball = (Ball) cobject;
		BallInfo ni = ballInfos.get(ball);
		recompute(ni);
		events.notifyChanged(ni);
		for (int y = ni.fst[1]; y <= ni.lst[1]; ++y)
			for (int x = ni.fst[0]; x <= ni.lst[0]; ++x) { 
				Cell cell = cs[y][x]; 
				cell.update(ball); 
				events.notifyChanged(cell); 
			}
	}
	private void stepCell() {
		Cell cell = (Cell) events.first();
		// The clock jumps to the cell's earliest collision; both objects are then refreshed,
		// because a collision changes the motion of each.
		time = cell.getFirstT();
		CollidingObject first = cell.getFirst();
		CollidingObject second = cell.getSecond();
		first.collideWith(cm, second);
		notifyChanged(first);
		notifyChanged(second);
		++n_collisions;
	}
	/**
	 * Checks cell membership against geometry at the current time: a ball overlapping a cell by
	 * more than eps must be in it, and one clear of it by more than eps must not be. Cases within
	 * eps of a boundary are not checked either way.
	 */
	private void assertOK() {
		Vector pos = new Vector(2);
		Vector vel = new Vector(2);
		Rectangle2D r2 = new Rectangle2D.Double();
		for (CollidingObject object : bs) {
			if (!(object instanceof Ball))
				continue;
			Ball ball = (Ball) object;
			for (int y = 0; y < Ny; ++y) {
				for (int x = 0; x < Nx; ++x) {
					ct.forward(ball, time, pos, vel);
					getCellRect(y, x, r2);
					final double eps = 0.0001;
					if (pos.xs[0] + ball.type.d - eps >= r2.getX() && pos.xs[0] - ball.type.d + eps <= r2.getX() + r2.getWidth() && pos.xs[1] + ball.type.d - eps >= r2.getY() && pos.xs[1] - ball.type.d + eps <= r2.getY() + r2.getHeight())
						assert cs[y][x].contains(ball) : "at time " + time + "  " + ball + " should be in " + cs[y][x];
					if (pos.xs[0] + ball.type.d + eps < r2.getX() || pos.xs[0] - ball.type.d - eps > r2.getX() + r2.getWidth() || pos.xs[1] + ball.type.d + eps < r2.getY() || pos.xs[1] - ball.type.d - eps > r2.getY() + r2.getHeight())
						assert !cs[y][x].contains(ball) : "at time " + time + "  " + ball + " should not be in " + cs[y][x];
				}
			}
		}
		for (BallInfo ni : ballInfos.values())
			assertOK(ni);
	}
	
	
	/**
	 * fst and lst are inclusive cell indices per axis (0 = x, 1 = y). tintro and texit are
	 * absolute times, infinite when the ball is still on that axis.
	 */
	static class BallInfo implements TimedEvent {
		int[] fst = new int[2];
		int[] lst = new int[2];
		double[] tintro = new double[2];
		double[] texit = new double[2];
		double firstt;
		final Ball ball;
		BallInfo(Ball ball) {
			this.ball = ball;
		}
		public String toString() {
			return String.format("[%d,%d] x [%d,%d]   i%5.3f x%5.3f  i%5.3f  x%5.3f", fst[0], lst[0], fst[1], lst[1], tintro[0], texit[0], tintro[1], texit[1]);
		}
		/**
		 * Must run after any change to tintro or texit, because the queue orders by the cached
		 * firstt.
		 */
		public void updateFirstT() {
			firstt = Math.min(Math.min(tintro[0],tintro[1]),Math.min(texit[0],texit[1]));
		}
		public double getFirstT() {
			return firstt;
		}
	}
}
