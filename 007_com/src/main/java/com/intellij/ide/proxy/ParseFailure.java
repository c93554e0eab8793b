package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ParseFailure extends RuntimeException {
  public ParseFailure() {}
  public ParseFailure(String message) { super(message); }
  public ParseFailure(Throwable cause) { super(cause); }
  public ParseFailure(String message, Throwable cause) { super(message, cause); }
}
