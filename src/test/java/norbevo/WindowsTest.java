package norbevo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The window programs; they need a display (xvfb-run where there is none). */
class WindowsTest {

	static <T> T onEdt(Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<T>(c);
		SwingUtilities.invokeLater(f);
		return f.get();
	}

	/** Polls cond with a generous limit, so a slow machine only waits longer. */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 120_000; !cond.getAsBoolean(); Thread.sleep(20))
			assertTrue(System.currentTimeMillis() < end, "timed out");
	}

	@Test
	void appLoadsStepsAnimatesAndRestarts() throws Exception {
		App app = onEdt(() -> {
			App a = new App();
			a.load(new File(ProgramsTest.EXAMPLE));
			a.setSize(400, 300);
			a.setVisible(true);
			return a;
		});
		assertEquals("Collider: " + new File(ProgramsTest.EXAMPLE) + " 53 objects", app.getTitle());
		World2 first = app.w;
		onEdt(() -> { app.bStep.doClick(); return null; });
		assertEquals(1, first.n_collisions);
		double t0 = first.getTime();
		assertTrue(t0 > 0);
		assertEquals(t0, app.jPanel1.snapshot.time);

		onEdt(() -> { app.bAnimate.doClick(); return null; });
		assertEquals("Stop", app.bAnimate.getText());
		assertFalse(app.bStep.isEnabled());
		waitFor(() -> first.getTime() > t0 + 1);
		onEdt(() -> { app.bAnimate.doClick(); return null; });
		assertEquals("Animate", app.bAnimate.getText());
		assertTrue(app.bStep.isEnabled());
		assertNull(app.t);

		onEdt(() -> { app.bRestart.doClick(); return null; });
		assertNotSame(first, app.w);
		assertEquals(0, app.w.getTime());
		assertEquals(53, app.w.getObjectCount());
		onEdt(() -> { app.dispose(); return null; });
	}

	@Test
	void appStopWaitsForTheRunningTick(@TempDir Path dir) throws Exception {
		// Enough fast balls that a tick at full speed spends most of its 50 ms simulating.
		File f = dir.resolve("many.collider").toFile();
		Files.writeString(f.toPath(), "bbox -50, -50, 100, 100, true\n"
			+ "wall (1, 0, 50), -50, 50, black\nwall (-1, 0, 50), -50, 50, black\n"
			+ "wall (0, 1, 50), -50, 50, black\nwall (0, -1, 50), -50, 50, black\n"
			+ "balltype s, 0.2, 1, red\n"
			+ "for i (-34 : 1 : 34) for j (-34 : 1 : 34) ball (1.4*i, 1.4*j), (20*rand - 10, 20*rand - 10), s\n");
		App app = onEdt(() -> {
			App a = new App();
			a.load(f);
			a.jSlider1.setValue(a.jSlider1.getMaximum());
			a.setSize(400, 300);
			a.setVisible(true);
			return a;
		});
		for (int k = 0; k < 3; k++) {
			onEdt(() -> { app.bAnimate.doClick(); return null; });
			Thread.sleep(130);
			onEdt(() -> { app.bAnimate.doClick(); return null; });
			Thread.sleep(300);
			// The panel shows the world where it stopped; no tick went on after Stop.
			assertEquals(app.w.getTime(), app.jPanel1.snapshot.time);
		}
		onEdt(() -> { app.dispose(); return null; });
	}

	@Test
	void videoShowsFrames() throws Exception {
		// Built as Video.main builds it.
		Video v = new Video(FrameDumper.load(ProgramsTest.EXAMPLE), 0.1);
		waitFor(() -> v.displayed >= 5);
		assertTrue(v.w.getTime() >= 0.5);
	}

	static void animate(App2 a) throws Exception {
		onEdt(() -> { a.bAnimate.doClick(); return null; });
		waitFor(() -> {
			for (int i = 0; i < App2.SIMS; i++)
				if (a.hs[i].data.size() < 5 || a.wps[i].snapshot.time <= 0)
					return false;
			return true;
		});
		onEdt(() -> { a.bAnimate.doClick(); return null; });
		for (App2.Sampler s : a.samplers)
			s.waitForFrame();
	}

	@Test
	void app2SamplesItsWorldsInBothModes() throws Exception {
		App2 a = onEdt(() -> {
			App2 app = new App2();
			app.setSize(800, 600);
			app.setVisible(true);
			return app;
		});
		// Each panel shows its own world from the start: i + 1 balls and four walls.
		for (int i = 0; i < App2.SIMS; i++) {
			assertSame(a.ws[i], a.wps[i].world);
			assertEquals(i + 5, a.wps[i].snapshot.bs.length);
		}
		animate(a);

		onEdt(() -> { a.cbLinear.setSelected(false); a.bRestart.doClick(); return null; });
		assertEquals(0, a.nextFrameTime);
		for (int i = 0; i < App2.SIMS; i++) {
			assertTrue(a.hs[i].data.isEmpty());
			assertEquals(i + 1, a.wps[i].snapshot.bs.length);
			assertTrue(a.ws[i].ct instanceof QuadraticTrajectory);
		}
		animate(a);
		onEdt(() -> { a.dispose(); return null; });
	}

	@Test
	void app2RestartDuringATickLeavesTheNewSamplersAlone() throws Exception {
		List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((th, ex) -> errors.add(ex));
		App2 a = onEdt(() -> new App2());
		// Long frames, so the second tick is still waiting for the samplers at Restart.
		onEdt(() -> { a.jSlider1.setValue(18); a.jSlider2.setValue(10); a.bAnimate.doClick(); return null; });
		Thread.sleep(300);
		onEdt(() -> { a.bRestart.doClick(); return null; });
		Thread.sleep(300);
		Thread.setDefaultUncaughtExceptionHandler(null);
		// The old tick neither failed nor moved the new run on.
		assertEquals(List.of(), errors);
		assertEquals(0, a.nextFrameTime);
		for (App2.Sampler s : a.samplers)
			assertEquals(0, s.nextFrameTime);
		onEdt(() -> { a.dispose(); return null; });
	}

	@Test
	void histogramCountsTheSamplesAtTheMinimum() {
		App2.Histogram h = new App2.Histogram(new App2.SampleManager());
		for (double s : new double[] {0, 0, 0, 1})
			h.addSample(s);
		h.setSize(100, 100);
		h.paintComponent(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).createGraphics());
		// Two bins: three samples at the minimum 0 and one at 1, so the taller bar holds 3/4.
		assertEquals(0.75, h.prevmaxy);
	}
}
