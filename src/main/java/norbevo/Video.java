/*
 * Plays a simulation live by chaining worker threads through two bounded queues. Sim advances the
 * world by dt_frame and queues snapshots; Render paints each snapshot into an offscreen image
 * sized to the panel; Write hands one image about every 50 ms to the panel; Report prints queue
 * sizes. A full queue blocks its producer, so simulation and rendering run at most 60 items ahead
 * of display.
 */
package norbevo;

import antlr.collections.AST;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.JFrame;

public class Video
{
	final World2 w;
	final double dt_frame;
	WorldPanel wp;
	/**
	 * Write sleeps 1000 / 20 = 50 ms before each take, a lower bound on the interval between
	 * displayed frames.
	 */
	static final int fps = 20;

	public class Sim implements Runnable
	{
		public void run() {
			try {
			while(true) {
				w.simulate(dt_frame);
				// put blocks while snap_q holds 60 snapshots, which pauses the simulation until
				// rendering catches up.
				snap_q.put(w.snap());
			}
			} catch(InterruptedException e) {
				// An interrupt ends this endless loop by rethrowing it as an Error.
				throw new Error(e);
			}
		}
	}

	public class Render implements Runnable
	{
		public void run() {
			try {
				while(true) {
					Snapshot s = snap_q.take();
					// The image is created at the panel's current size, so a resized window
					// affects the frames rendered after the resize.
					BufferedImage bi = wp.getGraphicsConfiguration().createCompatibleImage(wp.getWidth(), wp.getHeight());
					Graphics2D g2 = bi.createGraphics();
					wp.paintReal(s, g2);
					g2.dispose();
					frame_q.put(bi);
				}
			} catch(InterruptedException e) {
				throw new Error(e);
			}
		}
	}

	public class Write implements Runnable
	{
		public void run() {
			try {
				while(true) {
					Thread.sleep(1000 / fps);
					BufferedImage bi = frame_q.take();
					wp.setImage(bi);
					// Counts frames given to the panel; Report reads this count.
					displayed++;
				}
			} catch(InterruptedException e) {
				throw new Error(e);
			}
		}
	}

	public class Report implements Runnable
	{
		public void run() {
			try {
				while(true) {
					Thread.sleep(500);
					// The trailing carriage return makes each report overwrite the previous one on
					// the same console line.
					System.err.print("Snapshots: " + snap_q.size() +
							"  Frames: " + frame_q.size() +
							"  Displayed: " + displayed + "\r");
				}
			} catch(InterruptedException e) {
				throw new Error(e);
			}
		}
	}

	/**
	 * With a capacity of 60 and 20 frames per second, a full frame queue holds about three seconds
	 * of video.
	 */
	ArrayBlockingQueue<Snapshot> snap_q = new ArrayBlockingQueue<Snapshot>(60);
	ArrayBlockingQueue<BufferedImage> frame_q = new ArrayBlockingQueue<BufferedImage>(60);

	int displayed = 0;

	public Video(World2 w, double dt_frame)
	throws InterruptedException
	{
		this.w = w;

		// Fixed settings: anti-aliasing and aspect-keeping on, with every overlay off.
		this.wp = new WorldPanel(w, new DrawSettings() {
			public boolean drawVelocities() { return false; }
			public boolean drawBallNums() { return false; }
			public boolean drawAxes() { return false; }
			public boolean antiAlias() { return true; }
			public boolean drawCells() { return false; }
			public boolean drawCellCounts() { return false; }
			public boolean keepAspect() { return true; }
		});

		JFrame f = new JFrame();
		f.getContentPane().add(wp, BorderLayout.CENTER);
		f.setSize(1000, 1000);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);

		this.dt_frame = dt_frame;

		new Thread(new Sim(), "Simulator").start();
		// A bound of 1 starts a single render thread, so frames reach frame_q in snapshot order.
		for(int i = 0; i < 1; i++) {
			new Thread(new Render(), "Render " + i).start();
		}
		new Thread(new Report(), "Report").start();
		// The four-second wait lets both queues fill before Write starts draining frames.
		Thread.sleep(4000);
		new Thread(new Write(), "Write").start();
	}

	public static void main(String[] args)
	throws Exception
	{
		// Expects the source file path and the simulated time advanced per displayed frame.
		assert args.length == 2;
		double dt_frame = Double.parseDouble(args[1]);

		FileInputStream fis = new FileInputStream(args[0]);
		try {
		      L lexer = new L(fis);
		      P parser = new P(lexer);

		      parser.file();
		      AST ast = parser.getAST();

		      TW tw = new TW();
		      tw.tree(ast);

		      World2 w = new World2(40, 40, tw.bbox,
		    		tw.os,
		    		new LinearTrajectory());

		      new Video(w, dt_frame);
		} finally {
			// Runs once the constructor returns, after the parser has finished reading; the
			// started threads keep running, and closing the window exits the process.
			fis.close();
		}
	}
}
