/*
 * Predicts collision times for balls that each move as a harmonic oscillator about the origin at
 * angular rate k. forward gives a ball's position and velocity at any time from its stored state.
 * cTime brings two balls to their later stored time and reduces their squared separation to
 * constants C1 to C4. It then solves for the contact times in closed form and keeps the earliest
 * one at which the balls approach. Walls are never reported as hit.
 */
package norbevo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.swing.JPanel;

public class QuadraticTrajectory extends CollisionTimer {

	private final static boolean VERBOSE = false;
	private final static boolean DEBUG = false;

	final double k = 1;

	final Vector t1 = new Vector(0,0);
	final Vector t2 = new Vector(0,0);

	final Vector dp = new Vector(0,0);
	final Vector dv = new Vector(0,0);

    /**
     * Closed-form oscillator step over time - b.t. p must not be the same object as b.p, because
     * the velocity line still reads b.p after p is written.
     */
    void forward(Ball b, double time, Vector p, Vector v) {
		double ckt = Math.cos(k*(time - b.t)), skt = Math.sin(k*(time - b.t));
		Vector.mul(p, ckt, b.p);
		Vector.addmul(p, p, skt/k, b.v);
		Vector.mul(v, ckt, b.v);
		Vector.addmul(v, v, -skt*k, b.p);
	}

	final double sqr(double x) { return x*x; }

	double toward(Ball bi, Ball bj, double time){
		Vector pit = new Vector(0,0), pjt = new Vector(0,0), vit = new Vector(0,0),
			vjt = new Vector(0,0);
		forward(bi, time,  pit, vit);
		forward(bj, time, pjt, vjt);

		Vector.sub(dp, pjt,pit);
		Vector.sub(dv, vjt,vit);
		// Negative while the balls are closing, since dp points from ball i to ball j.
		return Vector.dot(dp,dv);
	}

	@Override public final double cTime(Ball bi, Ball bj) {
		// Both balls are advanced to the later of their stored times, so the constants describe
		// one shared instant.
		double maxt = Math.max(bi.t, bj.t);

		// calculate sequenced in time positions and velocities
		Vector pit = new Vector(0,0), pjt = new Vector(0,0), vit = new Vector(0,0),
			vjt = new Vector(0,0);
		forward(bi, maxt, pit, vit);
		forward(bj, maxt, pjt, vjt);

		// check if collision exists at all
		Vector.sub(dp, pjt,pit);
		Vector.sub(dv, vjt,vit);
		double C1 = Vector.dot(dp,dp);
		// At kτ past maxt, f below is C1 cos² + C2 cos sin + C3 sin² − C4. With k = 1, this is the
		// squared separation minus the squared contact distance.
		double C2 = 2*Vector.dot(dp,dv)/k;
		double C3 = Vector.dot(dv,dv)/k;
		double C4 = sqr(bi.type.d+bj.type.d);

		if( C1 <= C4 && C2 < 0 ){
			System.err.println("Balls inside each other and closing in "+
				C1 + " "+ C4+" "+C2);
			// overlapping and approaching: collide right away
			return maxt;
		}

		// Debug plot over one period: f in green, its derivative g in orange, and red marks at any
		// added points.
		class Display extends JPanel {
			final double f(double t){
				final double sin = Math.sin(k*t);
				final double cos = Math.cos(k*t);
				return C1*cos*cos +C2*cos*sin+C3*sin*sin -C4;
			}
			final double g(double t){
				final double sin = Math.sin(k*t);
				final double cos = Math.cos(k*t);
				return k*(C2*(2*cos*cos-1) + 2*(C3-C1)*cos*sin);
			}

			public void paintComponent(Graphics g2) {
				super.paintComponent(g2);
				Graphics2D g = (Graphics2D)g2;
				Rectangle r = g.getClipBounds();
				g.setColor(Color.lightGray.brighter());
				g.fillRect(0,0,getWidth()/4,getHeight());
				g.fillRect(getWidth()/2,0,getWidth()/4,getHeight());

				double w = getWidth()/(2*Math.PI);
				g.translate(0, getHeight()/2);
				g.scale(w,-1e-2);
				g.setStroke(new BasicStroke(0f));

				g.setColor(Color.black);
				g.drawLine(0,0,7,0);

				double ap = r.x/w;
				double yp1 = f(ap), yp2 = g(ap);
				Line2D.Double l1 = new Line2D.Double();
				Line2D.Double l2 = new Line2D.Double();
				Ellipse2D.Double e = new Ellipse2D.Double();
				for( int i = r.x+1; i<= r.x + r.width; i++ ){
					double ac = i/w;
					double yc1 = f(ac), yc2 = g(ac);
					l1.setLine(ap,yp1, ac,yc1);
					l2.setLine(ap,yp2, ac,yc2);
					g.setColor(Color.green);
					g.draw(l1);
					g.setColor(Color.orange);
					g.draw(l2);
					ap = ac;
					yp1 = yc1; yp2 = yc2;
				}

				g.setColor(Color.red);
				for( Double t : points ){
					e.setFrameFromCenter(t, 0, t+5/g.getTransform().getScaleX(),
						5/g.getTransform().getScaleY());
					g.draw(e);
				}
			}

			ArrayList<Double> points = new ArrayList();
			public void addPoint(double t) { points.add(t); repaint(); }
		}

		// Substituting alpha = cos²(kτ) turns f = 0 into (C1−C3)·alpha ± C2·sqrt(alpha(1−alpha)) +
		// C3 − C4 = 0. Squaring gives a quadratic whose discriminant reduces to D1, and a negative
		// D1 means the balls never touch.
		final double D1 = sqr(C2)*(sqr(C2) -4*(C4-C1)*(C4-C3));
		if(D1 < 0) return Double.POSITIVE_INFINITY;
		final double sqD = Math.sqrt(D1);
		final double alpha1u=(-2*(C3-C1)*(C4-C3)+sqr(C2)-sqD)/(2*(sqr(C3-C1)+sqr(C2)));
		final double alpha2u=(-2*(C3-C1)*(C4-C3)+sqr(C2)+sqD)/(2*(sqr(C3-C1)+sqr(C2)));
		assert alpha1u <= alpha2u: alpha1u+" > "+alpha2u;
		assert alpha1u > -1e-6 : alpha1u;
		assert alpha2u < 1+1e-6 : alpha2u;

		// Rounding can put the roots just outside [0,1]; clamping keeps sqrt and acos defined.
		double alpha1 = Math.max(0,alpha1u); // handle degenerate cases as if they were nice
		double alpha2 = Math.min(1,alpha2u);
		assert alpha1 <= alpha2 : alpha1 + " > " + alpha2;

		final double sqa1 = Math.sqrt(alpha1*(1-alpha1));
		final double sqa2 = Math.sqrt(alpha2*(1-alpha2));
		// tryFirst maps alpha to kτ in [0, π/2], where cos·sin is positive; trySecond maps it to
		// [π/2, π], where cos·sin is negative. For example, alpha = 0.25 gives π/3 or 2π/3. Since
		// f repeats every π in kτ, this half period holds every contact. Only the earliest
		// candidate at which the balls are closing is kept, so the moment they separate is
		// skipped.
		class TimeKeeper {
			double t = Double.POSITIVE_INFINITY;
			public void tryTime(double t1){
				if( t1 < t && toward(bi,bj,t1) < 0 ) {
					t = t1;
				}
			}
			public void tryFirst(double alpha){
				tryTime(maxt + Math.acos(Math.sqrt(alpha))/k );
			}
			public void trySecond(double alpha){
				tryTime(maxt + Math.acos(-Math.sqrt(alpha))/k );
			}
		}

		TimeKeeper tk = new TimeKeeper();

		// O_alpha3: C4 >= C3, C1 > C3
		// O_alpha4: C4 >= C1, C1 < C3,
		if( C3 > C1 && C4 >= C3 || C3 <= C1 && C4 >=C1 ) { // one section of tangent vectors
			if( C2 > 0 ){
				assert Math.abs( (C1 - C3)*alpha1 + C2*sqa1 + C3 - C4 ) < 1e-4;
				assert Math.abs( (C1 - C3)*alpha2 + C2*sqa2 + C3 - C4 ) < 1e-4;
				tk.tryFirst(alpha1);
				tk.tryFirst(alpha2);
			} else {
				assert Math.abs( (C1 - C3)*alpha1 - C2*sqa1 + C3 - C4 ) < 1e-4;
				assert Math.abs( (C1 - C3)*alpha2 - C2*sqa2 + C3 - C4 ) < 1e-4;
				tk.trySecond(alpha1);
				tk.trySecond(alpha2);
			}
		} else if( C3 <= C1 && C3 >= C4 || C3 > C1 && C1 >= C4 ) {
			// alpha1 is under alpha_3, alpha_2 is under alpha_4
			if( C2 > 0 ){
				assert Math.abs( (C1 - C3)*alpha1 - C2*sqa1 + C3 - C4 ) < 1e-4;
				assert Math.abs( (C1 - C3)*alpha2 - C2*sqa2 + C3 - C4 ) < 1e-4;
				tk.trySecond(alpha1);
				tk.trySecond(alpha2);
			} else {
				assert Math.abs( (C1 - C3)*alpha1 + C2*sqa1 + C3 - C4 ) < 1e-4;
				assert Math.abs( (C1 - C3)*alpha2 + C2*sqa2 + C3 - C4 ) < 1e-4;
				tk.tryFirst(alpha1);
				tk.tryFirst(alpha2);
			}
		} else if( C3 <= C1 && C3 - C4 <= 0 && C1 - C4 >= 0 ||
			   C3 > C1 && C3 - C4 >= 0 && C1 - C4 <= 0 ){
			// alpha1 is under alpha_3, alpha2 is under alpha_4
			if( C2 > 0 && C3 <= C1 ){
				assert Math.abs( (C1 - C3)*alpha1 + C2*sqa1 + C3 - C4 ) < 1e-4;
				assert Math.abs( (C1 - C3)*alpha2 - C2*sqa2 + C3 - C4 ) < 1e-4;
				tk.tryFirst(alpha1);
				tk.trySecond(alpha2);
			} else {
				assert Math.abs( (C1 - C3)*alpha1 - C2*sqa1 + C3 - C4 ) < 1e-4;
				assert Math.abs( (C1 - C3)*alpha2 + C2*sqa2 + C3 - C4 ) < 1e-4;
				tk.trySecond(alpha1);
				tk.tryFirst(alpha2);
			}
		} else assert false : C1+" "+C2+" "+C3+" "+C4;

		return tk.t;
	}

	public final double cTime(Wall b2, Ball b1) {
		return Double.POSITIVE_INFINITY;
	}

    public double cTime(Wall o1, Wall o2) {
        return Double.POSITIVE_INFINITY;
    }
}
