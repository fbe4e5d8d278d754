/*
 * Objects that can collide. CollisionTimer.cTime and CollisionManager pass a partner of unknown
 * type into these methods, together with the timer or manager itself.
 */
package norbevo;

public interface CollidingObject extends Cloneable
{
  public void collideWith(CollisionManager cm, CollidingObject o);
  public void collideWithWall(CollisionManager cm, Wall w);
  public void collideWithBall(CollisionManager cm, Ball b);
  public double cTimeWith(CollisionTimer ct, CollidingObject o);
  public double cTimeWithWall(CollisionTimer ct, Wall w);
  public double cTimeWithBall(CollisionTimer ct, Ball b);
  public void setTo(CollidingObject o);
  public CollidingObject clone() throws CloneNotSupportedException;
}
