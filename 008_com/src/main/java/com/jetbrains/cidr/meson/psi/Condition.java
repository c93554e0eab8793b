/*
 * Marker type for an expression used as a condition, adding no members.
 */
package com.jetbrains.cidr.meson.psi;

public interface Condition extends MesonExpression {
}
