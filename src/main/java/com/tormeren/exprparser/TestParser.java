package com.tormeren.exprparser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Test Class for Expressions. It contains some static test expressions and the main method for evaluating them.
 */
public class TestParser {

/**
 * Expression set for testing
 */
  static final String[] testExpressions = {
    "1+12.5E+4", "1+12.2E-3", "12.5E-2 > 12.8E2", "ln(2.718)", 
    "5.5E4+1", "exp(2)", "dexp(2)", "sin(0)", 
    "cos(0)", "sin(toradians(90))", "cos(toradians(90))", "tan(toradians(0))",
    "tan(toradians(90))", "(sin(3.141592654/2))+(cos(0)*4.0)", "sin(toradians(90))+cos(0)", "10*log(2)", 
    "2-5-1", "-1-5+2", "pow(2,5)+1", "pow(10,5)",
    "log(2)+sin(90)+sqrt(4)", "acos(1)", "asin(1)", "atan(0)", 
    "tan(90)", "24/6+2", "toradians(90)", "todegrees(3.1415*2)",
    "10.0*log(2)", "100*cos(0)", "100.0+tan(toradians(90))", "pow(10.23,2.5)",
    "log(sin(pow(3,3)))"
  };
	
/**
 * Main method executes each expression and outputs the result to stdout
 * 
 * @param args - Not used
 */
static public void main(String[] args) {
  // Declared outside the loop so they keep their last values after an exception leaves it.
  int idx = 0;
  String expr = "";
  // One try surrounds the whole loop, so the first expression that fails to parse or evaluate
  // stops the run and the rest are not tried.
  try {
    for(idx = 0; idx < testExpressions.length; idx++) {
      expr = testExpressions[idx];
      // getBytes() uses the platform default charset, which is sufficient for these ASCII-only
      // expressions.
      InputStream is = new ByteArrayInputStream(expr.getBytes());
      // A new parser per expression, so no input or state is carried from one expression to the
      // next.
      Expression_Parser p = new Expression_Parser(is);
      SimpleNode n = p.parseExpression();
      Object result = n.eval();
      System.out.println( "expr = " + expr + " \tresult = " +result);
    }
  } catch (Exception e) {
    // Only the message is printed; the failing expression and its index are not.
    System.out.println(e.getMessage());
  }
}
}
