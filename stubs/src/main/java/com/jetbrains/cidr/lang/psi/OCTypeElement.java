// Stand-in for the C/C++ engine's OCTypeElement: a type as written in C/C++ code.
package com.jetbrains.cidr.lang.psi;

import com.jetbrains.cidr.lang.types.OCType;

public interface OCTypeElement extends OCElement {
  OCType getType();
}
