/*
 * cTime for two generic objects delegates to the first object's cTimeWith; forward extrapolates a
 * ball's state to time t.
 */
package norbevo;

public abstract class CollisionTimer
{
  public final double cTime(CollidingObject o1, CollidingObject o2)
  {
    return o1.cTimeWith(this, o2);
  }
  abstract double cTime(final Ball bi, final Ball bj);
  abstract double cTime(final Wall bj, final Ball bi);
  abstract double cTime(final Wall o1, final Wall o2);
  abstract void forward(Ball bi, double t, Vector dp, Vector dv);
}
