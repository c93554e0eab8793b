// Stand-in for the C/C++ engine's OCCompoundInitializer: a braced initializer such as { a, b }.
package com.jetbrains.cidr.lang.psi;

import java.util.List;

public interface OCCompoundInitializer extends OCExpression {
  List<OCExpression> getInitializerExpressions();
}
