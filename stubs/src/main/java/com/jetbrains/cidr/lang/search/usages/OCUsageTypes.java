// Stand-in for the C/C++ language engine's usage types of C/C++ code.
package com.jetbrains.cidr.lang.search.usages;

import com.intellij.usages.impl.rules.UsageType;

public final class OCUsageTypes {
  private OCUsageTypes() { }

  public static final UsageType MEMBER_ACCESS = new UsageType(() -> "Member access");
  public static final UsageType VARIABLE_DECLARATION = new UsageType(() -> "Variable declaration");
  public static final UsageType PARAMETER_DECLARATION = new UsageType(() -> "Parameter declaration");
  public static final UsageType SUPER_CLASS = new UsageType(() -> "Base class");
  public static final UsageType TEMPLATE_ARGUMENT_LIST_USAGES = new UsageType(() -> "Template argument");
  public static final UsageType QUALIFIER = new UsageType(() -> "Qualifier");
}
