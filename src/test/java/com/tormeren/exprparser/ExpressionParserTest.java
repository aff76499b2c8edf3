/*
 * Parses expression text into a SimpleNode tree with Expression_Parser and evaluates it, checking
 * numbers, precedence, how mixed int and double operands are typed, how many arguments each
 * function takes, and which errors bad input raises. The eval helper needs parse to succeed first.
 * assertFails only parses and never evaluates, so it shows that type, argument-count and syntax
 * errors are raised while parsing.
 */
package com.tormeren.exprparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ExpressionParserTest {

  private static SimpleNode parse(String expr) throws Exception {
    // getBytes uses the platform charset, which is enough for these plain ASCII expressions.
    return new Expression_Parser(new ByteArrayInputStream(expr.getBytes())).parseExpression();
  }

  private static Object eval(String expr) throws Exception {
    return parse(expr).eval();
  }

  /**
   * The catch also takes Error because JavaCC's TokenMgrError is an Error. When parse succeeds,
   * the AssertionError from fail is caught here too, and the class check then fails with the
   * expression as its message.
   */
  private static void assertFails(String expr, Class<? extends Throwable> expected) throws Exception {
    try {
      parse(expr);
      fail(expr + " parsed");
    } catch (Exception | Error e) {
      // The check is exact class equality, so a subclass of the expected type does not pass.
      assertEquals(expr, expected, e.getClass());
    }
  }

  /** Values as Double.toString prints them, substituted for column references, parse and evaluate. */
  @Test
  public void evaluatesSubstitutedColumnValues() throws Exception {
    // 1.0E-5 * 2.0 = 2.0E-5, and adding -3.5 gives -3.49998.
    assertEquals(-3.49998, ((Number) eval("1.0E-5 * 2.0 + -3.5")).doubleValue(), 1e-12);
    assertEquals(33.0, eval("pow(2,5)+1"));
    assertEquals(Boolean.FALSE, eval("12.5E-2 > 12.8E2"));
  }

  @Test
  public void precedenceAndAssociativity() throws Exception {
    // Left to right, (2-5)-1 is -4; grouping from the right would give 2-(5-1) = 2.
    assertEquals(-4, eval("2-5-1"));
    assertEquals(2, eval("8/2/2"));
    assertEquals(14, eval("2+3*4"));
    assertEquals(20, eval("(2+3)*4"));
    assertEquals(2, eval("7 % 3 + 1"));
    // Unary minus applies first: (-1-5)+2 = -4.
    assertEquals(-4, eval("-1-5+2"));
    assertEquals(-7.0, eval("2*-3.5"));
    assertEquals(5, eval("2--3"));
    // && binds tighter than ||: (true && false) || true is true.
    assertEquals(Boolean.TRUE, eval("1 < 2 && 3 > 4 || 1 + 1 == 2"));
    assertEquals(Boolean.FALSE, eval("!(1 <= 2) || 2 != 2"));
  }

  /** An int beside a double is widened, but stays on its own side of the operator. */
  @Test
  public void narrowerLeftOperandKeepsItsSide() throws Exception {
    // If the operands were swapped when widening, this would compare 7.0 < 5 and give FALSE.
    assertEquals(Boolean.TRUE, eval("5 < 7.0"));
    assertEquals(Boolean.FALSE, eval("5 > 7.0"));
    assertEquals(Boolean.FALSE, eval("5 <= 4.5"));
    assertEquals(Boolean.FALSE, eval("5 >= 5.5"));
    // A swap here would give 0.5 - 1 = -0.5.
    assertEquals(0.5, eval("1 - 0.5"));
    assertEquals(0.25, eval("1 / 4.0"));
  }

  @Test
  public void typesOfNodes() throws Exception {
    SimpleNode root = parse("24/6+2");
    // 24/6 is the integer 4, plus 2 gives 6, and the node stays NUMINTEGER.
    assertEquals(TypeID.NUMINTEGER, root.m_nodeType);
    assertEquals(6, root.eval());
    root = parse("1+2.0");
    assertEquals(TypeID.NUMDOUBLE, root.m_nodeType);
    assertEquals(3.0, root.eval());
    assertEquals(TypeID.BOOLEAN, parse("2 >= 1").m_nodeType);
    // abs gives a NUMDOUBLE node even for an integer argument.
    assertEquals(TypeID.NUMDOUBLE, parse("abs(-1)").m_nodeType);

    // Booleans are rejected in arithmetic, == and unary minus, and numbers are rejected in && and
    // !.
    assertFails("1 + (2 > 1)", ExpressionTypeMismatchException.class);
    assertFails("(1 < 2) == (2 < 3)", ExpressionTypeMismatchException.class);
    assertFails("1 && 2", ExpressionTypeMismatchException.class);
    assertFails("!3", ExpressionTypeMismatchException.class);
    assertFails("-(1 < 2)", ExpressionTypeMismatchException.class);
    assertFails("sin(1 < 2)", ExpressionTypeMismatchException.class);
  }

  @Test
  public void functionArity() throws Exception {
    assertEquals(3.0, eval("ceil(2.1)"));
    // With two arguments ceil and floor do not round the first value alone: both calls here give
    // 5.0.
    assertEquals(5.0, eval("ceil(7, 5)"));
    assertEquals(2.0, eval("floor(2.9)"));
    assertEquals(5.0, eval("floor(3, 5)"));
    assertEquals(Math.PI / 4, eval("atan2(1, 1)"));
    // random takes no arguments, and its value lies in [0, 1).
    double r = (Double) eval("random()");
    assertTrue(r >= 0 && r < 1);

    // A wrong number of arguments is a ParseException, not an evaluation error.
    assertFails("pow(2)", ParseException.class);
    assertFails("sin(1, 2)", ParseException.class);
    assertFails("random(1)", ParseException.class);
    assertFails("ceil(1, 2, 3)", ParseException.class);
  }

  @Test
  public void parseErrors() throws Exception {
    assertFails("", ParseException.class);
    assertFails("1 +", ParseException.class);
    assertFails("(1", ParseException.class);
    assertFails("1 2", ParseException.class);
    // $ is not a token, so the lexer fails before the grammar is reached.
    assertFails("2 $ 3", TokenMgrError.class);
  }
}
