// Stand-in for the host platform's ExecutionException.
package com.intellij.execution;

public class ExecutionException extends Exception {
  public ExecutionException(String message) { super(message); }

  public ExecutionException(Throwable cause) { super(cause == null ? null : cause.getMessage(), cause); }

  public ExecutionException(String message, Throwable cause) { super(message, cause); }

  /** This failure as an I/O one: its cause when that is an IOException. */
  public java.io.IOException toIOException() {
    return getCause() instanceof java.io.IOException io ? io : new java.io.IOException(getMessage(), this);
  }
}
