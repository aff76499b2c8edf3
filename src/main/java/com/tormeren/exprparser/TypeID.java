package com.tormeren.exprparser;

public class TypeID {
/**
 * byte m_Type - Indicates the numerical type
 */
  public byte m_Type;

  /** Number Types */

/**
 * NUMBYTE - Numerical type byte
 */
  public static final byte NUMBYTE = 1;
/**
 * NUMSHORT - Numerical type short
 */
  public static final byte NUMSHORT = 2;
/**
 * NUMINTEGER - Numerical type integer
 */
  public static final byte NUMINTEGER = 3;
/**
 * NUMLONG - Numerical type long
 */
  public static final byte NUMLONG = 4;
/**
 * NUMFLOAT - Numerical type float
 */
  public static final byte NUMFLOAT = 5;
/**
 * NUMDOUBLE - Numerical type double
 */
  public static final byte NUMDOUBLE = 6;
/**
 * NUMBIGDEC - Numerical type BigDecimal
 */
  public static final byte NUMBIGDEC = 7;
/**
 * NUMBER - Numeric type boundary
 */
  public static final byte NUMBER = 8;
  /** Other Types */
/**
 * STRING - Other type String
 */
  public static final byte STRING = 9;
/**
 * MATHBOUNDARY - Other type boundary
 */
  public static final byte MATHBOUNDARY = 10;
  /** (Date/Time) Types */
/**
 * DATE - Date and Time type date
 */
  public static final byte DATE = 11;
/**
 * TIMESTAMP - Date and Time type timestamp
 */
  public static final byte TIMESTAMP = 12;
/**
 * RELBOUNDARY - Date and Time type boundary
 */
  public static final byte RELBOUNDARY = 13;
/**
 * BOOLEAN - Logical type boolean
 */
  public static final byte BOOLEAN = 14;
/**
 * TIME - Date and Time type time
 */
  public static final byte TIME = 15;
/**
 * checkTypeCompatibility
 * <BLOCKQUOTE><PRE>
 * Check whether types are compatible for binary operations. A binary operation requires that both
 * operands have the same type. This is adjusted for more flexibility by casting the number to the
 * larger predominant type (byte to short, short to integer-> double).
 * (for strings and dates type has to be exactly the same).
 * </BLOCKQUOTE></PRE>
 * 
 * @param type1 Indicates type of operand 1
 * @param type2 Indicates type of operand 2
 * @return int - Indicates the common type of the operands, or 0 if they are incompatible
 */
  public static int checkTypeCompatibility(byte type1, byte type2) {
    // Every numeric id lies below NUMBER, and ids grow with range, so the larger id is the wider
    // type: NUMINTEGER (3) with NUMDOUBLE (6) gives 6. Two equal numeric types give that type.
    if ((type1 < NUMBER) && (type2 < NUMBER))
      return (type1 > type2) ? (int)type1 : (int)type2;
    // Non-numeric types combine only with an identical type; STRING with DATE, for example, falls
    // through to 0.
    if ((type1 == STRING) && (type2 == STRING)) return (int)STRING;
    if ((type1 == DATE) && (type2 == DATE)) return (int)DATE;
    if ((type1 == TIMESTAMP) && (type2 == TIMESTAMP)) return (int)TIMESTAMP;
    // No combination is handled for BOOLEAN, TIME or the boundary ids, even when both operands
    // share that type.
    return 0;
  }
/**
 * checkRelopOperands 
 * <BLOCKQUOTE><PRE>
 * Checks whether relational operators can be applied to the provided operands.
 * On success BOOLEAN is returned otherwise 0.
 * </BLOCKQUOTE></PRE>
 * @param type1 Indicates the type of first operand
 * @param type2 Indicates the type of second operand
 * @return byte - Indicates the return type of the operation
 */
  public static byte checkRelopOperands(byte type1, byte type2) {
    // RELBOUNDARY (13) lets numbers, STRING, DATE and TIMESTAMP through, but BOOLEAN (14) and TIME
    // (15) lie at or above it and always give 0. Type2 is checked only through
    // checkTypeCompatibility, which returns 0 for mismatched pairs.
    if ((type1 < RELBOUNDARY) && (TypeID.checkTypeCompatibility(type1,type2) != 0))
      return BOOLEAN;
    else return 0;        
  }
}
