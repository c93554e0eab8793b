// Stand-in for the C/C++ engine's FileExtensionPair: a source file extension and its header's.
package com.jetbrains.cidr.lang.settings;

public record FileExtensionPair(String sourceExtension, String headerExtension) {
  public String getSourceExtension() { return sourceExtension; }

  public String getHeaderExtension() { return headerExtension; }
}
