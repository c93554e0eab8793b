package com.intellij.ide.startup;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class LicenseException extends RuntimeException {
  private String description;

  /** A licence error: its title is the message, the description the details; the key parts name its text. */
  public LicenseException(byte keyHigh, String title, String description, int keyMiddle, int keyLow) {
    super(title);
    this.description = description;
  }

  public LicenseException() {}
  public LicenseException(String message) { super(message); }
  public LicenseException(Throwable cause) { super(cause); }
  public LicenseException(String message, Throwable cause) { super(message, cause); }
}
