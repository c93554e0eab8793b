// Stand-in for the C/C++ engine's ExecutionResult: what a build task gave, or the error that stopped it.
package com.jetbrains.cidr.execution;

public final class ExecutionResult<T> {
  private final T myResult;
  private final Throwable myError;

  public ExecutionResult(T result) { this(result, null); }

  public ExecutionResult(T result, Throwable error) {
    myResult = result;
    myError = error;
  }

  public T getResult() { return myResult; }

  public Throwable getError() { return myError; }

  @Override public String toString() { return myError != null ? "failed: " + myError : String.valueOf(myResult); }
}
