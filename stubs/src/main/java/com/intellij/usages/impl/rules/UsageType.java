// Stand-in for the host platform's UsageType: the kind of a usage, with a name computed when shown.
package com.intellij.usages.impl.rules;

import java.util.function.Supplier;

public final class UsageType {
  public static final UsageType READ = new UsageType(() -> "Read access");
  public static final UsageType WRITE = new UsageType(() -> "Write access");
  public static final UsageType COMMENT_USAGE = new UsageType(() -> "Usage in comments");
  public static final UsageType LITERAL_USAGE = new UsageType(() -> "Usage in string constants");
  public static final UsageType CLASS_NEW_OPERATOR = new UsageType(() -> "New instance creation");
  public static final UsageType CLASS_NEW_ARRAY = new UsageType(() -> "New array creation");
  public static final UsageType CLASS_FIELD_DECLARATION = new UsageType(() -> "Field declaration");
  public static final UsageType CLASS_METHOD_RETURN_TYPE = new UsageType(() -> "Method return type");
  public static final UsageType CLASS_CAST_TO = new UsageType(() -> "Usage in cast target type");
  public static final UsageType UNCLASSIFIED = new UsageType(() -> "Unclassified usage");

  private final Supplier<String> name;

  public UsageType(Supplier<String> name) { this.name = name; }

  @Override public String toString() { return name.get(); }
}
