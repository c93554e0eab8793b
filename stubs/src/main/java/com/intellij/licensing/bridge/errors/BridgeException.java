package com.intellij.licensing.bridge.errors;

// Stand-in for the host platform's BridgeException: only what this project calls.
public class BridgeException extends RuntimeException {
  public BridgeException() {}
  public BridgeException(String message) { super(message); }
  public BridgeException(Throwable cause) { super(cause); }
  public BridgeException(String message, Throwable cause) { super(message, cause); }
}
