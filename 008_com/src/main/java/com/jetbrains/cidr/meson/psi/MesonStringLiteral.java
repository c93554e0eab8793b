package com.jetbrains.cidr.meson.psi;

public interface MesonStringLiteral extends MesonLiteral {
}
