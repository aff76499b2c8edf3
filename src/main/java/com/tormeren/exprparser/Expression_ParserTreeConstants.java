package com.tormeren.exprparser;

/**
 * Node type ids and names of the parse tree.
 */
public interface Expression_ParserTreeConstants
{
  /** ID: Expression Root Node. */
  public int                        JJTPARSEEXPRESSION       = 0;
  /** ID: Structural Node. */
  public int                        JJTVOID                  = 1;
  /** ID: Or Function. */
  public int                        JJTOR                    = 2;
  /** ID: And Function. */
  public int                        JJTAND                   = 3;
  /** ID: Equal Function. */
  public int                        JJTEQUAL                 = 4;
  /** ID: Not Equal Function. */
  public int                        JJTNOTEQUAL              = 5;
  /** ID: Less Function. */
  public int                        JJTLESS                  = 6;
  /** ID: Greater Function. */
  public int                        JJTGREATER               = 7;
  /** ID: Less or Equal Function. */
  public int                        JJTLESSEQUAL             = 8;
  /** ID: Greater or Equal Function. */
  public int                        JJTGREATEREQUAL          = 9;
  /** ID: Add Function. */
  public int                        JJTADD                   = 10;
  /** ID: Subtract Function. */
  public int                        JJTSUBTRACT              = 11;
  /** ID: Multiply Function. */
  public int                        JJTMULTIPLY              = 12;
  /** ID: Divide Function. */
  public int                        JJTDIVIDE                = 13;
  /** ID: Modulo Function. */
  public int                        JJTMODULO                = 14;
  /** ID: Unary Minus Function. */
  public int                        JJTUMINUS                = 15;
  /** ID: Not Function. */
  public int                        JJTNOT                   = 16;
  /** ID: Absolute Function. */
  public int                        JJTABS                   = 17;
  /** ID: Exponential Function. */
  public int                        JJTEXP                   = 18;
  /** ID: Dexp Function. */
  public int                        JJTDEXP                  = 19;
  /** ID: Ceiling Function. */
  public int                        JJTCEIL                  = 20;
  /** ID: Floor Function. */
  public int                        JJTFLOOR                 = 21;
  /** ID: Logarithm Function. */
  public int                        JJTLOG                   = 22;
  /** ID: Log Function (Ln). */
  public int                        JJTLN                    = 23;
  /** ID: Power Function. */
  public int                        JJTPOW                   = 24;
  /** ID: Random Function. */
  public int                        JJTRANDOM                = 25;
  /** ID: Round Function. */
  public int                        JJTROUND                 = 26;
  /** ID: Square Root Function. */
  public int                        JJTSQRT                  = 27;
  /** ID: Arccosine Function. */
  public int                        JJTACOS                  = 28;
  /** ID: Arcsine Function. */
  public int                        JJTASIN                  = 29;
  /** ID: Arctan Function. */
  public int                        JJTATAN                  = 30;
  /** ID: Arctan 2 Function. */
  public int                        JJTATAN2                 = 31;
  /** ID: Cosine Function. */
  public int                        JJTCOS                   = 32;
  /** ID: Sine Function. */
  public int                        JJTSIN                   = 33;
  /** ID: Tangent Function. */
  public int                        JJTTAN                   = 34;
  /** ID: Translate Degree to Radian. */
  public int                        JJTTORADIAN              = 35;
  /** ID: Translate Radian to Degree. */
  public int                        JJTTODEGREE              = 36;
  /** ID: Integer Value Node. */
  public int                        JJTINTEGER               = 37;
  /** ID: Real Value Node. */
  public int                        JJTREAL                  = 38;
  /** ID: Boolean Value Node. */
  public int                        JJTBOOL                  = 39;


  /**
   * Indexed by the JJT node id constants above, so entry order must match them exactly:
   * jjtNodeName[JJTADD] is "add" because JJTADD is 10 and "add" is the eleventh entry. Adding,
   * removing or reordering a node id requires the same change here, or names will be reported for
   * the wrong node. The array holds forty entries for ids 0 through 39; an id outside that range
   * throws ArrayIndexOutOfBoundsException. The spellings "toradian" and "todegree" differ from the
   * token images "toradians" and "todegrees", so the two tables cannot be looked up by the same
   * string.
   */
  public String[] jjtNodeName = {
    "parseExpression",      // PARSEEXPRESSION
    "void",                 // VOID
    "or",                   // OR
    "and",                  // AND
    "equal",                // EQUAL
    "notequal",             // NOTEQUAL
    "less",                 // LESS
    "greater",              // GREATER
    "lessequal",            // LESSEQUAL
    "greaterequal",         // GREATEREQUAL
    "add",                  // ADD
    "subtract",             // SUBTRACT
    "multiply",             // MULTIPLY
    "divide",               // DIVIDE
    "modulo",               // MODULO
    "uminus",               // UMINUS
    "not",                  // NOT
    "abs",                  // ABS
    "exp",                  // EXP
    "dexp",                 // DEXP
    "ceil",                 // CEIL
    "floor",                // FLOOR
    "log",                  // LOG
    "ln",                   // LN
    "pow",                  // POW
    "random",               // RANDOM
    "round",                // ROUND
    "sqrt",                 // SQRT
    "acos",                 // ACOS
    "asin",                 // ASIN
    "atan",                 // ATAN
    "atan2",                // ATAN2
    "cos",                  // COS
    "sin",                  // SIN
    "tan",                  // TAN
    "toradian",             // TORADIAN
    "todegree",             // TODEGREE
    "integer",              // INTEGER
    "real",                 // REAL
    "bool"                  // BOOL
  };
}
