// Stand-in for the C/C++ engine's OCQualifiedName: a name with the namespaces and classes it stands in.
package com.jetbrains.cidr.lang.symbols;

import java.util.List;

public final class OCQualifiedName {
  private final List<String> myParts;

  public OCQualifiedName(List<String> parts) { myParts = parts; }

  /** The parts joined by "::", such as "ns::name". */
  public String getFullName(OCResolveContext context) { return String.join("::", myParts); }
}
