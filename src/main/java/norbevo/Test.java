/*
 * Parses the source file named by the one argument with L and P, walks the resulting AST with TW,
 * and then times World2 simulations built from what TW collected. For i from 20 down to 2 it
 * builds a World2 with i as its first two arguments, simulates to time 100 and prints the
 * wall-clock seconds taken.
 */
package norbevo;

import antlr.collections.AST;

import java.io.File;
import java.io.FileInputStream;

public class Test
{
	public static void main(String[] args)
	throws Exception
	{
		assert args.length == 1;
		File source = new File(args[0]);
	    FileInputStream fis = new FileInputStream(source);
	    AST ast;
		try {
		      L lexer = new L(fis);
		      P parser = new P(lexer);
		      parser.file();
		      ast = parser.getAST();
		    } finally {
		    	fis.close();
		    }

		// TW walks the same AST again on each pass, and the World2 is built from this pass's TW.
		for(int i = 20; i >= 2; i--) {
			TW tw = new TW();
			tw.tree(ast);

			World2 w = new World2(i, i, tw.bbox, tw.keepAspect,
		    		tw.os,
		    		new LinearTrajectory());

			double end = 100;

			long t = System.currentTimeMillis();
			// An AssertionError is caught so that a failing run is reported and the loop still
			// moves on to the next i.
			try {
				w.simulate(end);
			} catch(AssertionError e) {
				e.printStackTrace();
			}
			long t2 = System.currentTimeMillis() - t;

			System.out.printf("%4d: Simulating to %9.5f took %9.5f seconds\n", i, w.time, t2/1000.0);
		}
	}
}
