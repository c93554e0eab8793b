// Stand-in for the C/C++ engine's PredefinedVariables: environment variables that tell a build it runs from the IDE.
// The stand-in host defines none.
package com.jetbrains.cidr;

import java.util.Collections;
import java.util.List;

public final class PredefinedVariables {
  private PredefinedVariables() { }

  public static List<String> getIDEVariables() { return Collections.emptyList(); }
}
