package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class CryptoException extends RuntimeException {
  public CryptoException() {}
  public CryptoException(String message) { super(message); }
  public CryptoException(Throwable cause) { super(cause); }
  public CryptoException(String message, Throwable cause) { super(message, cause); }
}
