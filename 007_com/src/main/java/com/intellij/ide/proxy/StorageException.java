package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class StorageException extends RuntimeException {
  public StorageException(EntryRecord storage, Throwable cause) { super(cause); }

  public StorageException() {}
  public StorageException(String message) { super(message); }
  public StorageException(Throwable cause) { super(cause); }
  public StorageException(String message, Throwable cause) { super(message, cause); }
}
