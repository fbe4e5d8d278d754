/*
 * Parses scene text through L, P and TW and checks what the walker collects: bounding box,
 * objects, ball types and variables. It also checks which exception class each kind of bad input
 * raises. Lexing errors surface as TokenStreamException, grammar errors as RecognitionException,
 * and meaning errors as SemanticException.
 */
package norbevo;

import static org.junit.jupiter.api.Assertions.*;

import antlr.RecognitionException;
import antlr.SemanticException;
import antlr.TokenStreamException;
import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.jupiter.api.Test;

class SceneTest {

	/** Reads a scene as the programs do: L, then P, then TW over P's tree. */
	static TW walk(InputStream in) throws Exception {
		P parser = new P(new L(in));
		parser.file();
		TW tw = new TW();
		tw.tree(parser.getAST());
		return tw;
	}

	static TW walk(String scene) throws Exception {
		// L reads bytes, so the string is encoded as UTF-8 first.
		return walk(new ByteArrayInputStream(scene.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void exampleComesOutAsWritten() throws Exception {
		TW tw;
		try (InputStream in = new FileInputStream("examples/box.collider")) {
			tw = walk(in);
		}
		assertEquals(-10, tw.bbox.getX());
		assertEquals(20, tw.bbox.getHeight());
		assertTrue(tw.keepAspect);
		List<CollidingObject> os = tw.os;
		// Four walls followed by a 7 by 7 loop of balls.
		assertEquals(4 + 49, os.size());
		// The third wall.
		Wall floor = (Wall) os.get(2);
		assertArrayEquals(new double[] {0, 1}, floor.ab.xs);
		assertEquals(10, floor.c);
		assertEquals(Color.black, floor.color);
		BallType small = tw.id2bt.get("small"), big = tw.id2bt.get("big");
		assertEquals(0.4, small.d);
		assertEquals(1, small.m);
		assertEquals(new Color(0.2f, 0.6f, 1f), small.c);
		assertEquals(0.8, big.d);
		assertEquals(4, big.m);
		// i = -3, j = -2: the second ball of the loops, off the diagonal.
		Ball b = (Ball) os.get(5);
		assertSame(small, b.type);
		assertArrayEquals(new double[] {-7.5, -5}, b.p.xs);
		// The ball at index 8 is i = -2, j = -2. With 7 balls per row, that puts it on the
		// diagonal at 2.5 * -2 = -5 on both axes.
		Ball diagonal = (Ball) os.get(4 + 8);
		assertSame(big, diagonal.type);
		assertArrayEquals(new double[] {-5, -5}, diagonal.p.xs);
		assertArrayEquals(new double[] {0, 0}, diagonal.v.xs);
	}

	@Test
	void syntaxErrorIsRecognitionException() {
		RecognitionException e = assertThrows(RecognitionException.class, () -> walk("bbox 0, 0, 1, 1 true\n"));
		assertEquals(1, e.getLine());
		// The last line needs its newline too.
		assertThrows(RecognitionException.class, () -> walk("x = 1;"));
	}

	@Test
	void unknownCharacterIsTokenStreamExceptionNamingItsLine() {
		TokenStreamException e = assertThrows(TokenStreamException.class, () -> walk("x = 1;\n\ny = 2 @ 3;\n"));
		assertTrue(e.toString().contains("line 3"), e.toString());
		assertThrows(TokenStreamException.class, () -> walk("if (true & true) x = 1;\n"));
	}

	@Test
	void undeclaredBallTypeIsSemanticException() {
		// Only type a is declared, so ball type b is unknown and is named in the message.
		SemanticException e = assertThrows(SemanticException.class,
			() -> walk("balltype a, 1, 1, red\nball (0, 0), (1, 0), b\n"));
		assertTrue(e.getMessage().contains("b"));
	}

	@Test
	void numbersKeywordsOperatorsAndComments() throws Exception {
		// The first line exercises tokens that follow '#': a string, a period, PIPE and braces.
		TW tw = walk("# \"quoted\" words. a | b, if (x) { }\n"
			+ "\n"
			+ "x = 12 + 1.5 + .5 + 2e-3 - 1E+1;   # trailing comment\n"
			+ "forx = -2*3/4 - (1 - 2);\n"
			+ "if (1 <= 1 && 2 >= 2 && !3 < 2 || false) a = sqrt(4) + floor(1.5) + ceil(1.5);\n"
			+ "if (2 > 1 && 1 < 2 && 1 = 1) b = sin(0) + cos(0) + tan(0) + pi;\n"
			+ "c = rand;\n");
		// 12 + 1.5 + 0.5 + 0.002 - 10 = 4.002, compared within a tolerance because of rounding.
		assertEquals(4.002, tw.id2v.get("x"), 1e-12);
		// -2*3/4 - (1 - 2) = -1.5 + 1 = -0.5. "forx" is an identifier, not the for keyword.
		assertEquals(-0.5, tw.id2v.get("forx"));
		// sqrt(4) + floor(1.5) + ceil(1.5) = 2 + 1 + 2, so the condition must have held.
		assertEquals(5, tw.id2v.get("a"));
		// sin 0 + cos 0 + tan 0 + pi; "1 = 1" is equality, not assignment.
		assertEquals(1 + Math.PI, tw.id2v.get("b"));
		double c = tw.id2v.get("c");
		assertTrue(0 <= c && c < 1);
	}

	@Test
	void forLoopRunsItsInclusiveRangeAndRestoresTheVariable() throws Exception {
		TW tw = walk("balltype t, 0.1, 1, blue\n"
			+ "i = 7;\n"
			+ "for i (0 : 0.5 : 1) ball (i, 0), (0, 0), t\n"
			+ "for j (1 : 1 : 0) ball (0, 0), (0, 0), t\n");
		// i takes 0, 0.5 and 1, so both ends are included. The loop over j from 1 to 0 runs no
		// times.
		assertEquals(3, tw.os.size());
		assertEquals(1.0, ((Ball) tw.os.get(2)).p.xs[0]);
		assertEquals(7, tw.id2v.get("i"));
		// j exists only inside its loop, so reading it afterwards is an error.
		assertThrows(SemanticException.class, () -> walk("for j (1 : 1 : 2) x = j;\ny = j;\n"));
	}

	@Test
	void ifSkipsItsLineWhenFalse() throws Exception {
		TW tw = walk("x = 1;\nif (x > 1) {\nx = 2;\ny = 3;\n}\nif (!x = 2) z = 4;\n");
		assertEquals(1, tw.id2v.get("x"));
		// The false block skips both of its lines.
		assertNull(tw.id2v.get("y"));
		assertEquals(4, tw.id2v.get("z"));
	}

	@Test
	void undefinedIdentifierIsRejected() {
		// y is read before it is ever assigned.
		SemanticException e = assertThrows(SemanticException.class, () -> walk("x = y + 1;\n"));
		assertTrue(e.getMessage().contains("y"));
	}
}
