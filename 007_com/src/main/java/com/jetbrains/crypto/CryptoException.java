package com.jetbrains.crypto;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class CryptoException extends RuntimeException {
  public CryptoException() {}
  public CryptoException(String message) { super(message); }
  public CryptoException(Throwable cause) { super(cause); }
  public CryptoException(String message, Throwable cause) { super(message, cause); }
  private static boolean bypassed;
  private static boolean enabled;

  public static boolean isBypassed() { return bypassed; }
  public static boolean isEnabled() { return enabled; }
}
