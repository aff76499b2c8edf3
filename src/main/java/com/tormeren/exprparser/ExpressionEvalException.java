package com.tormeren.exprparser;

/**
 * Denotes an exception during expression evaluation
 */
public class ExpressionEvalException extends Exception {

/**
 * ExpressionEvalException - no args constructor
 */
  public ExpressionEvalException() {}
/**
 * ExpressionEvalException
 * 
 * @param exstr Indicates the given exception message
 */
  public ExpressionEvalException(String exstr) {
    // The message is passed to Exception, so getMessage() returns it unchanged.
    super(exstr);    
  }
}
