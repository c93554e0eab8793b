// Stand-in for the host platform's UsageType: the kind of a usage, with a name computed when shown.
package com.intellij.usages.impl.rules;

import java.util.function.Supplier;

public final class UsageType {
  private final Supplier<String> name;

  public UsageType(Supplier<String> name) { this.name = name; }

  @Override public String toString() { return name.get(); }
}
