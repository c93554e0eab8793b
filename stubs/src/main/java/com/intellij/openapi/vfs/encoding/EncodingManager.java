// Stand-in for the host platform's EncodingManager: the charsets the IDE uses; this machine's default here.
package com.intellij.openapi.vfs.encoding;

import java.nio.charset.Charset;

public class EncodingManager {
  private static final EncodingManager INSTANCE = new EncodingManager();

  public static EncodingManager getInstance() { return INSTANCE; }

  public Charset getDefaultConsoleEncoding() { return Charset.defaultCharset(); }
}
