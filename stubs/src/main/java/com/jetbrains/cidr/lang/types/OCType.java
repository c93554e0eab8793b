// Stand-in for the C/C++ engine's OCType: the type of a C/C++ symbol or expression.
package com.jetbrains.cidr.lang.types;

public abstract class OCType {
  /** The type's name as written, such as "int" or "AutoReg". */
  public abstract String getName();

  /** The type that this one stands for once its aliases are followed in [context]; the stand-in's types are resolved. */
  public OCType resolve(com.jetbrains.cidr.lang.symbols.OCResolveContext context) { return this; }

  /** The type's name with its namespaces, such as "ns::AutoReg". */
  public String getCanonicalName(com.jetbrains.cidr.lang.symbols.OCResolveContext context) { return getName(); }
}
