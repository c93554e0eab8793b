// Stand-in for the C/C++ engine's OCUnaryExpression: an operator with one operand, such as &f.
package com.jetbrains.cidr.lang.psi;

public interface OCUnaryExpression extends OCExpression {
  OCExpression getOperand();
}
