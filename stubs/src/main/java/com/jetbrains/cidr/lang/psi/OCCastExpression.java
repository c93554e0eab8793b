// Stand-in for the C/C++ engine's OCCastExpression: a cast, or a typed braced initializer such as T{ a, b }.
package com.jetbrains.cidr.lang.psi;

import com.jetbrains.cidr.lang.types.OCType;

public interface OCCastExpression extends OCExpression {
  OCType getCastType();

  /** The braced initializer of T{ a, b }, or null. */
  OCCompoundInitializer getCompoundInitializer();
}
