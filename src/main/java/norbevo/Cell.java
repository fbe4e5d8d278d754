/*
 * Keeps the earliest collision among a set of colliding objects, so the next pair to collide can
 * be read without rescanning every pair. An upper-triangular table holds the time from the
 * CollisionTimer for each pair i<j. Each row also caches its own minimum (minct/minci), and the
 * minimum row is kept in minri/minrt. add fills a new column, remove moves the last object into
 * the freed slot and repairs the rows it touched, and update recomputes one object's row and
 * column. getFirst, getSecond and getFirstT then read off the earliest pair and its time.
 */
package norbevo;

import java.util.Arrays;

public class Cell implements TimedEvent
{
  public int num_objects()
  {
    return objects;
  }
  private final String name;
  /**
   * Only the first `objects` slots of bs are occupied; later slots are null.
   */
  private int objects;
  private CollidingObject[] bs;
  /**
   * ctable[i][j] is used only for i<j and holds the collision time of bs[i] with bs[j]; all other
   * cells are NaN.
   */
  private double[][] ctable;
  /**
   * For row i, minci is the column of its smallest time (-1 if unused) and minct is that time (NaN
   * if unused, infinity if the row is empty).
   */
  private int[] minci;
  private double[] minct;
  /**
   * The row whose minct is smallest overall and that time; -1 and infinity when no pair exists.
   */
  private int minri;
  private double minrt;

  final static int VERBOSE=0;
  final static boolean DEBUG = false;
  final CollisionTimer cbb;

  public Cell(String name, CollisionTimer cbb)
  {
    this.name = name;
    this.cbb = cbb;
    objects = 0;
    bs = new CollidingObject[0];
    ctable = new double[0][0];
    minci = new int[0];
    minct = new double[0];
    minri = -1;
    minrt = Double.POSITIVE_INFINITY;
    // Starts from empty arrays so that enlarge's assertion objects == bs.length holds (0 == 0),
    // then grows to 16 slots.
    enlarge(16);
  }

  public String toString() { return name; }

  /**
   * Widens every array to newsize and marks the new slots with NaN in ctable and minct and -1 in
   * minci, the markers that add asserts on. It may only be called when the cell is full.
   */
  private void enlarge(int newsize)
  {
    assert newsize > bs.length;
    assert objects == bs.length;
    assert objects == ctable.length;
    bs = Arrays.copyOf(bs, newsize);
    for (int i=0; i<ctable.length; i++)
    {
      ctable[i] = Arrays.copyOf(ctable[i], newsize);
      Arrays.fill(ctable[i], objects, newsize, Double.NaN);
    }
    ctable = Arrays.copyOf(ctable, newsize);
    // Rows from index `objects` on are created fresh and all NaN.
    for (int i=objects; i<ctable.length; i++)
    {
      ctable[i] = new double[newsize];
      Arrays.fill(ctable[i], Double.NaN);
    }
    minci = Arrays.copyOf(minci, newsize);
    Arrays.fill(minci, objects, minci.length, -1);
    minct = Arrays.copyOf(minct, newsize);
    Arrays.fill(minct, objects, minci.length, Double.NaN);
  }
  public boolean contains(CollidingObject o)
  {
    // Linear search over the whole array including the null tail, compared with equals.
    return Arrays.asList(bs).contains(o);
  }
  /**
   * Appends o at index `objects`, doubling capacity when full (16 to 32 to 64). It fills column
   * newi in each earlier row and lowers that row's minimum, and the global minimum, only when the
   * new time beats them. Row newi has nothing to its right, so its minimum starts at infinity.
   */
  public void add(CollidingObject o)
  {
    assert !contains(o) : o + " already in " + this;
    if (objects == bs.length)
      enlarge(2*bs.length);
    assert objects < bs.length;
    int newi = objects++;
    assert bs[newi] == null;
    bs[newi] = o;
    assert Double.isNaN(minct[newi]);
    assert minci[newi] == -1;
    minct[newi] = Double.POSITIVE_INFINITY;
    for (int i=0; i<newi; i++)
    {
      double t = cbb.cTime(bs[i], o);
      ctable[i][newi] = t;
      if (t < minct[i])
      {
        minct[i] = t;
        minci[i] = newi;
        if (t < minrt)
        {
          minrt = t;
          minri = i;
        }
      }
    }
  }
  /**
   * Removes o by moving the last object (old index `objects` after the decrement) into slot oldi.
   * For example, with 5 objects and oldi 1, bs[1] becomes bs[4]. Row 0 takes its pair time from
   * column 4 into column 1, and rows 2 and 3 hand their column-4 time over to row 1, because the
   * moved object now sits before them.
   */
  public void remove(CollidingObject o)
  {
    int oldi = Arrays.asList(bs).indexOf(o);
    assert oldi != -1 : o + " not present in " + this;
    assert minri != objects;
    objects--;
    if (objects != 0)
    {
      bs[oldi] = bs[objects];
      for (int i=0; i<oldi; i++)
      {
        ctable[i][oldi] = ctable[i][objects];
        ctable[i][objects] = Double.NaN;
        // A row whose minimum was the removed object must rescan; a row whose minimum was the
        // moved object only needs the new index.
        if (minci[i] == oldi)
          recomputeMinC(i);
        else if (minci[i] == objects)
          minci[i] = oldi;
      }
      // Rows after oldi lose their last column, because that pair now lives in row oldi.
      for (int i=oldi+1; i<objects; i++)
      {
        ctable[oldi][i] = ctable[i][objects];
        ctable[i][objects] = Double.NaN;
        // Rows after oldi never point at oldi, since only columns j>i are stored.
        assert minci[i] != oldi;
        if (minci[i] == objects)
          recomputeMinC(i);
      }
      // Row oldi was rebuilt wholesale, so its minimum and then the global minimum are rescanned.
      recomputeMinC(oldi);
      recomputeMinR();
    }
    else
    {
      minrt = Double.POSITIVE_INFINITY;
      minri = -1;
    }
    // Restores the unused-slot markers that add and enlarge assert on.
    bs[objects] = null;
    minci[objects] = -1;
    minct[objects] = Double.NaN;
  }
  /**
   * Recomputes every stored pair involving o, for use after o's trajectory has changed.
   */
  public void update(CollidingObject o)
  {
    int ix = Arrays.asList(bs).indexOf(o);
    assert ix != -1;
    redoObject(ix);
  }

  public CollidingObject getFirst()
  {
    assert minrt != Double.POSITIVE_INFINITY;
    assert minri < bs.length;
    assert minri < objects;
    // The partner column is always greater than the row, because only the upper triangle is
    // stored.
    int curj = minci[minri];
    assert minri < curj;
    return bs[minri];
  }

  public CollidingObject getSecond()
  {
    assert minrt != Double.POSITIVE_INFINITY;
    assert minri < bs.length;
    assert minri < objects;
    int curj = minci[minri];
    assert minri < curj;
    return bs[curj];
  }
  
  /**
   * Applies a collision at `time`. The dp and dv fields are scratch space: forward writes the
   * extrapolated state into them, and that state is copied into the ball before dp and dv are
   * reused for the centre-line geometry.
   */
  abstract class CM extends CollisionManager
  {    
    double time;
    Vector dp = new Vector(0, 0, 0), dv=new Vector(0,0,0);
    public BallTransport collideBalls(Ball b1, Ball b2)
    {
      cbb.forward(b1, time, dp, dv);
      Vector.copy(b1.p, dp);
      Vector.copy(b1.v, dv);
      b1.t = time;
      cbb.forward(b2, time, dp, dv);
      Vector.copy(b2.p, dp);
      Vector.copy(b2.v, dv);
      b2.t = time;
      /* Collision between Ball B1 and Ball B2 */
      Vector.sub(dp, b1.p, b2.p);
      double ldp2 = Vector.dot(dp, dp);
      assert Math.abs(-ldp2 + (b1.type.d + b2.type.d)*(b1.type.d + b2.type.d)) < 1e-3 :
        ldp2 + " should be " + (b1.type.d + b2.type.d) * (b1.type.d + b2.type.d);
      Vector.sub(dv, b1.v, b2.v);
      assert Vector.dot(dp, dv) < 1e-10 : Vector.dot(dp, dv) + " must be negative";
      // v1a and v2a are the velocities' components along the centre line dp, divided by |dp|², so
      // multiplying them by dp gives the projected vector.
      double v1a = Vector.dot(dp, b1.v) / ldp2;
      double v2a = Vector.dot(dp, b2.v) / ldp2;
      double m1 = b1.type.m;
      double m2 = b2.type.m;
      /* Total momentum should be conserved after collision: */
      double dP = 2.0 * (v1a - v2a) / (m1 + m2);
      Vector.addmul(b1.v, b1.v, -m2*dP, dp);
      Vector.addmul(b2.v, b2.v, m1*dP, dp);
      Vector.sub(dv, b1.v, b2.v);
      // Positions carry a third coordinate of 1 and velocities 0; the update along dp must keep
      // that.
      assert b1.v.xs[2] == 0.0; assert b2.v.xs[2] == 0.0;
      assert b1.p.xs[2] == 1.0; assert b2.p.xs[2] == 1.0;
      // After the exchange the balls must be separating, meaning the relative velocity along dp is
      // not negative. If rounding leaves it negative, a nudge along dp is searched for.
      if (Vector.dot(dp, dv) < 0.0)
      {
        System.err.println("Numerical problem detected: " + Vector.dot(dp, dv) + " should be >= 0" +
          " m1: " + m1 + ", m2: " + m2 + ", dP: " + dP);
        // try ever larger corrections in both directions until the balls separate
        double magnitude = Double.MIN_VALUE;
        outer: for (;;)
        {
          for (int sign=-1; sign<=1; sign+=2)
          {
            // Tries -magnitude then +magnitude, doubling the magnitude from Double.MIN_VALUE, and
            // keeps the first candidate that separates the balls.
            double correction = sign*magnitude;
            Vector t1 = new Vector(b1.v);
            Vector t2 = new Vector(b2.v);
            Vector.addmul(t1, t1, -correction*m2*dP, dp);
            Vector.addmul(t2, t2, +correction*m1*dP, dp);
            Vector.sub(dv, t1, t2);
            System.err.println("Using c.f. " + correction + " the dot product has become " + Vector.dot(dp, dv));
            if (Vector.dot(dp, dv) >= 0.0)
            {
              Vector.copy(b1.v, t1);
              Vector.copy(b2.v, t2);
              break outer;
            }
          }
          magnitude *= 2;
        }
      }
      assert Vector.dot(dp, dv) >= 0.0 : Vector.dot(dp, dv);
      return null;
    }
    public BallTransport collideWallBall(Wall b2, Ball b1)
    {
      // The ball is advanced linearly to `time` here, rather than through cbb.forward.
      Vector.addmul(b1.p, b1.p, time - b1.t, b1.v);
      b1.t = time;
      /* Collision between Ball B and Wall W */
      Vector dp = new Vector(0.0, 0.0, 0.0);
      Vector.copy(dp, b2.ab);
      double ldp2 = Vector.dot(dp, dp);
      double v1a = Vector.dot(dp, b1.v) / ldp2;
      /* abz*(abz dot v) is projection of v on abz. It's in the direction of abz,
         so part of the wall-normal.
        We need 2*this part to account for the reflection. */
      Vector.addmul(b1.v, b1.v, -2.0 * v1a, dp);
      assert b1.v.xs[2] == 0.0;
      assert b1.p.xs[2] == 1.0;
      return null;
    }

    public BallTransport collideWalls(Wall b2, Wall b1)
    {
      assert false;
      return null;
    }
  }

  /**
   * Prints the upper triangle with each row's minimum column in parentheses. The last row is
   * omitted because it has no entries.
   */
  public void dumpTable()
  {
    System.out.print("           ");
    for (int j=0; j<objects; j++)
      System.out.printf("%9d ", j);
    System.out.println();
    for (int i=0; i<objects-1; i++)
    {
      System.out.printf("%2d: (%4d) ", i, minci[i]);
      for (int j=0; j<=i; j++)
        System.out.print("          ");
      for (int j=i+1; j<objects; j++)
        System.out.printf("%9.4f ", ctable[i][j]);
      System.out.println();
    }
  }
  /**
   * Recomputes every pair time and checks the cached table, the row minima, the unused-slot
   * markers and the global minimum. The recomputation always runs, but the checks only fire with
   * assertions enabled.
   */
  public void assertOK()
  {
    assert minct.length == ctable.length;
    assert minci.length == ctable.length;
    assert objects <= ctable.length;
    double bestrt = Double.POSITIVE_INFINITY;
    for (int i=0; i<objects-1; i++)
    {
      double bestct = Double.POSITIVE_INFINITY;
      for (int j=0; j<=i; j++)
      {
        assert Double.isNaN(ctable[i][j]);
      }
      for (int j=i+1; j<objects; j++)
      {
        double d = cbb.cTime(bs[i], bs[j]);
        // Both times being infinite counts as a match, because infinity minus infinity is NaN and
        // would fail the tolerance test.
        assert ctable[i][j] == Double.POSITIVE_INFINITY && d == Double.POSITIVE_INFINITY ||
          Math.abs(ctable[i][j] - d) < 1e-6 :
            "ctable[" + i + "][" + j + "] = " + ctable[i][j] + " should be " + d + "\n" +
            "Objects " + bs[i] + " and " + bs[j] + "\n" +
            "Could be due to asymmetry: " + cbb.cTime(bs[j], bs[i]);
        if (ctable[i][j] < bestct)
          bestct = ctable[i][j];
      }
      assert minct[i] == bestct : 
        "minct[" + i + "] = " + minct[i] + " but should be " + bestct;
      if (bestct < bestrt)
        bestrt = bestct;
    }
    for (int i=objects; i<minci.length; i++)
    {
      assert minci[i] == -1 : 
        "minci[" + i + "] = " + minci[i] + " but should be unused";
      assert Double.isNaN(minct[i]) : 
        "minct[" + i + "] = " + minct[i] + " but should be unused";
    }
    assert minrt == bestrt : "minrt = " + minrt + " but should be " + bestrt;
    /* Assert time ordering */
    assert minri == -1 || minrt == minct[minri];
    assert minri == -1 || minct[minri] == ctable[minri][minci[minri]];
  }

  /**
   * Refreshes one cell. The old row minimum is read before the overwrite. A smaller time simply
   * becomes the new minimum, but if the changed cell was the minimum and grew, the whole row must
   * be rescanned.
   */
  private void redoCell(int i, int j)
  {
    assert i < j;
    double oldfirst = minci[i] == -1 ? Double.POSITIVE_INFINITY : ctable[i][minci[i]];
    double t = cbb.cTime(bs[i], bs[j]);
    ctable[i][j] = t;
    if (t < oldfirst)
    {
      minct[i] = t;
      minci[i] = j;
    }
    else if (minci[i] == j)
      recomputeMinC(i);
  }

  private void recomputeMinR()
  {
    minrt = Double.POSITIVE_INFINITY;
    minri = -1;
    // Stops before the last row, which has no pairs to its right.
    for (int i=0; i<objects-1; i++)
    {
      double t = minct[i];
      if (t < minrt)
      {
        minrt = t;
        minri = i;
      }
    }
  }

  /**
   * Rescans row i from the stored table, without calling the timer.
   */
  private void recomputeMinC(int i)
  {
    double bestt = Double.POSITIVE_INFINITY;
    int bestj = -1;
    for (int j=i+1; j<objects; j++)
    {
      double t = ctable[i][j];
      if (t < bestt)
      {
        bestt = t;
        bestj = j;
      }
    }
    minct[i] = bestt;
    minci[i] = bestj;
  }

  /**
   * Column i is refreshed cell by cell in the rows above it, row i is recomputed in full, and then
   * the global minimum is rescanned.
   */
  private void redoObject(int i)
  {
    for (int j=0; j<i; j++)
    {
      redoCell(j, i);
    }
    redoRow(i);
    recomputeMinR();
  }
  private void redoRow(int i)
  {
    double bestt = Double.POSITIVE_INFINITY;
    int bestj = -1;
    for (int j=i+1; j<objects; j++)
    {
      double t = cbb.cTime(bs[i], bs[j]);
      ctable[i][j] = t;
      if (t < bestt)
      {
        bestt = t;
        bestj = j;
      }
    }
    minct[i] = bestt;
    minci[i] = bestj;
  }  

  public double getFirstT()
  {
    return minrt;
  }
}
