package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ExceptionInfo extends RuntimeException {
  public ExceptionInfo() {}
  public ExceptionInfo(String message) { super(message); }
  public ExceptionInfo(Throwable cause) { super(cause); }
  public ExceptionInfo(String message, Throwable cause) { super(message, cause); }
}
