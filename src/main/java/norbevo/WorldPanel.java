/*
 * Draws a World2 in a Swing panel, either from a ready image or by rendering the objects of a
 * Snapshot at the snapshot's time. setSnapshot and setImage swap their values under SnapshotLock
 * and request a repaint; painting reads those values under the same lock, and a set image takes
 * priority over the snapshot. Rendering maps the world's bounding box to fill the panel. It then
 * draws balls at their forwarded positions, optional velocity lines and numbers, walls, grid
 * lines, and per-cell object counts.
 */
package norbevo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

	class WorldPanel extends JPanel {
		
		World2 world;
		Snapshot snapshot;
		/**
		 * Guards snapshot and image, which setters may change while a paint is reading them.
		 */
		Object SnapshotLock = new Object();
		DrawSettings settings;
		
		public WorldPanel(World2 world, DrawSettings settings) {
			this.world = world;
			this.settings = settings;
		}
		void setWorld(World2 world) {
			this.world = world;
		}
		
		public void setSnapshot(Snapshot snapshot) {
			synchronized (SnapshotLock) {
				this.snapshot = snapshot;
			}
			// Repaint is requested outside the lock so a paint in progress is not held up.
			repaint();
		}

		
		/**
		 * Screen normalizing transform applied to both the time label and the world drawing.
		 */
		private final AffineTransform normal = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getNormalizingTransform();
		private BufferedImage image;
		public void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			
			synchronized (SnapshotLock) {
				if (image != null)
					g2.drawImage(image, 0, 0, null);
				else if (snapshot != null)
					paintReal(snapshot, g2);
			}
		}
		public final static boolean SHOW_TIME = true;
		public void paintReal(Snapshot snapshot, Graphics2D g2) {
			super.paintComponent(g2);
			if (settings.antiAlias())
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			
			// The time label is drawn in normalized screen space at the top left, then the
			// transform is restored before the world mapping is built.
			AffineTransform at = g2.getTransform();
			g2.transform(normal);
			if (SHOW_TIME) {
				g2.setColor(Color.black);
				g2.drawString(String.format("%5.3f", snapshot.time), 2, g2.getFontMetrics().getAscent());
			}
			g2.setTransform(at);
			
			g2.translate(this.getWidth()/2, this.getHeight()/2);
			g2.transform(normal);
			AffineTransform atrans = g2.getTransform();
			double[] matrix = new double[6];
			atrans.getMatrix(matrix);
			if (settings.keepAspect()) {
				// matrix[0] and matrix[3] are the current x and y scales, so the division cancels
				// them and the bbox fills the panel. With an identity normal, an 800x600 panel and
				// a 2x2 bbox, scale is min(400, 300) = 300, so 2 units span 600 pixels on both
				// axes.
				double scale = Math.min(getWidth()/(matrix[0]*world.bbox.getWidth()), getHeight()/(matrix[3]*world.bbox.getHeight()));
				g2.scale(scale, scale);
			} else
				g2.scale(getWidth()/(matrix[0]*world.bbox.getWidth()), getHeight()/(matrix[3]*world.bbox.getHeight()));
			g2.translate(-world.bbox.getCenterX(), -world.bbox.getCenterY());
			// Stroke width scales with the world width, since the stroke is drawn in world units.
			Stroke newstroke = new BasicStroke((float)world.bbox.getWidth()*0.0015f);
			Stroke oldStroke = g2.getStroke();
			g2.setStroke(newstroke);
			if (settings.drawAxes()) {
				g2.setColor(Color.blue);
				g2.drawLine(-1, 0, +1, 0);
				g2.drawLine(0, -1, 0, +1);
			}
			final boolean ballnums = settings.drawBallNums();
			final boolean drawVel = settings.drawVelocities();
			final boolean drawText = ballnums || drawVel;
			Vector pos = new Vector(0.0,0.0);
			Vector vel = new Vector(0.0,0.0);
			Line2D line = new Line2D.Double();
			int i = 0;
			for (CollidingObject obj : snapshot.bs) {
				if (obj.getClass() == Ball.class) {
					Ball ball = (Ball) obj;
					// Positions are forwarded from each ball's own reference time to the snapshot
					// time.
					world.ct.forward(ball, snapshot.time, pos, vel);
					AffineTransform at2 = g2.getTransform();
					g2.translate(pos.xs[0], pos.xs[1]);
					g2.setColor(ball.type.c);
					g2.draw(ball.type.e);
					if (drawText) {
						if (drawVel) {
							g2.setColor(Color.red);
							line.setLine(0, 0, vel.xs[0], vel.xs[1]);
							g2.draw(line);
						}
						if (ballnums) {
							g2.setColor(Color.blue);
							// The widest label is sized from the object count, and the scale makes
							// that width equal ball.type.d in world units, so every number fits
							// the same space.
							Rectangle2D r2 = g2.getFont().getStringBounds(Integer.toString(snapshot.bs.length), g2.getFontRenderContext());
							g2.scale(ball.type.d/r2.getWidth(), ball.type.d/r2.getWidth());
							g2.setStroke(oldStroke);
							String num = Integer.toString(i);
							r2 = g2.getFont().getStringBounds(num, g2.getFontRenderContext());
							g2.drawString(Integer.toString(i), (float)-r2.getWidth()/2f, g2.getFontMetrics().getAscent()/2f);
							g2.setStroke(newstroke);
						}
					} // draw text
					g2.setTransform(at2);
				} else if (obj.getClass() == Wall.class){
					Wall wall = (Wall) obj;
					g2.setColor(wall.color);
					g2.draw(wall.line1);
				} else {
					assert false;
				}
				// i counts walls as well, so a ball's number is its index in snapshot.bs.
				++i;
			}
			if (settings.drawCells()) {
				g2.setColor(Color.pink);
				for (int y = 0; y <= world.Ny; ++y) {
					line.setLine(world.getHdiv(0), world.getVdiv(y), world.getHdiv(world.Nx), world.getVdiv(y));
					g2.draw(line);
				}
				for (int x = 0; x <= world.Nx; ++x) {
					line.setLine(world.getHdiv(x), world.getVdiv(0), world.getHdiv(x), world.getVdiv(world.Ny));
					g2.draw(line);
				}
			} // draw cells
			if (settings.drawCellCounts()) {
				Font newFont = g2.getFont().deriveFont(5.0f);
				g2.setFont(newFont);
				g2.setColor(Color.blue);
				Rectangle2D r1 = new Rectangle2D.Double();
				for (int y = 0; y < world.Ny; ++y)
					for (int x = 0; x < world.Nx; ++x) { 
						world.getCellRect(y, x, r1);
						// Counts come from the world's current cells, not from the snapshot.
						String s = String.format("%d", world.cs[y][x].num_objects());
						Rectangle2D r2 = g2.getFontMetrics().getStringBounds(s, g2);
						g2.drawString(s, (float)(r1.getX() - r2.getX() + r1.getWidth()/2 - r2.getWidth()/2), (float)(r1.getY() - r2.getY() + r1.getHeight()/2 - r2.getHeight()/2)); 
					}
			}
		}
		public void setImage(BufferedImage image) {
			BufferedImage old;
			synchronized (SnapshotLock) {
				old = this.image;
				this.image = image;
			}
			repaint();
			// The old image is flushed only after it has been replaced under the lock, so a paint
			// never draws a flushed image.
			if (old != null)
				old.flush();
		}
	}
