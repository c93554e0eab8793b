// Stand-in for the C/C++ engine's OCLambdaExpression: a lambda, its body the last child.
package com.jetbrains.cidr.lang.psi;

public interface OCLambdaExpression extends OCExpression {
}
