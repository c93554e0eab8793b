/*
 * Marker PSI type for a jump statement that adds no accessors beyond MesonStatement.
 */
package com.jetbrains.cidr.meson.psi;

public interface JumpStatement extends MesonStatement {

}
