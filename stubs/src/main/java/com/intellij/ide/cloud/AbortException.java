package com.intellij.ide.cloud;

// Stand-in for the host platform's AbortException: only what this project calls.
public class AbortException extends RuntimeException {
  public AbortException() {}
  public AbortException(String message) { super(message); }
  public AbortException(Throwable cause) { super(cause); }
  public AbortException(String message, Throwable cause) { super(message, cause); }
}
