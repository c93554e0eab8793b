// Stand-in for the C/C++ engine's OCBinaryExpression: an expression such as a * b.
package com.jetbrains.cidr.lang.psi;

public interface OCBinaryExpression extends OCExpression {
}
