// Stand-in for the host platform's LineSeparator.
package com.intellij.util;

import java.nio.charset.StandardCharsets;

public enum LineSeparator {
  LF("\n"), CRLF("\r\n"), CR("\r");

  private final String mySeparator;

  LineSeparator(String separator) { mySeparator = separator; }

  public String getSeparatorString() { return mySeparator; }

  public byte[] getSeparatorBytes() { return mySeparator.getBytes(StandardCharsets.US_ASCII); }
}
