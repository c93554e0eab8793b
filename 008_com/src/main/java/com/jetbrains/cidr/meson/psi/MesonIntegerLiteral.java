package com.jetbrains.cidr.meson.psi;

public interface MesonIntegerLiteral extends MesonLiteral {
}
