/*
 * Declares a Meson PSI element type with no members of its own.
 */
package com.jetbrains.cidr.meson.psi;

public interface VariableReference extends MesonElement {
}
