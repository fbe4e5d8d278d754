/*
 * Parses a line-oriented scene language of wall, bbox, balltype, ball and assignment statements,
 * for loops, if statements, brace blocks and comments, and builds an AST from it. Parsing starts
 * at file(), which descends through lines(), line() and the statement rules into the boolean and
 * arithmetic expression rules. Every rule clears the shared returnAST field on entry and stores
 * its finished subtree there on exit, so a caller must attach that value right after the call,
 * before another rule overwrites it. Each rule chooses its branch from the next token alone, and
 * separators, parentheses and semicolons are matched but left out of the tree.
 */
package norbevo;

import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;

// Token types are the indices into _tokenNames.
public class P extends LLkParser implements TWTokenTypes
 {

/**
 * Builds the parser over a token buffer with lookahead depth k and sets up the node factory.
 */
protected P(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  // Lets error reports name tokens by their text in _tokenNames instead of by number.
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

/**
 * Uses lookahead depth 2 by default, though the rules below only look at LA(1).
 */
public P(TokenBuffer tokenBuf) {
  this(tokenBuf,2);
}

protected P(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

public P(TokenStream lexer) {
  this(lexer,2);
}

/**
 * Shares input state with another parser, again with lookahead depth 2.
 */
public P(ParserSharedInputState state) {
  super(state,2);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

	/**
	 * Entry rule: one list of lines followed by end of input, so trailing tokens that cannot start
	 * a line raise an error at the EOF match.
	 */
	public final void file() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST file_AST = null;
		
		lines();
		// addASTChild skips a null child, so for an empty input the tree is just the EOF node.
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp85_AST = null;
		// The EOF token gets a node and becomes a sibling after the last top-level line.
		tmp85_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp85_AST);
		match(Token.EOF_TYPE);
		file_AST = (AST)currentAST.root;
		returnAST = file_AST;
	}
	
	/**
	 * Parses zero or more lines, each with an optional statement, an optional comment and a
	 * required NL. The result is not rooted: it is the first statement's tree with the later
	 * statements as its siblings, or null when there are none.
	 */
	public final void lines() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST lines_AST = null;
		
		{
		_loop447:
		do {
			// The loop stops at the first token outside _tokenSet_0, for example the CLOSECB that
			// ends a brace block or EOF.
			if ((_tokenSet_0.member(LA(1)))) {
				{
				switch ( LA(1)) {
				// Types 4, 5, 6, 21 to 24 and 37 (for, if, OPENCB, wall, bbox, balltype, ball,
				// identifier) start a statement.
				case 4:
				case 5:
				case 6:
				case 21:
				case 22:
				case 23:
				case 24:
				case 37:
				{
					line();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				// NL or FENCE here means the line has no statement, so a blank line is just an NL.
				case 47:
				case 48:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				 }
				}
				{
				// FENCE (48) starts a comment that runs to the end of the line; NL means there is
				// no comment.
				switch ( LA(1)) {
				case 47:
				{
					break;
				}
				case 48:
				{
					// The comment's tree is never attached, so comments do not appear in the AST.
					comment();
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				 }
				}
				// Every line, including the last one in a file or block, must end with an NL.
				match(47);
			}
			else {
				break _loop447;
			}
			
		} while (true);
		}
		// Holds the first statement, with the others linked as siblings, or null for no
		// statements.
		lines_AST = (AST)currentAST.root;
		returnAST = lines_AST;
	}
	
	/**
	 * Dispatches on the first token to one statement rule; the token sets match the case labels in
	 * lines().
	 */
	public final void line() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST line_AST = null;
		
		// For an identifier the statement can only be an assignment, so a bare expression cannot
		// be a statement.
		switch ( LA(1)) {
		case 37:
		{
			assignment();
			astFactory.addASTChild(currentAST, returnAST);
			line_AST = (AST)currentAST.root;
			break;
		}
		case 22:
		{
			bbox_decl();
			astFactory.addASTChild(currentAST, returnAST);
			line_AST = (AST)currentAST.root;
			break;
		}
		case 21:
		{
			wall_decl();
			astFactory.addASTChild(currentAST, returnAST);
			line_AST = (AST)currentAST.root;
			break;
		}
		case 23:
		{
			balltype_decl();
			astFactory.addASTChild(currentAST, returnAST);
			line_AST = (AST)currentAST.root;
			break;
		}
		case 24:
		{
			ball_decl();
			astFactory.addASTChild(currentAST, returnAST);
			line_AST = (AST)currentAST.root;
			break;
		}
		case 4:
		{
			for_loop();
			astFactory.addASTChild(currentAST, returnAST);
			line_AST = (AST)currentAST.root;
			break;
		}
		case 5:
		{
			if_statement();
			astFactory.addASTChild(currentAST, returnAST);
			line_AST = (AST)currentAST.root;
			break;
		}
		case 6:
		{
			// A brace block: the OPENCB node becomes the root, and the statements inside become
			// its children.
			AST tmp88_AST = null;
			tmp88_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp88_AST);
			match(6);
			// The nested lines() call stops at CLOSECB, which match(49) then requires. Because
			// lines() needs an NL after every statement, the closing brace must be followed by an
			// NL or a comment.
			lines();
			astFactory.addASTChild(currentAST, returnAST);
			match(49);
			line_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = line_AST;
	}
	
	/**
	 * Parses a FENCE token and the rest of the line. lines() discards the tree it builds.
	 */
	public final void comment() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST comment_AST = null;
		
		AST tmp90_AST = null;
		tmp90_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp90_AST);
		match(48);
		// The text after the fence is kept only as a flat list of token nodes.
		untilEOL();
		astFactory.addASTChild(currentAST, returnAST);
		comment_AST = (AST)currentAST.root;
		returnAST = comment_AST;
	}
	
	/**
	 * Consumes tokens as flat sibling nodes while they belong to _tokenSet_1. The loop ends at the
	 * first token outside the set, which lines() must then match as NL.
	 */
	public final void untilEOL() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST untilEOL_AST = null;
		Token  x = null;
		AST x_AST = null;
		
		{
		_loop452:
		do {
			if ((_tokenSet_1.member(LA(1)))) {
				x = LT(1);
				x_AST = (AST)astFactory.create(x);
				astFactory.addASTChild(currentAST, x_AST);
				// Matching against the whole set consumes whichever member token is current.
				match(_tokenSet_1);
			}
			else {
				break _loop452;
			}
			
		} while (true);
		}
		untilEOL_AST = (AST)currentAST.root;
		returnAST = untilEOL_AST;
	}
	
	/**
	 * Builds (wall vec3 expr expr color). The commas (52) are matched but dropped.
	 */
	public final void wall_decl() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST wall_decl_AST = null;
		
		AST tmp92_AST = null;
		tmp92_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp92_AST);
		match(21);
		// vector3 returns an OPEN-rooted node with three children, so the wall's first child is
		// that triple.
		vector3();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		color();
		astFactory.addASTChild(currentAST, returnAST);
		wall_decl_AST = (AST)currentAST.root;
		returnAST = wall_decl_AST;
	}
	
	/**
	 * Builds (balltype id expr expr color): a name followed by two numeric expressions and a
	 * colour.
	 */
	public final void balltype_decl() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST balltype_decl_AST = null;
		
		AST tmp94_AST = null;
		tmp94_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp94_AST);
		match(23);
		id();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		color();
		astFactory.addASTChild(currentAST, returnAST);
		balltype_decl_AST = (AST)currentAST.root;
		returnAST = balltype_decl_AST;
	}
	
	/**
	 * Builds (ball vec2 vec2 id). Both vectors are OPEN-rooted nodes with two children, and the
	 * last child is the identifier of a ball type.
	 */
	public final void ball_decl() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST ball_decl_AST = null;
		
		AST tmp96_AST = null;
		tmp96_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp96_AST);
		match(24);
		vector2();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		vector2();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		balltype_ref();
		astFactory.addASTChild(currentAST, returnAST);
		ball_decl_AST = (AST)currentAST.root;
		returnAST = ball_decl_AST;
	}
	
	/**
	 * The identifier is parsed first and then becomes the left child when EQUALS is made the root.
	 * For example, x = 1 + 2; gives (= x (+ 1 2)).
	 */
	public final void assignment() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST assignment_AST = null;
		
		id();
		astFactory.addASTChild(currentAST, returnAST);
		AST tmp98_AST = null;
		tmp98_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp98_AST);
		match(25);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		// The SEMICOL (53) is required but not kept in the tree.
		match(53);
		assignment_AST = (AST)currentAST.root;
		returnAST = assignment_AST;
	}
	
	/**
	 * Builds (bbox e1 e2 e3 e4 cond): four comma-separated numeric expressions followed by a
	 * boolean expression.
	 */
	public final void bbox_decl() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST bbox_decl_AST = null;
		
		AST tmp100_AST = null;
		tmp100_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp100_AST);
		match(22);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expr_boolean();
		astFactory.addASTChild(currentAST, returnAST);
		bbox_decl_AST = (AST)currentAST.root;
		returnAST = bbox_decl_AST;
	}
	
	/**
	 * Builds (for id start end step body) from for id ( e : e : e ) statement, with OPEN, the two
	 * COLONs and CLOSE dropped.
	 */
	public final void for_loop() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST for_loop_AST = null;
		
		AST tmp102_AST = null;
		tmp102_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp102_AST);
		match(4);
		id();
		astFactory.addASTChild(currentAST, returnAST);
		match(26);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(50);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(50);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(51);
		// The body is a single statement on the same line. It can be a brace block to hold several
		// lines.
		line();
		astFactory.addASTChild(currentAST, returnAST);
		for_loop_AST = (AST)currentAST.root;
		returnAST = for_loop_AST;
	}
	
	/**
	 * Builds (if cond body) from if ( cond ) statement. The parentheses are dropped, and there is
	 * no else branch.
	 */
	public final void if_statement() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST if_statement_AST = null;
		
		AST tmp104_AST = null;
		tmp104_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp104_AST);
		match(5);
		match(26);
		expr_boolean();
		astFactory.addASTChild(currentAST, returnAST);
		match(51);
		line();
		astFactory.addASTChild(currentAST, returnAST);
		if_statement_AST = (AST)currentAST.root;
		returnAST = if_statement_AST;
	}
	
	/**
	 * Arithmetic entry point: returns the tree from sum() unchanged.
	 */
	public final void expression() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expression_AST = null;
		
		sum();
		astFactory.addASTChild(currentAST, returnAST);
		expression_AST = (AST)currentAST.root;
		returnAST = expression_AST;
	}
	
	/**
	 * Boolean entry point: returns the tree from or_boolean() unchanged.
	 */
	public final void expr_boolean() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expr_boolean_AST = null;
		
		or_boolean();
		astFactory.addASTChild(currentAST, returnAST);
		expr_boolean_AST = (AST)currentAST.root;
		returnAST = expr_boolean_AST;
	}
	
	/**
	 * Parses ( e , e , e ). The OPEN token itself becomes the root of the three coordinates, so a
	 * 3-vector is an OPEN node with three children.
	 */
	public final void vector3() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST vector3_AST = null;
		
		AST tmp108_AST = null;
		tmp108_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp108_AST);
		match(26);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(51);
		vector3_AST = (AST)currentAST.root;
		returnAST = vector3_AST;
	}
	
	/**
	 * A colour is either one of eight keyword leaves (types 38 to 45) or an rgb(...) subtree.
	 */
	public final void color() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST color_AST = null;
		
		switch ( LA(1)) {
		case 38:
		{
			AST tmp112_AST = null;
			tmp112_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp112_AST);
			match(38);
			color_AST = (AST)currentAST.root;
			break;
		}
		case 39:
		{
			AST tmp113_AST = null;
			tmp113_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp113_AST);
			match(39);
			color_AST = (AST)currentAST.root;
			break;
		}
		case 40:
		{
			AST tmp114_AST = null;
			tmp114_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp114_AST);
			match(40);
			color_AST = (AST)currentAST.root;
			break;
		}
		case 41:
		{
			AST tmp115_AST = null;
			tmp115_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp115_AST);
			match(41);
			color_AST = (AST)currentAST.root;
			break;
		}
		case 42:
		{
			AST tmp116_AST = null;
			tmp116_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp116_AST);
			match(42);
			color_AST = (AST)currentAST.root;
			break;
		}
		case 43:
		{
			AST tmp117_AST = null;
			tmp117_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp117_AST);
			match(43);
			color_AST = (AST)currentAST.root;
			break;
		}
		case 44:
		{
			AST tmp118_AST = null;
			tmp118_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp118_AST);
			match(44);
			color_AST = (AST)currentAST.root;
			break;
		}
		case 45:
		{
			AST tmp119_AST = null;
			tmp119_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp119_AST);
			match(45);
			color_AST = (AST)currentAST.root;
			break;
		}
		case 46:
		{
			// For rgb, the tree is (rgb r g b), with each component a full arithmetic expression.
			rgb();
			astFactory.addASTChild(currentAST, returnAST);
			color_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = color_AST;
	}
	
	/**
	 * Same shape as vector3 with two children: (OPEN x y). Child count is the only thing that
	 * tells a 2-vector from a 3-vector in the tree.
	 */
	public final void vector2() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST vector2_AST = null;
		
		AST tmp120_AST = null;
		tmp120_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp120_AST);
		match(26);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(51);
		vector2_AST = (AST)currentAST.root;
		returnAST = vector2_AST;
	}
	
	/**
	 * A ball-type reference is just an identifier leaf, and the parser does not check that the
	 * name was declared.
	 */
	public final void balltype_ref() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST balltype_ref_AST = null;
		
		id();
		astFactory.addASTChild(currentAST, returnAST);
		balltype_ref_AST = (AST)currentAST.root;
		returnAST = balltype_ref_AST;
	}
	
	/**
	 * Identifier leaf (type 37).
	 */
	public final void id() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST id_AST = null;
		
		AST tmp122_AST = null;
		tmp122_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp122_AST);
		match(37);
		id_AST = (AST)currentAST.root;
		returnAST = id_AST;
	}
	
	/**
	 * Numeric literal leaf (type 27).
	 */
	public final void real() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST real_AST = null;
		
		AST tmp123_AST = null;
		tmp123_AST = astFactory.create(LT(1));
		astFactory.addASTChild(currentAST, tmp123_AST);
		match(27);
		real_AST = (AST)currentAST.root;
		returnAST = real_AST;
	}
	
	/**
	 * OR has the lowest boolean precedence. Each OR found becomes a new root over the tree so far,
	 * which makes the operator left-associative: a OR b OR c gives (OR (OR a b) c).
	 */
	public final void or_boolean() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST or_boolean_AST = null;
		
		and_boolean();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop497:
		do {
			// A single OR token decides whether to keep looping.
			if ((LA(1)==32)) {
				AST tmp124_AST = null;
				tmp124_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp124_AST);
				match(32);
				and_boolean();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop497;
			}
			
		} while (true);
		}
		or_boolean_AST = (AST)currentAST.root;
		returnAST = or_boolean_AST;
	}
	
	/**
	 * AND binds tighter than OR. For example, a AND b OR c gives (OR (AND a b) c), and each extra
	 * AND nests to the left in the same way as OR.
	 */
	public final void and_boolean() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST and_boolean_AST = null;
		
		term_boolean();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop501:
		do {
			if ((LA(1)==31)) {
				AST tmp125_AST = null;
				tmp125_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp125_AST);
				match(31);
				term_boolean();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop501;
			}
			
		} while (true);
		}
		and_boolean_AST = (AST)currentAST.root;
		returnAST = and_boolean_AST;
	}
	
	/**
	 * Parses a negation, a comparison, or the literal true or false.
	 */
	public final void term_boolean() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST term_boolean_AST = null;
		
		switch ( LA(1)) {
		// NEG (30) is a prefix operator and applies recursively, so NEG NEG t gives (NEG (NEG t)).
		case 30:
		{
			AST tmp126_AST = null;
			tmp126_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp126_AST);
			match(30);
			term_boolean();
			astFactory.addASTChild(currentAST, returnAST);
			term_boolean_AST = (AST)currentAST.root;
			break;
		}
		// Any token that can start an arithmetic term leads into a comparison. Because OPEN (26)
		// is in this list, parentheses here group only arithmetic and cannot wrap a boolean
		// expression.
		case 37:
		case 27:
		case 26:
		case 18:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		{
			expression();
			astFactory.addASTChild(currentAST, returnAST);
			{
			// The comparison operator is made the root over the left expression, and the right
			// expression is added as its second child. EQUALS (25) acts as equality here.
			switch ( LA(1)) {
			case 25:
			{
				AST tmp127_AST = null;
				tmp127_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp127_AST);
				match(25);
				break;
			}
			case 33:
			{
				AST tmp128_AST = null;
				tmp128_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp128_AST);
				match(33);
				break;
			}
			case 34:
			{
				AST tmp129_AST = null;
				tmp129_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp129_AST);
				match(34);
				break;
			}
			case 35:
			{
				AST tmp130_AST = null;
				tmp130_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp130_AST);
				match(35);
				break;
			}
			case 36:
			{
				AST tmp131_AST = null;
				tmp131_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp131_AST);
				match(36);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			 }
			}
			expression();
			astFactory.addASTChild(currentAST, returnAST);
			term_boolean_AST = (AST)currentAST.root;
			break;
		}
		// The literals true and false (28, 29) are leaves with no operands.
		case 28:
		{
			AST tmp132_AST = null;
			tmp132_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp132_AST);
			match(28);
			term_boolean_AST = (AST)currentAST.root;
			break;
		}
		case 29:
		{
			AST tmp133_AST = null;
			tmp133_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp133_AST);
			match(29);
			term_boolean_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = term_boolean_AST;
	}
	
	/**
	 * Addition and subtraction over products, left-associative: 1 - 2 + 3 gives (+ (- 1 2) 3).
	 */
	public final void sum() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST sum_AST = null;
		
		product();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop508:
		do {
			// Only a PLUS or MINUS after a complete product continues the sum. A leading MINUS is
			// handled as a unary minus in term().
			if ((LA(1)==17||LA(1)==18)) {
				{
				switch ( LA(1)) {
				case 17:
				{
					AST tmp134_AST = null;
					tmp134_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp134_AST);
					match(17);
					break;
				}
				case 18:
				{
					AST tmp135_AST = null;
					tmp135_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp135_AST);
					match(18);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				 }
				}
				product();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop508;
			}
			
		} while (true);
		}
		sum_AST = (AST)currentAST.root;
		returnAST = sum_AST;
	}
	
	/**
	 * Multiplication and division (19, 20) over terms, left-associative and tighter than the sum.
	 * For example, 1 + 2 * 3 gives (+ 1 (* 2 3)).
	 */
	public final void product() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST product_AST = null;
		
		term();
		astFactory.addASTChild(currentAST, returnAST);
		{
		_loop512:
		do {
			if ((LA(1)==19||LA(1)==20)) {
				{
				switch ( LA(1)) {
				case 19:
				{
					AST tmp136_AST = null;
					tmp136_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp136_AST);
					match(19);
					break;
				}
				case 20:
				{
					AST tmp137_AST = null;
					tmp137_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp137_AST);
					match(20);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				 }
				}
				term();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				break _loop512;
			}
			
		} while (true);
		}
		product_AST = (AST)currentAST.root;
		returnAST = product_AST;
	}
	
	/**
	 * Parses the smallest arithmetic unit: a constant keyword, a function call, a parenthesised
	 * expression, a unary minus, a number or an identifier.
	 */
	public final void term() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST term_AST = null;
		Token  m = null;
		AST m_AST = null;
		
		switch ( LA(1)) {
		// The keywords rand, randn and pi (7 to 9) are argument-free leaves.
		case 7:
		case 8:
		case 9:
		{
			switch ( LA(1)) {
			case 9:
			{
				AST tmp138_AST = null;
				tmp138_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp138_AST);
				match(9);
				break;
			}
			case 7:
			{
				AST tmp139_AST = null;
				tmp139_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp139_AST);
				match(7);
				break;
			}
			case 8:
			{
				AST tmp140_AST = null;
				tmp140_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp140_AST);
				match(8);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			term_AST = (AST)currentAST.root;
			break;
		}
		// The function keywords sqrt to ceil (10 to 15) each become the root of their one
		// parenthesised argument, for example (sqrt e).
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		{
			{
			switch ( LA(1)) {
			case 10:
			{
				AST tmp141_AST = null;
				tmp141_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp141_AST);
				match(10);
				break;
			}
			case 11:
			{
				AST tmp142_AST = null;
				tmp142_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp142_AST);
				match(11);
				break;
			}
			case 12:
			{
				AST tmp143_AST = null;
				tmp143_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp143_AST);
				match(12);
				break;
			}
			case 13:
			{
				AST tmp144_AST = null;
				tmp144_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp144_AST);
				match(13);
				break;
			}
			case 14:
			{
				AST tmp145_AST = null;
				tmp145_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp145_AST);
				match(14);
				break;
			}
			case 15:
			{
				AST tmp146_AST = null;
				tmp146_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp146_AST);
				match(15);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(26);
			expression();
			astFactory.addASTChild(currentAST, returnAST);
			match(51);
			term_AST = (AST)currentAST.root;
			break;
		}
		// Plain parentheses create no node, so the result is just the inner expression's tree.
		case 26:
		{
			match(26);
			expression();
			astFactory.addASTChild(currentAST, returnAST);
			match(51);
			term_AST = (AST)currentAST.root;
			break;
		}
		// A unary minus is first matched as MINUS (18) and then retyped to UNARY_MINUS (16) once
		// its operand is attached, so later stages can tell -x, which has one child, from a - b,
		// which has two.
		case 18:
		{
			m = LT(1);
			m_AST = (AST)astFactory.create(m);
			astFactory.makeASTRoot(currentAST, m_AST);
			match(18);
			// The recursion lets minus signs stack, as in - - x. Because term() is below
			// product(), -a * b gives (* (- a) b).
			term();
			astFactory.addASTChild(currentAST, returnAST);
			m_AST.setType(16);
			term_AST = (AST)currentAST.root;
			break;
		}
		case 27:
		{
			real();
			astFactory.addASTChild(currentAST, returnAST);
			term_AST = (AST)currentAST.root;
			break;
		}
		case 37:
		{
			id();
			astFactory.addASTChild(currentAST, returnAST);
			term_AST = (AST)currentAST.root;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		returnAST = term_AST;
	}
	
	/**
	 * Builds (rgb r g b) from rgb ( e , e , e ). The parentheses and commas are not kept.
	 */
	public final void rgb() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST rgb_AST = null;
		
		AST tmp160_AST = null;
		tmp160_AST = astFactory.create(LT(1));
		astFactory.makeASTRoot(currentAST, tmp160_AST);
		match(46);
		match(26);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(52);
		expression();
		astFactory.addASTChild(currentAST, returnAST);
		match(51);
		rgb_AST = (AST)currentAST.root;
		returnAST = rgb_AST;
	}
	
	
	/**
	 * Display names indexed by token type, used in error messages. The numbers matched by the
	 * rules above are indices into this table.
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
	
	/**
	 * Sets the map to null, so the factory has no per-type node classes and uses its default node
	 * class for every token.
	 */
	protected void buildTokenTypeASTClassMap() {
		tokenTypeToASTClassMap=null;
	};
	
	/**
	 * Builds the bit words for _tokenSet_0, the set lines() tests to decide whether another line
	 * follows.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 422349935476848L, 0L};
		return data;
	}
	/**
	 * lines() uses this set as its loop test.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	/**
	 * Builds the bit words for _tokenSet_1, the set of tokens untilEOL() accepts inside a comment.
	 */
	private static final long[] mk_tokenSet_1() {
		long[] data = { 4611545280939032560L, 0L, 0L, 0L};
		return data;
	}
	/**
	 * untilEOL() both tests and matches against this set.
	 */
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	
	}
