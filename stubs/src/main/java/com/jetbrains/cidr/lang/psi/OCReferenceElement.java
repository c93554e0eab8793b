// Stand-in for the C/C++ engine's OCReferenceElement: the name part of a reference, such as f<T> in ns::f<T>(x).
package com.jetbrains.cidr.lang.psi;

public interface OCReferenceElement extends OCElement {
  /** The name as written, without its template arguments. */
  String getCanonicalText();
}
