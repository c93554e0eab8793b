package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class RemoteException extends RuntimeException {
  public RemoteException() {}
  public RemoteException(String message) { super(message); }
  public RemoteException(Throwable cause) { super(cause); }
  public RemoteException(String message, Throwable cause) { super(message, cause); }
}
