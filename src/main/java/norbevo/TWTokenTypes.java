/*
 * Assigns the integer node type of each token; TW switches and matches on these values, and TW's
 * token name table is indexed by them.
 */
package norbevo;

public interface TWTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int FOR = 4;
	int IF = 5;
	int OPENCB = 6;
	int RAND = 7;
	int RANDN = 8;
	int PI = 9;
	int SQRT = 10;
	int SIN = 11;
	int COS = 12;
	int TAN = 13;
	int FLOOR = 14;
	int CEIL = 15;
	int UNARY_MINUS = 16;
	int PLUS = 17;
	int MINUS = 18;
	int TIMES = 19;
	int DIV = 20;
	int WALL = 21;
	int BBOX = 22;
	int BALLTYPE = 23;
	int BALL = 24;
	int EQUALS = 25;
	int OPEN = 26;
	int REAL = 27;
	int TRUE = 28;
	int FALSE = 29;
	int NEG = 30;
	int AND = 31;
	int OR = 32;
	int LESS = 33;
	int LESSE = 34;
	int GREAT = 35;
	int GREATE = 36;
	/**
	 * Identifier nodes serve as variable names, ball-type names and loop variables.
	 */
	int ID = 37;
	int LITERAL_red = 38;
	int LITERAL_green = 39;
	int LITERAL_blue = 40;
	int LITERAL_black = 41;
	int LITERAL_yellow = 42;
	int LITERAL_orange = 43;
	int LITERAL_magenta = 44;
	int LITERAL_cyan = 45;
	int RGB = 46;
	int NL = 47;
	int FENCE = 48;
	int CLOSECB = 49;
	int COLON = 50;
	int CLOSE = 51;
	int COMMA = 52;
	int SEMICOL = 53;
	int HEX_DIGIT = 54;
	int DEC_DIGIT = 55;
	int LETTER = 56;
	int COLOR = 57;
	int STRING_LITERAL = 58;
	int PERIOD = 59;
	int PIPE = 60;
	int WS = 61;
}
