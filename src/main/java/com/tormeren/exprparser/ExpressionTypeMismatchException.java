/*
 * Checked exception that carries an optional message passed to its superclass.
 */
package com.tormeren.exprparser;

public class ExpressionTypeMismatchException extends Exception {

  public ExpressionTypeMismatchException() {}

  public ExpressionTypeMismatchException(String message) {
    super(message);
  }
}
