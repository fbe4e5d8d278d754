/*
 * Command-line driver. It parses the scene file given as the first argument with the lexer L and
 * parser P, walks the tree with TW, and builds a World2 that uses linear trajectories. It then
 * steps the world until simulated time reaches the second argument, printing an overwriting
 * progress line.
 */
package norbevo;

import antlr.collections.AST;

import java.io.File;
import java.io.FileInputStream;

public class Clocked
{
  public static String getInfoLine(World2 w, double secs)
  {
    // The trailing carriage return lets each progress line overwrite the last; rates are the
    // counts in thousands divided by wall-clock seconds.
    return String.format(
      "sim %5.3f sec  real %5.3f sec  (s/s %5.3f)  " +
      "collisions %5.3f K  (Kc/s %5.3f)   " +
      "transports %5.3f K  (Kt/s %5.3f)" +
      "\r",
      w.getTime(),
      secs,
      w.getTime()/secs,
  
      w.n_collisions/1000.0,
      w.n_collisions/1000.0/secs,

      w.n_transports/1000.0,
      w.n_transports/1000.0/secs);
  }
  

  public static void main(String[] args) throws Exception
  {
    assert args.length == 2;
    File source = new File(args[0]);
    double sim_to = Double.parseDouble(args[1]);
    FileInputStream fis = new FileInputStream(source);
    AST ast;
    try
    {
      L lexer = new L(fis);
      P parser = new P(lexer);
      parser.file();
      ast = parser.getAST();
    }
    finally { fis.close(); }
    TW tw = new TW();
    tw.tree(ast);
    World2 w = new World2(40,40,tw.bbox, tw.os, new LinearTrajectory());

    long t = System.currentTimeMillis();
    double next = 0;
    for (; w.getTime() < sim_to; )
    {
      double secs = (System.currentTimeMillis() -t)/1000.0;
      // next advances by 0.25 only when a line is printed, so after a slow step lines are printed
      // on consecutive iterations until it catches up.
      if (secs > next)
      {
        System.out.printf(getInfoLine(w, secs) + "\r");
      next += 0.25; }
      w.step();
    }
    double secs = (System.currentTimeMillis() -t)/1000.0;
    System.out.printf(getInfoLine(w, secs) + "\n");
  }
}
