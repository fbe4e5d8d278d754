package norbevo;

import java.awt.Color;
import java.awt.geom.Ellipse2D;

public class BallType {

	public final java.awt.geom.Ellipse2D e; // cross section of the ball, centered at zero
	public final double d; // radius
    public final double m; // mass
    Color c;
	
    public BallType(double d, double m, Color c) {
    	assert d > 0;
    	assert m > 0;
    	assert c != null;
    	this.d = d;
    	this.m = m;
    	// Spans the diameter 2d: d = 1 gives a box from (-1, -1) of size 2 by 2.
    	this.e = new Ellipse2D.Double(-d,-d,2*d,2*d);
    	this.c = c;
    }
}
