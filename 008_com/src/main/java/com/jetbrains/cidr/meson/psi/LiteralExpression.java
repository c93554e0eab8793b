/*
 * Marker type for literal expressions that adds nothing to MesonExpression.
 */
package com.jetbrains.cidr.meson.psi;

public interface LiteralExpression extends MesonExpression {

}
