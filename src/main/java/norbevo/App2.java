/*
 * Runs six ball-collision simulations side by side in a Swing window and histograms the x
 * position, or optionally the x velocity, of the first ball in each. World i starts with i+1
 * balls. Each world has its own Sampler thread that advances it and feeds that world's Histogram,
 * and all histograms share one SampleManager so they cover a common range. A java.util.Timer task
 * waits until every sampler reaches the current frame time. On the event thread it then snapshots
 * each world into its WorldPanel, repaints, and hands the samplers the next frame time and sample
 * spacing read from the two log2 sliders. Restart stops the timer, kills and joins every sampler,
 * and rebuilds everything through initialise.
 */
package norbevo;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class App2 extends JFrame implements DrawSettings {

	public App2() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Number of columns. Index i ties together world, panel, histogram and sampler i, and
	 * ordertable and normalise must have this many entries.
	 */
	static final int SIMS = 6;
	final World2[] ws = new World2[SIMS];
	final Histogram[] hs = new Histogram[SIMS];
	final WorldPanel[] wps = new WorldPanel[SIMS];
	final Sampler[] samplers = new Sampler[SIMS];

	public static void main(String[] args) {
		App2 a = new App2();
		a.setSize(800, 600);
		a.setLocationRelativeTo(a.getOwner());
		a.setVisible(true);
		a.setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	/**
	 * Plots eval for x from -1 to 1, with the bottom edge at y = 0 and the top at y = 4; values
	 * above 4 run off the top.
	 */
	static class IdealGraph extends JPanel {
		double order;

		double C;

		public IdealGraph(double order, double C) {
			this.order = order;
			this.C = C;
		}

		/**
		 * Computes (1 - x^2)^order / C. For order 2 and C = 0.4 this gives 2.5 at x = 0 and 0 at x
		 * = ±1.
		 */
		public double eval(double x) {
			return Math.pow(1.0 - x * x, order) / C;
		}

		@Override
		public void paintComponent(Graphics g2) {
			super.paintComponent(g2);
			Graphics2D g = (Graphics2D) g2;
			g.setColor(Color.black);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			// Maps x in [-1, 1] across the width and y in [0, 4] from bottom to top; the negative
			// y scale makes larger values draw higher.
			g.translate(getWidth() / 2., getHeight());
			g.scale(getWidth() / 2., -getHeight() / 4.);

			// A zero-width stroke draws the thinnest line whatever the scale, so the enlarged
			// units do not thicken the outline or the curve.
			g.setStroke(new BasicStroke(0));
			g.drawRect(-1, 0, 2, 4);

			Line2D.Double l = new Line2D.Double();
			double prevx = -1, prevy = eval(prevx);
			// Steps x by 1/width from -1 to 1, about two points per pixel column, and joins each
			// point to the previous one.
			for (int ix = -getWidth(); ix <= getWidth(); ix++) {
				double x = ((double) ix) / getWidth();
				double y = eval(x);
				l.x1 = prevx;
				l.y1 = prevy;
				l.x2 = x;
				l.y2 = y;
				g.draw(l);
				prevx = x;
				prevy = y;
			}
		}
	}

	/** sample range management */
	static class SampleManager {
		/**
		 * Both bounds start at 0, so the shared range always includes 0. The methods are
		 * synchronized because sampler threads call update while the event thread reads the
		 * bounds.
		 */
		double min = 0, max = 0;

		public synchronized void update(double x) {
			min = Math.min(min, x);
			max = Math.max(max, x);
		}

		public synchronized double getMin() {
			return min;
		}

		public synchronized double getMax() {
			return max;
		}
	}

	/**
	 * Keeps every sample in a sorted set and, when painted, counts the samples into equal bins
	 * across the range held by the shared SampleManager.
	 */
	static class Histogram extends JPanel {
		/** unique IDs of samples */
		int ID = 0;
		/** sample range manager */
		final SampleManager sm;

		public Histogram(SampleManager sm) {
			this.sm = sm;
		}

		/** sample that compares equal <=> it's the same sample */
		class Did implements Comparable<Did> {
			double sample;
			int id; // to distinguish equal samples
			
			public Did(double sample) {
				this.sample = sample;
				synchronized (Histogram.this) { id = ID++; } // painting makes Dids too
			}


			/**
			 * Orders by value, then by id. Equal samples therefore stay distinct set members, and
			 * a bound built later sorts after every stored sample of the same value.
			 */
			public int compareTo(Did o) {
				if (sample != o.sample)
					return Double.compare(sample, o.sample);
				return id - o.id;
			}
		}

		/** the samples */
		SortedSet<Did> data = Collections.synchronizedSortedSet(new TreeSet<Did>());
		/**
		 * Tallest bar fraction from the previous paint; each paint scales heights by it and then
		 * recomputes it for the next paint. It starts at 1, so the first paint scales by 0.9.
		 */
		double prevmaxy = 1;

		/** add a sample */
		void addSample(double s) {
			// Widens the range shared by all six histograms before the sample is stored.
			sm.update(s);
			boolean present = data.add(new Did(s));
			assert present; // no way we have duplicate ID samples
		}


		@Override
		public void paintComponent(Graphics g2) {
			super.paintComponent(g2);
			Graphics2D g = (Graphics2D) g2;
			g.setColor(Color.black);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			if (data.isEmpty()) return;

			g.translate(0, getHeight());
			g.scale(getWidth(), -getHeight());

			// Uses floor(sqrt(n)) bins, capped at the width in pixels, so 150 samples in a
			// 300-pixel panel give 12 bins. binw holds the whole range, not one bin's width. With
			// zero bins, or a zero range (every sample at 0), nothing more is drawn.
			int bins = (int) Math.min(Math.floor(Math.sqrt(data.size())), getWidth());
			double binw = sm.getMax() - sm.getMin();
			if (bins == 0 || binw == 0)
				return;
			Rectangle2D.Double r = new Rectangle2D.Double();
			// Maps the range onto the width and makes a bar of height prevmaxy reach 0.9 of the
			// panel. With prevmaxy = 0.25, a bar holding a quarter of the samples fills 90% of the
			// height.
			g.scale(1.0 / binw, 0.9 / prevmaxy);
			g.translate(-sm.getMin(), 0);
			prevmaxy = 0;
			for (int i = 0; i < bins; i++) {
				// Bin i starts at min + i*binw/bins. With min -3, max 3 and 12 bins, each bin is
				// 0.5 wide.
				r.x = sm.getMin() + i * binw / bins;
				r.width = binw / bins;
				// The bounds are new Dids whose ids exceed every stored one, so a sample lying
				// exactly on an inner edge is counted in the lower bin, and the first bin takes all
				// from the minimum up. Height is the fraction of all samples.
				r.height = ((double) (i == 0 ? data.headSet(new Did(r.x + r.width)) : data.subSet(new Did(r.x), new Did(r.x + r.width))).size()) / data.size();
				r.y = 0;
				g.fill(r);
				prevmaxy = Math.max(prevmaxy, r.height);
			}
		}
	}

	/**
	 * Builds the buttons, the Settings menu and the two log2 step sliders, lays out the three-row
	 * grid, then calls initialise to create the worlds.
	 */
	private void jbInit() throws Exception {
		super.setTitle("Multi-Collider");
		bAnimate.setEnabled(true);
		bAnimate.setText("Animate");
		bAnimate.setMnemonic(KeyEvent.VK_A);
		bAnimate.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Animate(e);
			}
		});
		// A range of -10..20 gives steps from 2^-10 to 2^20 time units. The start value 1 means 2
		// units per frame.
		jSlider1.setMinimum(-10);
		jSlider1.setMaximum(20);
		jSlider1.setMajorTickSpacing(2);
		jSlider1.setMinorTickSpacing(1);
		jSlider1.setPaintTicks(true);
		jSlider1.setPaintLabels(true);
		jSlider1.setValue(1);
		jSlider2.setMinimum(-10);
		jSlider2.setMaximum(20);
		jSlider2.setMajorTickSpacing(2);
		jSlider2.setMinorTickSpacing(1);
		jSlider2.setPaintTicks(true);
		jSlider2.setPaintLabels(true);
		jSlider2.setValue(1);
		jLabel1.setText("log2 \u0394t frame: ");
		jLabel2.setText("log2 \u0394t sample: ");
		jPanel2.setLayout(borderLayout1);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jMenu1.setText("Settings");
		cbVelocities.setSelected(true);
		cbVelocities.setText("Draw velocities");
		// Drawing options only change how the panels paint, so one shared listener just repaints
		// the grid.
		ActionListener a = new ActionListener() {
		
			public void actionPerformed(ActionEvent e) {
				jPanel1.repaint();
			}
		};
		cbVelocities.addActionListener(a);
		cbBallNums.addActionListener(a);
		cbDrawAxes.addActionListener(a);
		cbAntiAlias.addActionListener(a);
		cbCells.addActionListener(a);
		cbBallNums.setText("Draw ball numbers");
		cbDrawAxes.setText("Draw axes");
		cbAntiAlias.setText("Anti-aliasing");
		cbCells.setText("Show cells");
		// Sample velocity and Linear trajectories get no listener. The first is read when each
		// frame is requested, the second only by initialise.
		cbSampleVelocity.setText("Sample velocity");
		cbSampleVelocity.setSelected(false);
		cbLinear.setText("Linear trajectories");
		cbLinear.setSelected(true);
		bRestart.setEnabled(true);
		bRestart.setText("Restart");
		bRestart.setMnemonic(KeyEvent.VK_R);
		bRestart.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Restart(e);
			}
		});
		getContentPane().add(this.jTimeLabel, BorderLayout.NORTH);
		getContentPane().add(this.jToolBar1, BorderLayout.SOUTH);
		getContentPane().add(this.jPanel1, BorderLayout.CENTER);
		jToolBar1.add(bRestart);
		jToolBar1.add(bAnimate);
		// The menu bar sits in a plain panel so it can sit in the toolbar beside the buttons.
		JPanel p = new JPanel();
		p.add(jMenuBar1);
		jToolBar1.add(p);
		jToolBar1.add(jPanel2);
		// Replaces the BorderLayout set above. The labels and sliders form a two-by-two grid in
		// which only the slider column takes extra width.
		jPanel2.setLayout(new GridBagLayout());
		
		Insets i = new Insets(0, 0, 0, 0); // no padding
		jPanel2.add(jLabel1,  new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, i, 0, 0));
		jPanel2.add(jLabel2,  new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, i, 0, 0));
		jPanel2.add(jSlider1, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, i, 0, 0));
		jPanel2.add(jSlider2, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, i, 0, 0));
		jMenuBar1.add(jMenu1);
		jMenu1.add(cbVelocities);
		jMenu1.add(cbBallNums);
		jMenu1.add(cbDrawAxes);
		jMenu1.add(cbAntiAlias);
		jMenu1.add(cbCells);
		jMenu1.add(cbSampleVelocity);
		jMenu1.add(cbLinear);
		
		// JPanel1 contains: sim in row 1, histogram in row 2, analytic graph in row 3
		GridLayout g = new GridLayout(3, ws.length,5,5);
		jPanel1.setLayout(g);
		initialise();
	}

	final static double ordertable[] = {-0.5, 2, 4, 6, 8, 10};
	final static double normalise[] = {
			Math.PI, // -1/2
			0.4, // 2
			0.40634920634920635, // 4
			0.340992340992341, // 6
			0.29953837012660545, // 8
			0.2702601835728770562963745915 //10
	};
	
	/**
	 * Balls start on a circle of this radius inside the box from -5 to 5, each with speed
	 * init_velocity in a random direction.
	 */
	static final double radius = 3;
	static final double ball_radius = 1.0;
	static final double init_velocity = 2;
	
	/**
	 * Stops any old samplers with die and join before building new worlds, so no old thread still
	 * simulates a world or adds to a histogram afterwards. samplers[0] is null only before the
	 * first call.
	 */
	private void initialise() {
		jPanel1.removeAll();
		if (samplers[0] != null)
			for (int i = 0; i < samplers.length; i++)
				try {
					samplers[i].die();
					samplers[i].join();
				} catch (InterruptedException ex) {
					throw new Error(ex);
				}
		// Linear worlds get four bounding walls; quadratic worlds are built without walls. The
		// walls are added after the balls, so index 0 is always a ball.
		boolean linear = cbLinear.getState();
		BallType bt = new BallType(ball_radius, 1, Color.blue);
		Rectangle2D box = new Rectangle2D.Double(-5,-5,10,10);
		SampleManager sm = new SampleManager();
		for (int i = 0; i < ws.length; i++) {
			ArrayList<CollidingObject> balls = new ArrayList<CollidingObject>();
			for (int j = 0; j <= i; j++) {
				// Spaces the balls by 2π/(i+1) with a jitter below 1/(i+1) radians, using a fresh
				// random value per ball. For i = 1 the two balls lie near π and 2π.
				double angle = (2*Math.PI*(j+1) + Math.random()) / (i+1); // just to make it even and asymmetric 
				Vector p1 = new Vector(radius*Math.sin(angle),radius*Math.cos(angle));
				double vangle = 2*Math.PI*Math.random();
				Vector v = new Vector(init_velocity*Math.sin(vangle), init_velocity*Math.cos(vangle));
				balls.add(new Ball(null, p1, bt, v, 0));
			}
			if (linear) {
				balls.add(new Wall(new Vector(0,-1,5),-5,5,Color.blue));
				balls.add(new Wall(new Vector(0,1,5),-5,5,Color.green));
				balls.add(new Wall(new Vector(-1,0,5),-5,5,Color.orange));
				balls.add(new Wall(new Vector(1,0,5),-5,5,Color.red));
			}
			ws[i] = new World2(1, 1, box, true, balls, linear ? new LinearTrajectory() : new QuadraticTrajectory());
			wps[i] = new WorldPanel(ws[i], this);
			// Gives each panel a time-0 snapshot, so it can paint before animation starts.
			wps[i].setSnapshot(ws[i].snap());
			// One SampleManager per initialise call, so the histograms of a run share a range and
			// Restart begins a fresh one.
			hs[i] = new Histogram(sm);
			samplers[i] = new Sampler(ws[i], hs[i]);
			// Computes MAX_PRIORITY - (5 - i), so world 5, with six balls, gets the maximum and
			// world 0 gets five below it.
			samplers[i].setPriority(Thread.MAX_PRIORITY - (samplers.length - 1 - i));  // sampler 0 has lowest priority
			samplers[i].start();
		}
		// GridLayout fills row by row. Adding all panels, then all histograms, then all curves
		// stacks column i's three views.
		for (int i = 0; i < ws.length; i++) 
			jPanel1.add(wps[i]);
		
		for (int i = 0; i < ws.length; i++) 
			jPanel1.add(hs[i]);
		
		for (int i = 0; i < ws.length; i++) 
			jPanel1.add(new IdealGraph(ordertable[i], normalise[i]));
		
		jPanel1.validate();
		// Resets to 0 to match the new samplers. simulateTo asserts that frame times only grow.
		nextFrameTime = 0;
		jTimeLabel.setText(String.format("Time: %5.1f, samples: %d", nextFrameTime, hs[0].data.size()));
	}

	JToolBar jToolBar1 = new JToolBar();
	JPanel jPanel1 = new JPanel();
	JButton bAnimate = new JButton();
	JButton bRestart = new JButton();
	Timer t = null;
	JSlider jSlider1 = new JSlider();
	JSlider jSlider2 = new JSlider();
	JPanel jPanel2 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jTimeLabel = new JLabel("", SwingConstants.CENTER);
	BorderLayout borderLayout1 = new BorderLayout();
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenu1 = new JMenu();
	JCheckBoxMenuItem cbVelocities = new JCheckBoxMenuItem();
	JCheckBoxMenuItem cbBallNums = new JCheckBoxMenuItem();
	JCheckBoxMenuItem cbDrawAxes = new JCheckBoxMenuItem();
	JCheckBoxMenuItem cbAntiAlias = new JCheckBoxMenuItem();
	JCheckBoxMenuItem cbCells = new JCheckBoxMenuItem();
	JCheckBoxMenuItem cbSampleVelocity = new JCheckBoxMenuItem();
	JCheckBoxMenuItem cbLinear = new JCheckBoxMenuItem();
			
	/**
	 * Worker thread owning one world. It sleeps until given a later frame time, then simulates up
	 * to it, recording a sample every dt_sample. M_nextFrameTime guards the request, and M_time
	 * signals progress to waitForFrame.
	 */
	static class Sampler extends Thread {
		double time = 0;
		Object M_time = new Object();
		// loop until nextFrameTime==NaN
		double nextFrameTime = 0;
		Object M_nextFrameTime = new Object();
		
		/**
		 * Carried over between frames, so a new dt_sample applies only after the sample already
		 * scheduled.
		 */
		double nextSampleTime = 0;
		double dt_sample;
		boolean sampleVelocity;
		World2 w;
		Histogram h;
		
		Sampler(World2 w, Histogram h) {
			this.w = w;
			this.h = h;
		}
		
		/** simulate to the nextFrameTime */
		public void toNextFrame() {
			// With time 0, nextSampleTime 0, nextFrameTime 2 and dt_sample 0.5, samples are taken
			// at 0, 0.5, 1, 1.5 and 2. That leaves nextSampleTime at 2.5 and a zero-length final
			// step.
			assert time < nextFrameTime;
			assert time <= nextSampleTime;
			while (nextSampleTime <= nextFrameTime) {
				assert time <= nextSampleTime;
				assert time < nextFrameTime;
				w.simulate(nextSampleTime - time);
				time = nextSampleTime;
				nextSampleTime += dt_sample;
				assert time < nextSampleTime;
				Ball b = (Ball) w.bs.get(0);
				Vector p = new Vector(0,0);
				Vector v = new Vector(0,0);
				// Has w.ct fill p and v for ball 0 at the world's time; the x component of one of
				// them is recorded.
				w.ct.forward(b, w.time, p, v);
				h.addSample(sampleVelocity ? v.xs[0] : p.xs[0]);
			}
			assert time < nextSampleTime;
			assert time <= nextFrameTime;
			assert nextFrameTime < nextSampleTime;
			// Covers the rest of the way from the last sample to the frame time.
			w.simulate(nextFrameTime - time);
			time = nextFrameTime;
			assert time == nextFrameTime;
			assert time < nextSampleTime;
		}
		@Override
		public void run() {
			// The frame is simulated while M_nextFrameTime is held, so simulateTo and die block
			// until it finishes. M_time is taken inside, so waitForFrame never reads time
			// mid-step.
			while (true) {
				synchronized(M_nextFrameTime) {
					try {
						// Equality means the last target is reached. die sets NaN, which never
						// equals time, so the wait ends and the loop breaks.
						while (time == nextFrameTime) 
							M_nextFrameTime.wait();
					} catch (InterruptedException ex) {
						throw new Error(ex);
					}
					if (Double.isNaN(nextFrameTime)) break;
					synchronized(M_time) {
						toNextFrame();
						M_time.notify();
					}
				}
			}
		}	
		/** Request the sampler to simulate to frame time nextframetime with samples every dt_sample */
		public void simulateTo(double nextFrameTime, double dt_sample, boolean sampleVelocity) {
			// Stores the target and the sampling options together under the lock, so the thread
			// reads them as one request.
			synchronized(M_nextFrameTime) {
				// only let it advance
				assert(this.nextFrameTime <= nextFrameTime) : this.nextFrameTime + " vs " +nextFrameTime; 
				assert dt_sample> 0;
				this.nextFrameTime = nextFrameTime;
				this.dt_sample = dt_sample;
				this.sampleVelocity = sampleVelocity;
				M_nextFrameTime.notifyAll();
			}
		}
		/** Kill the sampler when done */
		public void die() {
			synchronized (M_nextFrameTime) {
				// NaN ends run's loop and makes waitForFrame return at once, since time < NaN is
				// false.
				nextFrameTime = Double.NaN;
				M_nextFrameTime.notifyAll();
			}
		}
		/** Block until the next frame time is reached, so w.time ==nextFrameTime */
		public void waitForFrame() {
			// On the first tick time and nextFrameTime are both 0, so this returns immediately.
			synchronized(M_time) {
				try {
					while (time < nextFrameTime)
						M_time.wait();
					assert time == nextFrameTime || Double.isNaN(nextFrameTime); // NaN after die
				} catch (InterruptedException ex) {
					throw new Error(ex);
				}
			}
		}	
	}
	
	/**
	 * Frame time most recently handed to the samplers; each tick advances it by 2^jSlider1.
	 */
	double nextFrameTime = 0;
	
	/**
	 * A null timer means animation is stopped.
	 */
	public void Animate(ActionEvent e) {
		if (t == null) startAnimation();
		else stopAnimation();
	}
	private void stopAnimation() {
		assert t != null;
		bAnimate.setText("Animate");
		// The t = null below is what an already running tick checks before touching the samplers.
		t.cancel();
		t = null;
	}
	private void startAnimation() {
		assert (t == null);
		bAnimate.setText("Stop");
		final Timer mine = t = new Timer();
		// Ticks start now and repeat every 50 ms on the Timer's single thread. Each tick blocks on
		// the samplers, so a slow frame delays later ticks rather than overlapping them.
		t.schedule(new TimerTask() {

			@Override
			public void run() {
				// Block waiting for sampling to catch up
				for (int i = 0; i < samplers.length; i++)
					samplers[i].waitForFrame();
				// The rest runs on the event thread, so it races no repaint, and a Restart or Stop
				// that came first leaves the samplers alone.
				try {
					// invokeAndWait keeps the Timer thread blocked until this part ends, so the
					// next tick waits on the frame requested here.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
				if (t != mine)
					return;
				for (int i = 0; i < samplers.length; i++)
					wps[i].setSnapshot(ws[i].snap());
				
				// Paints the fresh snapshots before the samplers are set moving again.
				jPanel1.paintImmediately(jPanel1.getBounds());
				jTimeLabel.setText(String.format("Time: %5.1f, samples: %d", nextFrameTime, hs[0].data.size()));
				// tell sampler threads to advance to the next sample time
				nextFrameTime += Math.pow(2,jSlider1.getValue());
				double dt_sample = Math.pow(2,jSlider2.getValue());
				for (int i = 0; i < samplers.length; i++)
					samplers[i].simulateTo(nextFrameTime, dt_sample, cbSampleVelocity.getState());
						}
					});
				} catch (Exception ex) {
					throw new Error(ex);
				}
			}
		}, 0, 50);
	}

	/**
	 * Stops the timer first, so no tick drives samplers that are being replaced.
	 */
	public void Restart(ActionEvent e) {
		if (t != null) stopAnimation();
		initialise();
	}

	/**
	 * These DrawSettings answers come from the Settings checkboxes; each WorldPanel receives this
	 * frame as its settings.
	 */
	public boolean antiAlias() {
		return cbAntiAlias.getState();
	}

	public boolean drawAxes() {
		return cbDrawAxes.getState();
	}

	public boolean drawBallNums() {
		return cbBallNums.getState();
	}

	public boolean drawCells() {
		return cbCells.getState();
	}

	public boolean drawVelocities() {
		return cbVelocities.getState();
	}

	// No menu items for these: no cell counts, and the aspect ratio kept as the worlds are built.
	public boolean drawCellCounts() {
		return false;
	}

	public boolean keepAspect() {
		return true;
	}
}
