// Stand-in for the C/C++ engine's OCLiteralExpression: a literal such as "name" or 42.
package com.jetbrains.cidr.lang.psi;

public interface OCLiteralExpression extends OCExpression {
  /** A string literal's text without its quotes, its escapes resolved. */
  String getUnescapedLiteralText();

  /** A string literal's text without its quotes, its escapes kept as written. */
  String getEscapedLiteralText();

  /** True for a string literal such as "name". */
  boolean isStringLiteral();
}
