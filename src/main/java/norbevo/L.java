/*
 * Turns the bytes of a scene into tokens for the parser P. The constructor fills the keyword table
 * from the quoted entries of P._tokenNames. nextToken then picks a rule from the first lookahead
 * character, or from the second for '.'. Blanks are skipped by looping, numbers go to mREAL, and
 * identifiers are looked up in the keyword table. Character-level and I/O failures come out as
 * TokenStream exceptions, so callers see one exception family.
 */
package norbevo;

import java.io.InputStream;
import java.util.Hashtable;

import antlr.ANTLRHashString;
import antlr.ByteBuffer;
import antlr.CharStreamException;
import antlr.CharStreamIOException;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;

/**
 * The scanner in front of P. Every token carries its text, and an identifier whose text is one of
 * the quoted names in P._tokenNames takes that keyword's type.
 */
public class L extends antlr.CharScanner implements TWTokenTypes, TokenStream
 {
/**
 * Each quoted name is stored without its quotes and mapped to its index, which is its token type.
 * For example, an entry written "\"for\"" at index k becomes for → k.
 */
public L(InputStream in) {
	super(new ByteBuffer(in));
	// Both settings make keywords match only in the exact case given, so a capitalised keyword
	// scans as an ID.
	caseSensitiveLiterals = true;
	setCaseSensitive(true);
	literals = new Hashtable();
	for (int i = 0; i < P._tokenNames.length; i++) {
		String name = P._tokenNames[i];
		// Only quoted names become keywords, and substring drops exactly the first and last
		// character.
		if (name.startsWith("\""))
			literals.put(new ANTLRHashString(name.substring(1, name.length()-1), this), Integer.valueOf(i));
	}
}

	/**
	 * The loop restarts only after a blank; every other branch returns a token or throws.
	 */
	public Token nextToken() throws TokenStreamException {
		tryAgain:
		for (;;) {
			// The token's line and column are taken here, at its first character.
			resetText();
			try {   // for char stream error handling
				try {   // for lexical error handling
					int type;
					switch ( LA(1)) {
					case '\t':
					case '\r':
					case ' ':
					{
						// Blanks separate tokens and make none.
						consume();
						continue tryAgain;
					}
					// A newline is a real NL token for the parser. newline() advances the line
					// count, so later errors name the right line.
					case '\n':
					{
						match('\n');
						newline();
						type = NL;
						break;
					}
					// '#' gives one FENCE token, and the text after it on the line is still
					// scanned as ordinary tokens.
					case '#': consume(); type = FENCE; break;
					case '{': consume(); type = OPENCB; break;
					case '}': consume(); type = CLOSECB; break;
					case '(': consume(); type = OPEN; break;
					case ')': consume(); type = CLOSE; break;
					case ':': consume(); type = COLON; break;
					case ',': consume(); type = COMMA; break;
					case ';': consume(); type = SEMICOL; break;
					case '+': consume(); type = PLUS; break;
					case '-': consume(); type = MINUS; break;
					case '*': consume(); type = TIMES; break;
					case '/': consume(); type = DIV; break;
					case '=': consume(); type = EQUALS; break;
					case '!': consume(); type = NEG; break;
					case '&':
					{
						// A lone '&' makes match throw a RecognitionException, which is then
						// rethrown as TokenStreamRecognitionException.
						match("&&");
						type = AND;
						break;
					}
					case '|':
					{
						consume();
						type = PIPE;
						// One character of lookahead chooses the token, so "|||" scans as OR then
						// PIPE.
						if (LA(1)=='|') { consume(); type = OR; }
						break;
					}
					case '<':
					{
						consume();
						type = LESS;
						// "<=" is LESSE only when the two characters are adjacent; "< =" gives
						// LESS then EQUALS.
						if (LA(1)=='=') { consume(); type = LESSE; }
						break;
					}
					case '>':
					{
						consume();
						type = GREAT;
						if (LA(1)=='=') { consume(); type = GREATE; }
						break;
					}
					case '"':
					{
						// A string ends on its line; the quotes stay in the text.
						consume();
						while (LA(1)!='"' && LA(1)!='\n' && LA(1)!=EOF_CHAR)
							consume();
						// If the line or the input ends first, this match fails, so a string can
						// never run across lines.
						match('"');
						type = STRING_LITERAL;
						break;
					}
					case '.':
					{
						// LA(2) separates ".5", a REAL with no integer part, from a lone PERIOD.
						if (!isDigit(LA(2))) {
							consume();
							type = PERIOD;
							break;
						}
						mREAL();
						type = REAL;
						break;
					}
					case '0': case '1': case '2': case '3': case '4':
					case '5': case '6': case '7': case '8': case '9':
					{
						mREAL();
						type = REAL;
						break;
					}
					default:
					{
						// The EOF check must come before isLetter. The EOF token returns early, so
						// it gets no text.
						if (LA(1)==EOF_CHAR) {
							uponEOF();
							return makeToken(Token.EOF_TYPE);
						}
						if (!isLetter(LA(1)))
							throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
						// The whole word is read before the lookup, so "forx" stays one ID rather
						// than a keyword followed by x.
						do consume(); while (isLetter(LA(1)) || isDigit(LA(1)));
						type = testLiteralsTable(ID);
					}
					}
					Token t = makeToken(type);
					// Every token, operators included, carries the characters it consumed.
					t.setText(getText());
					return t;
				}
				catch (RecognitionException e) {
					throw new TokenStreamRecognitionException(e);
				}
			}
			catch (CharStreamException cse) {
				if ( cse instanceof CharStreamIOException ) {
					throw new TokenStreamIOException(((CharStreamIOException)cse).io);
				}
				else {
					throw new TokenStreamException(cse.getMessage());
				}
			}
		}
	}

	/**
	 * Unsigned: 12, 1.5, .5, 2e-3. A leading minus is P's unary minus.
	 */
	private void mREAL() throws RecognitionException, CharStreamException {
		// Reads digits, then an optional '.' with more digits, then an optional exponent. "2e-3"
		// consumes 2, e, -, 3. "1.2.3" stops after "1.2", leaving ".3" for a second REAL.
		while (isDigit(LA(1)))
			consume();
		if (LA(1)=='.') {
			consume();
			while (isDigit(LA(1)))
				consume();
		}
		if (LA(1)=='e' || LA(1)=='E') {
			consume();
			if (LA(1)=='+' || LA(1)=='-')
				consume();
			// The exponent needs at least one digit, so "2e" followed by a non-digit throws.
			do matchRange('0','9'); while (isDigit(LA(1)));
		}
	}

	/**
	 * ASCII digits only, and EOF_CHAR is neither a digit nor a letter.
	 */
	private static boolean isDigit(char c) {
		return c>='0' && c<='9';
	}

	private static boolean isLetter(char c) {
		return c>='a' && c<='z' || c>='A' && c<='Z' || c=='_';
	}
}
