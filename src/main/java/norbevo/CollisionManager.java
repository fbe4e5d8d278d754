/*
 * Declares collide for each pair of concrete types; the helpers forward to the partner object and
 * pass this manager along.
 */
package norbevo;

public abstract class CollisionManager
{
  public abstract void collide(Ball o, Ball ai);
  public abstract void collide(Wall o, Ball ai);
  public abstract void collide(Wall o, Wall ai);
  
  public void collideWithBall(Ball b, CollidingObject o)
  {
    o.collideWithBall(this, b);
  }
  public void collideWithWall(Wall w, CollidingObject o)
  {
    o.collideWithWall(this, w);
  }
}
