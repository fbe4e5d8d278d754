package norbevo;

/**
 * A request to add ball b to cell c, or to remove it when add is false.
 */
public class BallTransport {
    final Ball b; // The ball
    final Cell c; // The cell to be added to / removed from
    final boolean add;
	public BallTransport(Ball b, Cell c, boolean add) {
		this.b = b;
		this.c = c;
		this.add = add;
	}
	
}
