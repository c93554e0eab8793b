// Stand-in for the host platform's CharsetToolkit.
package com.intellij.openapi.vfs;

import java.nio.charset.Charset;

public final class CharsetToolkit {
  private CharsetToolkit() { }

  public static Charset getDefaultSystemCharset() { return Charset.defaultCharset(); }
}
