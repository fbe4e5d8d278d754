package norbevo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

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
}
