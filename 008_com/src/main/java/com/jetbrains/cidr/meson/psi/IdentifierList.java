/*
 * Contract for an identifier list element, with no members of its own.
 */
package com.jetbrains.cidr.meson.psi;

public interface IdentifierList extends MesonElement {
}
