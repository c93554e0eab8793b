package com.jetbrains.codec.bytes;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class DecodeException extends RuntimeException {
  public DecodeException(String message, long key, java.io.IOException cause) { super(message, cause); }

  public DecodeException() {}
  public DecodeException(String message) { super(message); }
  public DecodeException(Throwable cause) { super(cause); }
  public DecodeException(String message, Throwable cause) { super(message, cause); }
}
