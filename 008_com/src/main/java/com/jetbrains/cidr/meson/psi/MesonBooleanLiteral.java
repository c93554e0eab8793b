package com.jetbrains.cidr.meson.psi;

public interface MesonBooleanLiteral extends MesonLiteral {
}
