/*
 * Walks a parsed syntax tree of a scene script and runs it at once, filling a list of balls and
 * walls and setting a bounding box. tree() runs command() on each top-level node, and command()
 * hands each node to a declaration, assignment, loop, conditional or block handler. Those handlers
 * evaluate numbers and conditions through expression() and boolean_expr(). Each handler takes the
 * node to start at and leaves the next unconsumed node in _retTree for its caller to read back.
 * All handlers share the variable and ball-type maps, the object list, the random source and the
 * box, so definitions must come before their uses.
 */
package norbevo;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.SemanticException;
import antlr.TreeParser;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TW extends antlr.TreeParser implements TWTokenTypes
{
	/**
	 * Ball types by name, filled by balltype_decl and read by balltype_ref; a later declaration
	 * with the same name replaces the entry for all lookups after it.
	 */
	Map<String, BallType> id2bt = new HashMap<>();
	/**
	 * Script variables by name. A null value counts as undefined, which is how a for loop leaves a
	 * variable that did not exist before it.
	 */
	Map<String, Double> id2v = new HashMap<>();
	/**
	 * Walls and balls in script order; a ball's name uses the size of this list, so walls count
	 * toward it.
	 */
	List<CollidingObject> os = new ArrayList<>();
	/**
	 * Feeds rand and randn; each evaluation draws a fresh value, so one expression inside a loop
	 * gives a different number on every pass.
	 */
	Random rng = new Random();
	/**
	 * Default box starts at (-1, -1) with width and height 2, covering -1 to 1 on both axes until
	 * a bbox command replaces it.
	 */
	Rectangle2D bbox = new Rectangle2D.Double(-1.0, -1.0, 2.0, 2.0);
	boolean keepAspect = true;

/**
 * Installs the readable token names so that match failures report them instead of bare numbers.
 */
public TW() {
	tokenNames = _tokenNames;
}

	/**
	 * Entry point: keeps running commands while the current node's type is in _tokenSet_0, then
	 * requires an EOF node. Any other node type at top level ends the loop and makes the EOF match
	 * throw.
	 */
	public final void tree(AST _t) throws RecognitionException {
		
		AST tree_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		{
		_loop4:
		do {
			// A null sibling means the list is exhausted; ASTNULL stands in so getType() can be
			// called and fails the set test instead of throwing NullPointerException.
			if (_t==null) _t=ASTNULL;
			if ((_tokenSet_0.member(_t.getType()))) {
				command(_t);
				_t = _retTree;
			}
			else {
				break _loop4;
			}
			
		} while (true);
		}
		AST tmp1_AST_in = (AST)_t;
		match(_t,EOF);
		_t = _t.getNextSibling();
		_retTree = _t;
	}
	
	/**
	 * Dispatches on the node type. Every branch advances _t past exactly one command subtree, and
	 * an unknown type throws NoViableAltException.
	 */
	public final void command(AST _t) throws RecognitionException {
		
		AST command_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		if (_t==null) _t=ASTNULL;
		switch ( _t.getType() ) {
		case BALL:
		{
			ball_decl(_t);
			_t = _retTree;
			break;
		}
		case BALLTYPE:
		{
			balltype_decl(_t);
			_t = _retTree;
			break;
		}
		case BBOX:
		{
			bbox_decl(_t);
			_t = _retTree;
			break;
		}
		case WALL:
		{
			wall_decl(_t);
			_t = _retTree;
			break;
		}
		case FOR:
		{
			for_loop(_t);
			_t = _retTree;
			break;
		}
		case IF:
		{
			if_statement(_t);
			_t = _retTree;
			break;
		}
		case EQUALS:
		{
			assignment(_t);
			_t = _retTree;
			break;
		}
		case OPENCB:
		{
			// A braced block: its children are run in order with the same shared maps, so
			// assignments made inside persist after the block ends.
			AST __t9 = _t;
			AST tmp2_AST_in = (AST)_t;
			match(_t,OPENCB);
			_t = _t.getFirstChild();
			{
			_loop11:
			do {
				if (_t==null) _t=ASTNULL;
				if ((_tokenSet_0.member(_t.getType()))) {
					command(_t);
					_t = _retTree;
				}
				else {
					break _loop11;
				}
				
			} while (true);
			}
			// Returns to the block node and steps to its sibling, so the rest of the program
			// resumes after the whole block, however many children it consumed.
			_t = __t9;
			_t = _t.getNextSibling();
			break;
		}
		default:
		{
			throw new NoViableAltException(_t);
		}
		}
		_retTree = _t;
	}
	
	/**
	 * Evaluates start, increment and end once, then reruns the body subtree for each value,
	 * binding the loop variable in id2v before each pass.
	 */
	public final void for_loop(AST _t) throws RecognitionException {
		
		AST for_loop_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST l_AST_in = null;
		
		AST __t13 = _t;
		AST tmp3_AST_in = (AST)_t;
		match(_t,FOR);
		_t = _t.getFirstChild();
		String id = id(_t);
		_t = _retTree;
		// Bounds are evaluated before the loop starts, so changing a variable they use inside the
		// body does not change the number of passes.
		double start = expression(_t);
		_t = _retTree;
		double increment = expression(_t);
		_t = _retTree;
		double end = expression(_t);
		_t = _retTree;
		// Only the body's position is kept here; it is executed below by calling command() on it
		// again for each pass.
		l_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		is_command(_t);
		_t = _retTree;
		_t = __t13;
		_t = _t.getNextSibling();
		// If the variable was undefined, old is null; putting null back makes later uses fail with
		// Undefined Identifier, just as before the loop.
		Double old=id2v.get(id);
		// Bounds are inclusive. Start 0, increment 0.5, end 1 runs the body with 0, 0.5 and 1. The
		// loop only ends when the increment moves v past end, so one that never does is refused.
		// If start > end, the body never runs.
		if (increment <= 0 && start <= end) throw new SemanticException("for step must be positive: "+increment);
		for (double v=start;v<=end;v+=increment) {
		  id2v.put(id,v);
		  command(l_AST_in);
		}
		id2v.put(id,old);
		
		_retTree = _t;
	}
	
	/**
	 * Consumes one ID node and returns its text.
	 */
	public final String  id(AST _t) throws RecognitionException {
		String id;
		
		AST id_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST ident = null;
		
		ident = _t;
		match(_t,ID);
		_t = _t.getNextSibling();
		id=ident.getText();
		_retTree = _t;
		return id;
	}
	
	/**
	 * Evaluates a numeric subtree recursively: literals, variables, random draws and pi are
	 * leaves; operator nodes evaluate their child subtrees first and then combine the results.
	 * Everything is computed in double.
	 */
	public final double  expression(AST _t) throws RecognitionException {
		double val=0.0;
		
		AST expression_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST tmp17_AST_in = null;
		AST tmp18_AST_in = null;
		AST tmp19_AST_in = null;
		
		if (_t==null) _t=ASTNULL;
		switch ( _t.getType() ) {
		case REAL:
		{
			val=real(_t);
			_t = _retTree;
			break;
		}
		case ID:
		{
			String id = id(_t);
			_t = _retTree;
			// Reading a variable that was never assigned, or was cleared by a for loop, throws
			// instead of defaulting to zero.
			Double ret=id2v.get(id);if(ret!=null) {val=ret.doubleValue();} else {throw new SemanticException("Undefined Identifier: "+id);}
			break;
		}
		case RAND:
		{
			tmp17_AST_in = (AST)_t;
			match(_t,RAND);
			_t = _t.getNextSibling();
			// Uniform value in [0, 1).
			val=rng.nextDouble();
			break;
		}
		case RANDN:
		{
			tmp18_AST_in = (AST)_t;
			match(_t,RANDN);
			_t = _t.getNextSibling();
			// Standard normal value: mean 0, standard deviation 1.
			val=rng.nextGaussian();
			break;
		}
		case PI:
		{
			tmp19_AST_in = (AST)_t;
			match(_t,PI);
			_t = _t.getNextSibling();
			val=Math.PI;
			break;
		}
		case UNARY_MINUS:
		{
			double a;
			AST __t39 = _t;
			AST tmp20_AST_in = (AST)_t;
			match(_t,UNARY_MINUS);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			_t = __t39;
			_t = _t.getNextSibling();
			val=-a;
			break;
		}
		case SQRT:
		{
			double a;
			AST __t40 = _t;
			AST tmp21_AST_in = (AST)_t;
			match(_t,SQRT);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			_t = __t40;
			_t = _t.getNextSibling();
			val=Math.sqrt(a);
			break;
		}
		case SIN:
		{
			double a;
			AST __t41 = _t;
			AST tmp22_AST_in = (AST)_t;
			match(_t,SIN);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			_t = __t41;
			_t = _t.getNextSibling();
			val=Math.sin(a);
			break;
		}
		case COS:
		{
			double a;
			AST __t42 = _t;
			AST tmp23_AST_in = (AST)_t;
			match(_t,COS);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			_t = __t42;
			_t = _t.getNextSibling();
			val=Math.cos(a);
			break;
		}
		case TAN:
		{
			double a;
			AST __t43 = _t;
			AST tmp24_AST_in = (AST)_t;
			match(_t,TAN);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			_t = __t43;
			_t = _t.getNextSibling();
			val=Math.tan(a);
			break;
		}
		case FLOOR:
		{
			double a;
			AST __t44 = _t;
			AST tmp25_AST_in = (AST)_t;
			match(_t,FLOOR);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			_t = __t44;
			_t = _t.getNextSibling();
			val=Math.floor(a);
			break;
		}
		case CEIL:
		{
			double a;
			AST __t45 = _t;
			AST tmp26_AST_in = (AST)_t;
			match(_t,CEIL);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			_t = __t45;
			_t = _t.getNextSibling();
			val=Math.ceil(a);
			break;
		}
		case PLUS:
		{
			double a,b;
			AST __t46 = _t;
			AST tmp27_AST_in = (AST)_t;
			match(_t,PLUS);
			_t = _t.getFirstChild();
			// The first child is the left operand: for MINUS with children 5 and 2 the result is 5
			// - 2 = 3.
			a=expression(_t);
			_t = _retTree;
			b=expression(_t);
			_t = _retTree;
			_t = __t46;
			_t = _t.getNextSibling();
			val=a+b;
			break;
		}
		case MINUS:
		{
			double a,b;
			AST __t47 = _t;
			AST tmp28_AST_in = (AST)_t;
			match(_t,MINUS);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			b=expression(_t);
			_t = _retTree;
			_t = __t47;
			_t = _t.getNextSibling();
			val=a-b;
			break;
		}
		case TIMES:
		{
			double a,b;
			AST __t48 = _t;
			AST tmp29_AST_in = (AST)_t;
			match(_t,TIMES);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			b=expression(_t);
			_t = _retTree;
			_t = __t48;
			_t = _t.getNextSibling();
			val=a*b;
			break;
		}
		case DIV:
		{
			double a,b;
			AST __t49 = _t;
			AST tmp30_AST_in = (AST)_t;
			match(_t,DIV);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			b=expression(_t);
			_t = _retTree;
			_t = __t49;
			_t = _t.getNextSibling();
			// Plain double division: a zero divisor gives infinity or NaN rather than an
			// exception.
			val=a/b;
			break;
		}
		default:
		{
			throw new NoViableAltException(_t);
		}
		}
		_retTree = _t;
		return val;
	}
	
	// Only marks the position of a command subtree; callers run it later via command().
	public final void is_command(AST _t) throws RecognitionException {
		
		AST is_command_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		_retTree = _t;
	}
	
	/**
	 * Evaluates the condition, records the body's position and skips past the IF node either way;
	 * the body runs only when the condition is true.
	 */
	public final void if_statement(AST _t) throws RecognitionException {
		
		AST if_statement_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		boolean t; AST l_AST_in = null;
		
		AST __t17 = _t;
		AST tmp34_AST_in = (AST)_t;
		match(_t,IF);
		_t = _t.getFirstChild();
		t=boolean_expr(_t);
		_t = _retTree;
		l_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		is_command(_t);
		_t = _retTree;
		_t = __t17;
		_t = _t.getNextSibling();
		if(t)command(l_AST_in);
		_retTree = _t;
	}
	
	/**
	 * Evaluates a boolean subtree recursively; comparison nodes evaluate two numeric children with
	 * expression().
	 */
	public final boolean  boolean_expr(AST _t) throws RecognitionException {
		boolean val = false;
		
		AST boolean_expr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST tmp35_AST_in = null;
		AST tmp36_AST_in = null;
		
		if (_t==null) _t=ASTNULL;
		switch ( _t.getType() ) {
		case TRUE:
		{
			tmp35_AST_in = (AST)_t;
			match(_t,TRUE);
			_t = _t.getNextSibling();
			val=true;
			break;
		}
		case FALSE:
		{
			tmp36_AST_in = (AST)_t;
			match(_t,FALSE);
			_t = _t.getNextSibling();
			val=false;
			break;
		}
		case NEG:
		{
			boolean a;
			AST __t27 = _t;
			AST tmp37_AST_in = (AST)_t;
			match(_t,NEG);
			_t = _t.getFirstChild();
			a=boolean_expr(_t);
			_t = _retTree;
			_t = __t27;
			_t = _t.getNextSibling();
			val=!a;
			break;
		}
		case AND:
		{
			boolean a,b;
			AST __t28 = _t;
			AST tmp38_AST_in = (AST)_t;
			match(_t,AND);
			_t = _t.getFirstChild();
			// Both sides are always walked, even when the left side already decides the result,
			// because the cursor must pass both child subtrees.
			a=boolean_expr(_t);
			_t = _retTree;
			b=boolean_expr(_t);
			_t = _retTree;
			_t = __t28;
			_t = _t.getNextSibling();
			val=a&&b;
			break;
		}
		case OR:
		{
			boolean a,b;
			AST __t29 = _t;
			AST tmp39_AST_in = (AST)_t;
			match(_t,OR);
			_t = _t.getFirstChild();
			a=boolean_expr(_t);
			_t = _retTree;
			b=boolean_expr(_t);
			_t = _retTree;
			_t = __t29;
			_t = _t.getNextSibling();
			val=a||b;
			break;
		}
		case EQUALS:
		{
			double a,b;
			AST __t30 = _t;
			AST tmp40_AST_in = (AST)_t;
			match(_t,EQUALS);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			b=expression(_t);
			_t = _retTree;
			_t = __t30;
			_t = _t.getNextSibling();
			// Exact double comparison: 0.1 + 0.2 is not equal to 0.3 here.
			val=a==b;
			break;
		}
		case LESS:
		{
			double a,b;
			AST __t31 = _t;
			AST tmp41_AST_in = (AST)_t;
			match(_t,LESS);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			b=expression(_t);
			_t = _retTree;
			_t = __t31;
			_t = _t.getNextSibling();
			val=a<b;
			break;
		}
		case LESSE:
		{
			double a,b;
			AST __t32 = _t;
			AST tmp42_AST_in = (AST)_t;
			match(_t,LESSE);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			b=expression(_t);
			_t = _retTree;
			_t = __t32;
			_t = _t.getNextSibling();
			val=a<=b;
			break;
		}
		case GREAT:
		{
			double a,b;
			AST __t33 = _t;
			AST tmp43_AST_in = (AST)_t;
			match(_t,GREAT);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			b=expression(_t);
			_t = _retTree;
			_t = __t33;
			_t = _t.getNextSibling();
			val=a>b;
			break;
		}
		case GREATE:
		{
			double a,b;
			AST __t34 = _t;
			AST tmp44_AST_in = (AST)_t;
			match(_t,GREATE);
			_t = _t.getFirstChild();
			a=expression(_t);
			_t = _retTree;
			b=expression(_t);
			_t = _retTree;
			_t = __t34;
			_t = _t.getNextSibling();
			val=a>=b;
			break;
		}
		default:
		{
			throw new NoViableAltException(_t);
		}
		}
		_retTree = _t;
		return val;
	}
	
	/**
	 * Reads a three-component position, a length, an angle and a colour, in that child order, and
	 * appends a Wall.
	 */
	public final void wall_decl(AST _t) throws RecognitionException {
		
		AST wall_decl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		AST __t7 = _t;
		AST tmp45_AST_in = (AST)_t;
		match(_t,WALL);
		_t = _t.getFirstChild();
		Vector pos=vector3(_t);
		_t = _retTree;
		double length=expression(_t);
		_t = _retTree;
		double angle=expression(_t);
		_t = _retTree;
		java.awt.Color color=color(_t);
		_t = _retTree;
		_t = __t7;
		_t = _t.getNextSibling();
		os.add(new Wall(pos,length,angle,color));
		_retTree = _t;
	}
	
	/**
	 * Reads a position, a velocity and a ball-type name, in that child order; the type must
	 * already be declared.
	 */
	public final void ball_decl(AST _t) throws RecognitionException {
		
		AST ball_decl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		AST __t3 = _t;
		AST tmp46_AST_in = (AST)_t;
		match(_t,BALL);
		_t = _t.getFirstChild();
		Vector pos=vector2(_t);
		_t = _retTree;
		Vector vel=vector2(_t);
		_t = _retTree;
		BallType type=balltype_ref(_t);
		_t = _retTree;
		_t = __t3;
		_t = _t.getNextSibling();
		// The name is built from the list size before adding: after two walls and one ball, the
		// next ball is named "ball 3".
		os.add(new Ball("ball "+os.size(),pos,type,vel,0.0));
		_retTree = _t;
	}
	
	/**
	 * Evaluates mass and radius, then stores a new BallType under the given name.
	 */
	public final void balltype_decl(AST _t) throws RecognitionException {
		
		AST balltype_decl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		AST __t5 = _t;
		AST tmp47_AST_in = (AST)_t;
		match(_t,BALLTYPE);
		_t = _t.getFirstChild();
		String id=id(_t);
		_t = _retTree;
		double mass=expression(_t);
		_t = _retTree;
		double radius=expression(_t);
		_t = _retTree;
		java.awt.Color color=color(_t);
		_t = _retTree;
		_t = __t5;
		_t = _t.getNextSibling();
		id2bt.put(id,new BallType(mass,radius,color));
		_retTree = _t;
	}
	
	/**
	 * EQUALS as a command is assignment: the first child is the variable name, the second its new
	 * value. In boolean_expr the same token means comparison.
	 */
	public final void assignment(AST _t) throws RecognitionException {
		
		AST assignment_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		AST __t11 = _t;
		AST tmp48_AST_in = (AST)_t;
		match(_t,EQUALS);
		_t = _t.getFirstChild();
		String i=id(_t);
		_t = _retTree;
		Double v=new Double(expression(_t));
		_t = _retTree;
		_t = __t11;
		_t = _t.getNextSibling();
		id2v.put(i,v);
		_retTree = _t;
	}
	
	/**
	 * Reads x, y, width, height and a boolean aspect flag, and replaces the whole box and flag at
	 * once.
	 */
	public final void bbox_decl(AST _t) throws RecognitionException {
		
		AST bbox_decl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		AST __t25 = _t;
		AST tmp49_AST_in = (AST)_t;
		match(_t,BBOX);
		_t = _t.getFirstChild();
		double x=expression(_t);
		_t = _retTree;
		double y=expression(_t);
		_t = _retTree;
		double w=expression(_t);
		_t = _retTree;
		double h=expression(_t);
		_t = _retTree;
		boolean k=boolean_expr(_t);
		_t = _retTree;
		_t = __t25;
		_t = _t.getNextSibling();
		bbox=new java.awt.geom.Rectangle2D.Double(x,y,w,h); keepAspect=k; 
		_retTree = _t;
	}
	
	/**
	 * Parses the literal text; text that Double.parseDouble rejects throws NumberFormatException.
	 */
	public final double  real(AST _t) throws RecognitionException {
		double val=0.0;
		
		AST real_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST real = null;
		
		real = _t;
		match(_t,REAL);
		_t = _t.getNextSibling();
		// The token text reaches parseDouble unchanged.
		val=Double.parseDouble(real.getText());
		_retTree = _t;
		return val;
	}
	
	/**
	 * Like vector2, this matches an OPEN node; it differs only in reading three child expressions
	 * instead of two.
	 */
	public final Vector  vector3(AST _t) throws RecognitionException {
		Vector v;
		
		AST vector3_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		AST __t21 = _t;
		AST tmp50_AST_in = (AST)_t;
		match(_t,OPEN);
		_t = _t.getFirstChild();
		double x=expression(_t);
		_t = _retTree;
		double y=expression(_t);
		_t = _retTree;
		double z=expression(_t);
		_t = _retTree;
		_t = __t21;
		_t = _t.getNextSibling();
		v=new Vector(x,y,z);
		_retTree = _t;
		return v;
	}
	
	/**
	 * Maps a colour keyword to the matching java.awt.Color constant, or builds one from an rgb
	 * subtree.
	 */
	public final Color  color(AST _t) throws RecognitionException {
		Color c;
		
		AST color_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST tmp56_AST_in = null;
		AST tmp57_AST_in = null;
		AST tmp58_AST_in = null;
		AST tmp59_AST_in = null;
		AST tmp60_AST_in = null;
		AST tmp61_AST_in = null;
		AST tmp62_AST_in = null;
		AST tmp63_AST_in = null;
		
		if (_t==null) _t=ASTNULL;
		switch ( _t.getType() ) {
		case LITERAL_red:
		{
			tmp56_AST_in = (AST)_t;
			match(_t,LITERAL_red);
			_t = _t.getNextSibling();
			c=Color.red;
			break;
		}
		case LITERAL_green:
		{
			tmp57_AST_in = (AST)_t;
			match(_t,LITERAL_green);
			_t = _t.getNextSibling();
			c=Color.green;
			break;
		}
		case LITERAL_blue:
		{
			tmp58_AST_in = (AST)_t;
			match(_t,LITERAL_blue);
			_t = _t.getNextSibling();
			c=Color.blue;
			break;
		}
		case LITERAL_black:
		{
			tmp59_AST_in = (AST)_t;
			match(_t,LITERAL_black);
			_t = _t.getNextSibling();
			c=Color.black;
			break;
		}
		case LITERAL_yellow:
		{
			tmp60_AST_in = (AST)_t;
			match(_t,LITERAL_yellow);
			_t = _t.getNextSibling();
			c=Color.yellow;
			break;
		}
		case LITERAL_orange:
		{
			tmp61_AST_in = (AST)_t;
			match(_t,LITERAL_orange);
			_t = _t.getNextSibling();
			c=Color.orange;
			break;
		}
		case LITERAL_magenta:
		{
			tmp62_AST_in = (AST)_t;
			match(_t,LITERAL_magenta);
			_t = _t.getNextSibling();
			c=Color.magenta;
			break;
		}
		case LITERAL_cyan:
		{
			tmp63_AST_in = (AST)_t;
			match(_t,LITERAL_cyan);
			_t = _t.getNextSibling();
			c=Color.cyan;
			break;
		}
		case RGB:
		{
			c=rgb(_t);
			_t = _retTree;
			break;
		}
		default:
		{
			throw new NoViableAltException(_t);
		}
		}
		_retTree = _t;
		return c;
	}
	
	/**
	 * Two child expressions under an OPEN node, such as the position and velocity of a ball.
	 */
	public final Vector  vector2(AST _t) throws RecognitionException {
		Vector v;
		
		AST vector2_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		AST __t23 = _t;
		AST tmp64_AST_in = (AST)_t;
		match(_t,OPEN);
		_t = _t.getFirstChild();
		double x=expression(_t);
		_t = _retTree;
		double y=expression(_t);
		_t = _retTree;
		_t = __t23;
		_t = _t.getNextSibling();
		v=new Vector(x,y);
		_retTree = _t;
		return v;
	}
	
	/**
	 * Turns a name into a declared BallType; an unknown name throws a SemanticException instead of
	 * passing null on.
	 */
	public final BallType  balltype_ref(AST _t) throws RecognitionException {
		BallType bt;
		
		AST balltype_ref_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		String id=id(_t);
		_t = _retTree;
		bt=id2bt.get(id);
		if(bt==null) {throw new SemanticException("Undefined Balltype: "+id);}
		_retTree = _t;
		return bt;
	}
	
	/**
	 * Evaluates three component expressions in red, green, blue order.
	 */
	public final Color  rgb(AST _t) throws RecognitionException {
		Color c;
		
		AST rgb_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		AST __t38 = _t;
		AST tmp65_AST_in = (AST)_t;
		match(_t,RGB);
		_t = _t.getFirstChild();
		double r=expression(_t);
		_t = _retTree;
		double g=expression(_t);
		_t = _retTree;
		double b=expression(_t);
		_t = _retTree;
		_t = __t38;
		_t = _t.getNextSibling();
		// The float constructor expects each component in 0.0 to 1.0 and throws
		// IllegalArgumentException otherwise; rgb 1 0 0 gives pure red.
		c=new Color((float)r,(float)g,(float)b);
		_retTree = _t;
		return c;
	}
	
	
	/**
	 * Indexed by token type and used in error messages: entry 27 is the name for REAL and entry 37
	 * the name for ID.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"\"for\"",
		"\"if\"",
		"OPENCB",
		"\"rand\"",
		"\"randn\"",
		"\"pi\"",
		"\"sqrt\"",
		"\"sin\"",
		"\"cos\"",
		"\"tan\"",
		"\"floor\"",
		"\"ceil\"",
		"UNARY_MINUS",
		"PLUS",
		"MINUS",
		"TIMES",
		"DIV",
		"\"wall\"",
		"\"bbox\"",
		"\"balltype\"",
		"\"ball\"",
		"EQUALS",
		"OPEN",
		"a real number constant",
		"\"true\"",
		"\"false\"",
		"NEG",
		"AND",
		"OR",
		"LESS",
		"LESSE",
		"GREAT",
		"GREATE",
		"an identifier",
		"\"red\"",
		"\"green\"",
		"\"blue\"",
		"\"black\"",
		"\"yellow\"",
		"\"orange\"",
		"\"magenta\"",
		"\"cyan\"",
		"\"rgb\"",
		"NL",
		"FENCE",
		"CLOSECB",
		"COLON",
		"CLOSE",
		"COMMA",
		"SEMICOL",
		"a hexadedcimal digit",
		"a decimal digit",
		"LETTER",
		"COLOR",
		"a string constant",
		"PERIOD",
		"PIPE",
		"WS"
	};
	
	private static final long[] mk_tokenSet_0() {
		long[] data = { 65011824L, 0L};
		return data;
	}
	/**
	 * The set of node types the command loops in tree() and in blocks test before calling
	 * command().
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	
	}
