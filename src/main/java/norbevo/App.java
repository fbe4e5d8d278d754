/*
 * A Swing window that reads a .collider file and shows the world built from it. The file is run
 * through L and P. The resulting AST is walked by TW, and its results feed a new World2, which a
 * WorldPanel displays. Step advances the world by one singleCollision on the event thread. Animate
 * runs a java.util.Timer that simulates and renders off-screen every 50 ms. The world w and the
 * timer t are shared between the two threads, and ticks are serialised with Stop by locking on the
 * Timer object. The menu check boxes are read back through the DrawSettings methods.
 */
package norbevo;

import antlr.ANTLRException;
import antlr.RecognitionException;
import antlr.TokenStreamException;
import antlr.collections.AST;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

public class App extends JFrame implements DrawSettings {

  /**
   * Set only after a file has loaded and built a world without error, so the title and Restart
   * refer to a good file.
   */
  File source;
  /**
   * The last parsed tree that initialise succeeded on; Restart rebuilds the world from it without
   * rereading the file.
   */
  AST ast;
  World2 w;
  /**
   * Exceptions from building the UI are printed, not rethrown, so the frame is still constructed.
   */
  public App() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Hands the world and its first snapshot to the panel, then enables Step and Animate, which stay
   * disabled until a world exists.
   */
  public void setWorld(World2 w) {
    this.w = w;
    jPanel1.setWorld(w);
    jPanel1.setSnapshot(w.snap());
    bAnimate.setEnabled(w!=null);
    bStep.setEnabled(w!=null);
  }

  /**
   * Lays out the UI. Animate, Step and Restart start disabled because no world or file is loaded
   * yet.
   */
  private void jbInit() throws Exception {
    super.setTitle("Collider");
    bAnimate.setEnabled(false);
    bAnimate.setText("Animate");
    bAnimate.setMnemonic(java.awt.event.KeyEvent.VK_A);
    bAnimate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Animate(e);
      }
    });
    jSlider1.setMajorTickSpacing(2000);
    jSlider1.setMaximum(10000);
    jSlider1.setMinorTickSpacing(500);
    jSlider1.setPaintTicks(true);
    // Starts at 10000/4 = 2500, which Animate turns into a simulate argument of 0.9*2500/10000 =
    // 0.225 per tick.
    jSlider1.setValue(jSlider1.getMaximum()/4);
    jLabel1.setText("Speed: ");
    jPanel2.setLayout(borderLayout1);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    bOpen.setText("Open...");
    bOpen.setMnemonic(java.awt.event.KeyEvent.VK_O);
    bOpen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        OpenFile(e);
      }
    });
    bStep.setEnabled(false);
    jMenu1.setText("Settings");
    cbVelocities.setSelected(false);
    cbVelocities.setText("Draw velocities");
    // One listener for every draw setting, so toggling any check box repaints the panel, which
    // then sees the new state through the DrawSettings methods.
    ActionListener repaintListener = new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPanel1.repaint();
      }
    };
    cbVelocities.addActionListener(repaintListener);
    cbBallNums.addActionListener(repaintListener);
    cbDrawAxes.addActionListener(repaintListener);
    cbAntiAlias.addActionListener(repaintListener);
    cbCells.addActionListener(repaintListener);
    cbCellCounts.addActionListener(repaintListener);
    cbKeepAspect.addActionListener(repaintListener);
    cbBallNums.setText("Draw ball numbers");
    cbDrawAxes.setText("Draw axes");
    cbAntiAlias.setText("Anti-aliasing");
    cbAntiAlias.setSelected(true);
    cbCells.setText("Show cells");
    cbCells.setSelected(false);
    cbCellCounts.setText("Show cell counts");
    cbKeepAspect.setText("Keep aspect ratio");
    cbKeepAspect.setSelected(true);
    bRestart.setEnabled(false);
    bRestart.setText("Restart");
    bRestart.setMnemonic(java.awt.event.KeyEvent.VK_R);
    bRestart.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Restart(e);
      }
    });
    getContentPane().add(jToolBar1, BorderLayout.SOUTH);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    bStep.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Step(e);
      }
    });

    jToolBar1.add(bOpen);
    jToolBar1.add(bRestart);
    jToolBar1.add(bStep);
    jToolBar1.add(bAnimate);
    // The menu bar is wrapped in a panel so it sits inside the toolbar rather than at the top of
    // the frame.
    JPanel p = new JPanel();
    p.add(jMenuBar1);
    jToolBar1.add(p);
    jToolBar1.add(jPanel2);
    jPanel2.add(jLabel1, BorderLayout.WEST);
    jPanel2.add(jSlider1, BorderLayout.CENTER);
    jMenuBar1.add(jMenu1);
    jMenu1.add(cbVelocities);
    jMenu1.add(cbBallNums);
    jMenu1.add(cbDrawAxes);
    jMenu1.add(cbAntiAlias);
    jMenu1.add(cbCells);
    jMenu1.add(cbCellCounts);
    jMenu1.add(cbKeepAspect);
    bStep.setText("Step");
    bStep.setMnemonic(java.awt.event.KeyEvent.VK_S);
  }
  final JToolBar jToolBar1 = new JToolBar();
  final JButton bStep = new JButton();
  /**
   * Starts with no world and receives this App, whose DrawSettings methods report the check box
   * states.
   */
  final WorldPanel jPanel1 = new WorldPanel(null, this);
  final JButton bAnimate = new JButton();

  /**
   * Needs ast to be set. Builds a fresh world from the tree each time, discarding the current one,
   * and resets Keep aspect ratio to the value TW read.
   */
  public void initialise() throws RecognitionException {
    TW tw = new TW();
    tw.tree(ast);
    World2 w = new World2(40,40,tw.bbox,tw.os,new LinearTrajectory());
    setWorld(w);
    cbKeepAspect.setSelected(tw.keepAspect);
  }
  /**
   * Parses first, then swaps in the new tree, then builds the world. On a build failure the old
   * tree is restored, and source and title stay unchanged. The stream is closed in the finally
   * block whether parsing succeeds or throws.
   */
  public void load(File source) throws RecognitionException, TokenStreamException, FileNotFoundException, IOException {

    FileInputStream fis = new FileInputStream(source);
    try {
      L lexer = new L(fis);
      P parser = new P(lexer);
      parser.file();
      AST old = ast;
      ast = parser.getAST();
      try {
        initialise();
      } catch (RecognitionException ex) {
        // Restart goes on walking the tree of the world still shown.
        ast = old;
        throw ex;
      }
      this.source = source;

      // Uses w, which initialise has just replaced, so the count is for the new file.
      setTitle("Collider: "+source+" "+w.getObjectCount()+" objects");
      bRestart.setEnabled(true);
    }
    finally {
      fis.close();
    }


  }
  /**
   * A file named as the first argument is loaded before the window appears; any load error
   * propagates out of main and the window is never shown.
   */
  static public void main(String[] args) throws Exception {
    App app = new App();
    if ( args.length > 0) {
      app.load(new File(args[0]));
    }
    app.setSize(800,600);
    app.setLocationRelativeTo(app.getOwner());
    app.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    app.setVisible(true);
  }
  /**
   * Non-null exactly while animating. Each tick compares it with its own timer to know whether it
   * has been stopped.
   */
  Timer t=null;
  final JSlider jSlider1 = new JSlider();
  final JPanel jPanel2 = new JPanel();
  final JLabel jLabel1 = new JLabel();
  final BorderLayout borderLayout1 = new BorderLayout();
  final JButton bOpen = new JButton();
  final JMenuBar jMenuBar1 = new JMenuBar();
  final JMenu jMenu1 = new JMenu();
  final JCheckBoxMenuItem cbVelocities = new JCheckBoxMenuItem();
  final JCheckBoxMenuItem cbBallNums = new JCheckBoxMenuItem();
  final JCheckBoxMenuItem cbDrawAxes = new JCheckBoxMenuItem();
  final JCheckBoxMenuItem cbAntiAlias = new JCheckBoxMenuItem();
  final JCheckBoxMenuItem cbCells = new JCheckBoxMenuItem();
  final JCheckBoxMenuItem cbCellCounts = new JCheckBoxMenuItem();
  final JCheckBoxMenuItem cbKeepAspect = new JCheckBoxMenuItem();
  JFileChooser fileChooser;

  /**
   * Runs only while not animating, since the button is disabled then. Any failure from the world
   * is rethrown as an Error.
   */
  public void Step(ActionEvent e) {
    assert t==null;
    try {
      w.singleCollision();
      jPanel1.setSnapshot(w.snap());
    }
    catch(Throwable ex) {
      throw new Error(ex);
    }
  }

  public void Animate(ActionEvent e) {
    if ( t == null) {
      bStep.setEnabled(false);
      bAnimate.setText("Stop");
      bAnimate.setMnemonic(java.awt.event.KeyEvent.VK_T);
      // mine keeps this tick's timer so that, after Stop sets t to null, later ticks detect it and
      // return.
      final Timer mine = t = new Timer();
      t.scheduleAtFixedRate(new TimerTask() {
        // Holds the frame rendered by the previous tick, which is shown at the start of the next.
        // The display therefore lags the world by one 50 ms period.
        BufferedImage bi = null;
        @Override
        public void run() {
          // Stop waits for a running tick, and a tick that starts after Stop does nothing.
          synchronized (mine) {
          if ( t != mine )
            return;
          if ( bi != null) {
            jPanel1.setImage(bi);
          }
          // The step passed to simulate runs from 0 to 0.9 as the slider goes from 0 to its
          // maximum; for example, 5000 gives 0.45.
          w.simulate(0.9*jSlider1.getValue()/jSlider1.getMaximum());
          // A new image is made at the panel's current size on each tick, so resizing the window
          // during animation is followed.
          bi = jPanel1.getGraphicsConfiguration().createCompatibleImage(jPanel1.getWidth(), jPanel1.getHeight());
          Graphics2D g = bi.createGraphics();
          jPanel1.paintReal(w.snap(), g);
          g.dispose();
          }
        }

      },0, 50);
    }
    else {
      bAnimate.setText("Animate");
      bAnimate.setMnemonic(java.awt.event.KeyEvent.VK_A);
      bStep.setEnabled(true);
      // Locks the same Timer object the ticks lock on, so stopping waits for a tick in progress.
      // The panel's image is cleared and a fresh snapshot pushed before the timer is cancelled.
      synchronized (t) {
      jPanel1.setImage(null);
      jPanel1.setSnapshot(w.snap());
      t.cancel();
      t = null;
      }
    }
  }
  final JButton bRestart = new JButton();

  public void OpenFile(ActionEvent e) {
    // Clicking the button runs Animate's stop branch, so the button text, Step and the timer are
    // all restored before a dialog opens.
    if ( t != null )
      bAnimate.doClick();
    assert t == null;
    // Created once, starting in the working directory, and kept so later opens begin where the
    // last one left off.
    if ( fileChooser == null) {
      fileChooser = new JFileChooser(new File(System.getProperty("user.dir")));
      fileChooser.addChoosableFileFilter(new FileFilter() {
        @Override
        public boolean accept(File file) {
          return file.isDirectory() || file.getName().endsWith(".collider");
        }
        @Override
        public String getDescription() {
          return ".collider - Collider initialisation files";
        }
      });
    }
    // ANTLRException covers parse and token errors and is caught first; FileNotFoundException
    // falls under IOException. Any other failure lands in the last catch. After a failed load, the
    // previous world and file stay in place.
    if ( fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      try {
        load(fileChooser.getSelectedFile());
      } catch (ANTLRException ex) {
        JOptionPane.showMessageDialog(this, ex.toString(), "File parse error", JOptionPane.ERROR_MESSAGE);
      } catch (IOException ex) {
        JOptionPane.showMessageDialog(this, ex.getMessage(), "File read error", JOptionPane.ERROR_MESSAGE);
      } catch (Exception ex) {
        JOptionPane.showMessageDialog(this, ex.getMessage(), "General error", JOptionPane.ERROR_MESSAGE);
      }
  }

  /**
   * Stops any animation, then rebuilds the world from the stored tree, so edits to the file on
   * disk are not picked up.
   */
  public void Restart(ActionEvent e) {
    assert source!=null;
    if ( t != null )
      bAnimate.doClick();
    try {
      initialise();
    } catch (ANTLRException ex) {
      JOptionPane.showMessageDialog(this, ex.toString(), "File parse error", JOptionPane.ERROR_MESSAGE);
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(this, ex.getMessage(), "General error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * These read the check boxes on every call rather than caching, so the next repaint after a
   * toggle draws with the new setting.
   */
  @Override
  public boolean antiAlias() {
    return cbAntiAlias.getState();
  }

  @Override
  public boolean drawAxes() {
    return cbDrawAxes.getState();
  }

  @Override
  public boolean drawBallNums() {
    return cbBallNums.getState();
  }

  @Override
  public boolean drawCells() {
    return cbCells.getState();
  }

  @Override
  public boolean drawVelocities() {
    return cbVelocities.getState();
  }

  @Override
  public boolean drawCellCounts() {
    return cbCellCounts.getState();
  }

  @Override
  public boolean keepAspect() {
    return cbKeepAspect.getState();
  }
}
