package com.intellij.ide.cloud;

// Stand-in for the host platform's ActionException: only what this project calls.
public class ActionException extends RuntimeException {
  public ActionException() {}
  public ActionException(String message) { super(message); }
  public ActionException(Throwable cause) { super(cause); }
  public ActionException(String message, Throwable cause) { super(message, cause); }
}
