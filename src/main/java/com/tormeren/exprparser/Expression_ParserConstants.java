package com.tormeren.exprparser;

/**
 * Token literal values and constants.
 */
public interface Expression_ParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int OPENBRACE = 5;
  /** RegularExpression Id. */
  int CLOSEBRACE = 6;
  /** RegularExpression Id. */
  int INT_LITERAL = 7;
  /** RegularExpression Id. */
  int FLOAT_LITERAL = 8;
  /** RegularExpression Id. */
  int SCIENTIFIC_LITERAL = 9;
  /** RegularExpression Id. */
  int BOOLEAN_CONSTANT = 10;
  /** RegularExpression Id. */
  int Uminus = 11;
  /** RegularExpression Id. */
  int NOT = 12;
  /** RegularExpression Id. */
  int ABS = 13;
  /** RegularExpression Id. */
  int EXP = 14;
  /** RegularExpression Id. */
  int CEIL = 15;
  /** RegularExpression Id. */
  int FLOOR = 16;
  /** RegularExpression Id. */
  int LOG = 17;
  /** RegularExpression Id. */
  int LN = 18;
  /** RegularExpression Id. */
  int DEXP = 19;
  /** RegularExpression Id. */
  int POW = 20;
  /** RegularExpression Id. */
  int RANDOM = 21;
  /** RegularExpression Id. */
  int ROUND = 22;
  /** RegularExpression Id. */
  int SQRT = 23;
  /** RegularExpression Id. */
  int ACOS = 24;
  /** RegularExpression Id. */
  int ASIN = 25;
  /** RegularExpression Id. */
  int ATAN = 26;
  /** RegularExpression Id. */
  int ATAN2 = 27;
  /** RegularExpression Id. */
  int COS = 28;
  /** RegularExpression Id. */
  int SIN = 29;
  /** RegularExpression Id. */
  int TAN = 30;
  /** RegularExpression Id. */
  int TORADIANS = 31;
  /** RegularExpression Id. */
  int TODEGREES = 32;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "\"\\n\"",
    "\"(\"",
    "\")\"",
    "<INT_LITERAL>",
    "<FLOAT_LITERAL>",
    "<SCIENTIFIC_LITERAL>",
    "<BOOLEAN_CONSTANT>",
    "\"-\"",
    "\"!\"",
    "\"abs\"",
    "\"exp\"",
    "\"ceil\"",
    "\"floor\"",
    "\"log\"",
    "\"ln\"",
    "\"dexp\"",
    "\"pow\"",
    "\"random\"",
    "\"round\"",
    "\"sqrt\"",
    "\"acos\"",
    "\"asin\"",
    "\"atan\"",
    "\"atan2\"",
    "\"cos\"",
    "\"sin\"",
    "\"tan\"",
    "\"toradians\"",
    "\"todegrees\"",
    "\"||\"",
    "\"&&\"",
    "\"==\"",
    "\"!=\"",
    "\"<\"",
    "\">\"",
    "\"<=\"",
    "\">=\"",
    "\"+\"",
    "\"*\"",
    "\"/\"",
    "\"%\"",
    "\",\"",
  };

}
