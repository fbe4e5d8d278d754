/*
 * Renders a simulation to numbered PNG frames. One producer thread snapshots the world, advances
 * it by dt_frame, and queues each snapshot with its output file. The remaining threads take
 * snapshots from the bounded queue and draw and write them concurrently. A snapshot with a null s
 * tells a drawer to stop, so the producer sends one per drawer, and main joins all threads.
 */
package norbevo;

import antlr.collections.AST;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

import javax.imageio.ImageIO;

public class FrameDumper
{ public static World2 load(String fname)
    throws Exception
  { FileInputStream fis = new FileInputStream(fname);
    try
    { L lexer = new L(fis);
      P parser = new P(lexer);
      parser.file();
      AST ast = parser.getAST();
      TW tw = new TW();
      tw.tree(ast);
      return new World2(40, 40, tw.bbox, tw.os, new LinearTrajectory());
    }
    finally { fis.close(); }
  }
  static class ShotFile
  {
    /**
     * t is the world time at the snapshot and is used only in the log line.
     */
    final Snapshot s; final File f; final double t;
    ShotFile(Snapshot s, File f, double t)
    {
      this.s = s; this.f = f; this.t = t;
    }
  }
  public static void main(String[] args) throws Exception
  {
    if (args.length != 6)
      throw new Error("usage: " + FrameDumper.class + " <inifile> <output frame stem> " + 
        "<width> <height> <num frames> <dt frame>");
    final World2 w = load(args[0]);
    final String stem = args[1];
    final int width = Integer.parseInt(args[2]);
    final int height = Integer.parseInt(args[3]);
    final int nframes = Integer.parseInt(args[4]);
    final double dt_frame = Double.parseDouble(args[5]);
    // One producer plus cpus-1 drawing threads.
    int cpus = 9;
    // Capacity 18; put blocks when it is full, limiting how far the producer runs ahead of the
    // drawers.
    final ArrayBlockingQueue<ShotFile> snap_q = new ArrayBlockingQueue<ShotFile>(2*cpus);
    Thread[] ts = new Thread[cpus];
    ts[0] = new Thread()
    { public void run()
      {
        try
        { for (int frame=0; frame!=nframes; frame++)
          { snap_q.put(new ShotFile(w.snap(), new File(stem + frame + ".png"), w.getTime()));
            w.simulate(dt_frame); }
        }
        catch (InterruptedException e) { throw new Error(e); }
        // one end marker for each drawing thread
        for (int i=1; i!=cpus; i++) try
        {
          snap_q.put(new ShotFile(null, null, 0));
        }
        catch (InterruptedException e) { throw new Error(e); }
      }
    };
    
    for (int i=1; i!=cpus; i++)
      ts[i] = new Thread()
      { final BufferedImage bfi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final Vector t1 = new Vector(0, 0);
        final Vector t2 = new Vector(0, 0);
        // Stroke width is 0.15% of the scene width, in scene units, because it is applied after
        // scaling.
        final Stroke newstroke = new BasicStroke((float)w.bbox.getWidth() * 0.0015f);

        public void run()
        { try
          { for (ShotFile sf = snap_q.take(); sf.s != null; sf = snap_q.take())
              process(sf); }
          catch (InterruptedException ex) { throw new Error(ex); }
        }

        public void process(ShotFile sf)
        {
          Graphics2D g2 = bfi.createGraphics();
          g2.setColor(Color.lightGray);
          g2.fillRect(0, 0, bfi.getWidth(), bfi.getHeight());
          g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
          g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
          g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
          // Centres the image, scales uniformly so the whole bbox fits, then moves the bbox centre
          // to the origin. An 800x600 image with a 40x20 bbox gets scale min(20, 30) = 20.
          g2.translate(bfi.getWidth()/2, bfi.getHeight()/2);
          double scale = Math.min(bfi.getWidth()/w.bbox.getWidth(), bfi.getHeight()/w.bbox.getHeight());
          g2.scale(scale, scale);
          g2.translate(-w.bbox.getCenterX(), -w.bbox.getCenterY());
          g2.setStroke(newstroke);
          for (CollidingObject obj : sf.s.bs)
          { if (obj.getClass() == Ball.class)
            { Ball bi = (Ball)obj;
              // Each ball's stored position refers to its own time, so it is extrapolated to the
              // snapshot time before drawing.
              w.ct.forward(bi, sf.s.time, t1, t2);
              // Saves the transform so one ball's translation does not carry over to the next.
              AffineTransform at = g2.getTransform();
              g2.translate(t1.xs[0], t1.xs[1]);
              g2.setColor(bi.type.c);
              g2.draw(bi.type.e);
              g2.setTransform(at);
            }
            else if (obj.getClass() == Wall.class)
            { Wall wi = (Wall)obj;
              g2.setColor(wi.color);
              g2.draw(wi.line1); }
            else assert false;
          }
          g2.dispose();
          try { ImageIO.write(bfi, "PNG", sf.f); }
          catch (IOException ex) { throw new Error(ex); }
          System.out.println("wrote " + sf.f.getPath() + " after t = " + sf.t);
        }
      };
    for (Thread t : ts) t.start();
    for (Thread t : ts) t.join();
  }
}
