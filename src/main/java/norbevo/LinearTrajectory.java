package norbevo;

/**
 * The scratch vectors are overwritten by every call, so one instance must not serve two threads at
 * once.
 */
public class LinearTrajectory extends CollisionTimer
{
  final Vector dp = new Vector(0.0, 0.0);
  final Vector dv = new Vector(0.0, 0.0);
  final Vector pit = new Vector(0.0, 0.0);
  final Vector pjt = new Vector(0.0, 0.0);

  public final double cTime(final Wall bj, final Ball bi)
  {
    /* Collision between a wall and a ball moving on linear
      trajectory.
      Distance between ball centre, xy and wall, xy is
      (p(0) + t*v(0))*ab(0) + (p(1) + t*v(1))*ab(1) + c
      = p_w + t*v_w
      Collision occurs when this is bi.type.d * size(ab)
      (magnitude of ab dot bi.type.d = distance)
      t = (bi.type.d*size(ab) - p_w)/v_w
      where v_w = bi.v dot ab, p_w = p dot ab + c
      However, if v_w is positive, ball won't move in that
      direction, so no collision will occur. */
    final double v_w = Vector.dot(bi.v, bj.ab);
    // The ball is moving away or parallel to the wall. Including zero also avoids dividing by
    // zero.
    if (v_w >= 0.0)
      return Double.POSITIVE_INFINITY;
    // pit is the position extrapolated back to time 0, so the solved t is an absolute time.
    Vector.addmul(pit, bi.p, -bi.t, bi.v);
    final double p_w = Vector.dot(pit, bj.ab) + bj.c;
    final double l2 = Vector.dot(bj.ab, bj.ab);
    final double t = (bi.type.d*Math.sqrt(l2) - p_w)/v_w;
    assert t >= bi.t : bi + " ended up behind " + bj;
    return t;
  }
  public final double cTime(Ball bi, Ball bj)
  {
    /* Collision between two balls on linear trajectories
      Let r(t) be the vector from i's centre to j's centre.
      This is l + m.t
      where l is pj - pi
        and m is vj - vi
      When r(t) is bi.type.d(i) + bi.type.d(j), the distance from
      centre to centre, the balls collide.
      let B = m.m = |m|^2
          C = l.l = |l|^2
          A = l.m = dot(l, m)
          D = bi.type.d(i) + bi.type.d(j), and
      Then we solve |l + m.t| = D
      =>  (l + m.t).(l + m.t) = D^2
      =>  B.t^2 + 2A.t + (C - D^2) = 0
      =>  t = (-A +- sqrt(A*A - B*(C - D*D))) / B
      One solution is the point in time of the collision,
      and the other is after the collision of course, and to
      be discarded. Rather, pick the sign so that even if
      the balls occupy each other's space, they will leave.
      If the two balls move in parallel, they may be a constant
      distance apart.
    */

    final double maxt = Math.max(bi.t, bj.t);
    // Each ball stores its position at its own t. Both are moved to the later of the two times,
    // and the result is offset from maxt.
    Vector.addmul(pit, bi.p, maxt - bi.t, bi.v);
    Vector.addmul(pjt, bj.p, maxt - bj.t, bj.v);

    Vector.sub(dp, pjt, pit);
    Vector.sub(dv, bj.v, bi.v);
    final double dp_dv = Vector.dot(dp, dv);
    /* If dot(dp, dv) is negative, the balls are getting closer,
      otherwise they are receding. */
    if (dp_dv >= 0.0)
      return Double.POSITIVE_INFINITY;

    /* bi.type.d(i) + bi.type.d(j), see below */
    final double dp_dp = Vector.dot(dp, dp);
    final double sr = bi.type.d + bj.type.d;
    final double sr2 = sr*sr;

    assert dp_dp >= sr2 - 1e-10 : "balls inside each other by " + (sr2 - dp_dp);
    // Touching or slightly overlapping while approaching counts as a collision right now.
    if (dp_dp <= sr2)
    /* balls overlap: push apart. */
      return maxt;

    final double dv_dv = Vector.dot(dv, dv);
    // A negative dp_dv already implies dv is nonzero.
    assert dv_dv > 0.0;
    // This is a quarter of the discriminant because the linear coefficient is 2A, so its root is
    // half the full root.
    final double quart_D = dp_dv*dp_dv - dv_dv*(dp_dp - sr2);

    // A negative value means the closest approach exceeds sr, so they miss.
    if (quart_D >= 0.0)
    { final double half_sqrtD = Math.sqrt(quart_D);
      // The minus sign picks the earlier root, first contact. For dp=(3,0), dv=(-1,0) and sr=1:
      // quart_D=1 and tp1=2, when the distance is 1.
      final double tp1 = (-dp_dv - half_sqrtD)/dv_dv;
        assert tp1 >= 0.0 : tp1 + " between " + bi + " and " + bj;
      if (tp1 < 0.0)
      {
        System.err.println("in the past by " + tp1);
        System.err.println("quart_D: " + quart_D);
        System.err.println("dvdv: " + dv_dv + "  dvdp: " + dp_dv + "  dpdp: " + dp_dp);
      }
      return maxt + tp1;
    }
    else
      return Double.POSITIVE_INFINITY;
  }

  /**
   * Walls never collide with each other.
   */
  public double cTime(Wall o1, Wall o2)
  {
    return Double.POSITIVE_INFINITY;
  }

  /**
   * Linear extrapolation to t. The velocity is unchanged.
   */
  void forward(Ball bi, double t, Vector p, Vector v)
  {
    Vector.addmul(p, bi.p, t - bi.t, bi.v);
    Vector.copy(v, bi.v);
  }
}
