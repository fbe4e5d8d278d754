/*
 * Runs the three console programs through their main methods with System.out captured, then checks
 * the printed report. Clocked's last line is parsed for simulated time and counts. FrameDumper's
 * messages and image files are checked. Test's timing lines are counted.
 */
package norbevo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The console programs, run through their main methods on the example scene. */
class ProgramsTest {

	/**
	 * A relative path, so these tests need the project root as the working directory; WindowsTest
	 * uses it too.
	 */
	static final String EXAMPLE = "examples/box.collider";

	/**
	 * Unlike Runnable, this lets the lambdas throw checked exceptions.
	 */
	interface Main {
		void run() throws Exception;
	}

	static String output(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The autoflush stream keeps output from sitting in a buffer. The finally block puts the
		// real stream back even when main throws.
		System.setOut(new PrintStream(bytes, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	void clockedSimulatesToTheGivenTime() throws Exception {
		String out = output(() -> Clocked.main(new String[] {EXAMPLE, "200"}));
		assertTrue(out.endsWith("\n"));
		// Splitting on runs of CR and LF also handles Windows line endings, and the last element
		// is the final report.
		String[] lines = out.trim().split("[\r\n]+");
		Matcher m = Pattern.compile("^sim (\\S+) sec  real \\S+ sec .*collisions (\\S+) K.*transports (\\S+) K").matcher(lines[lines.length - 1]);
		assertTrue(m.find(), lines[lines.length - 1]);
		double sim = Double.parseDouble(m.group(1));
		// 200 was requested; the report may show up to one time unit past it.
		assertTrue(sim >= 200 && sim < 201, m.group(1));
		assertTrue(Double.parseDouble(m.group(2)) > 0);
		assertTrue(Double.parseDouble(m.group(3)) > 0);
	}

	@Test
	void frameDumperWritesItsFrames(@TempDir Path dir) throws Exception {
		String stem = dir.resolve("f").toString();
		String out = output(() -> FrameDumper.main(new String[] {EXAMPLE, stem, "120", "90", "3", "0.5"}));
		for (int i = 0; i < 3; i++) {
			// Frame i is written at t = 0.5 * i, so the expected texts are "0.0", "0.5" and "1.0".
			assertTrue(out.contains("wrote " + stem + i + ".png after t = " + 0.5 * i), out);
			BufferedImage image = ImageIO.read(new File(stem + i + ".png"));
			assertEquals(120, image.getWidth());
			assertEquals(90, image.getHeight());
		}
		// The frame count 3 is exact, so no fourth file exists.
		assertFalse(new File(stem + "3.png").exists());
	}

	@Test
	void testTimesEveryGrid() throws Exception {
		// Fully qualified so it does not clash with JUnit's Test annotation.
		String out = output(() -> norbevo.Test.main(new String[] {EXAMPLE}));
		String[] lines = out.trim().split("\n");
		// One line per grid size from 20 down to 2, which is 19 lines.
		assertEquals(19, lines.length);
		assertTrue(lines[0].matches(" *20: Simulating to 100.00000 took .* seconds"), lines[0]);
		assertTrue(lines[18].matches(" *2: Simulating to 100.00000 took .* seconds"), lines[18]);
	}
}
