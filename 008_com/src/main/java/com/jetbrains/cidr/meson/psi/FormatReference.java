/*
 * Contract for a format reference element, with no members of its own.
 */
package com.jetbrains.cidr.meson.psi;

public interface FormatReference extends MesonElement {
}
