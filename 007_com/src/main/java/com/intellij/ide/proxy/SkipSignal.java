package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class SkipSignal extends RuntimeException {
  public SkipSignal() {}
  public SkipSignal(String message) { super(message); }
  public SkipSignal(Throwable cause) { super(cause); }
  public SkipSignal(String message, Throwable cause) { super(message, cause); }
}
