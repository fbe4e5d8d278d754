package norbevo;

/** interface with a bunch of drawing related booleans */
interface DrawSettings
{ boolean drawVelocities();
  boolean drawBallNums();
  boolean drawAxes();
  boolean antiAlias();
  boolean drawCells();
  boolean drawCellCounts();
  boolean keepAspect();
}
