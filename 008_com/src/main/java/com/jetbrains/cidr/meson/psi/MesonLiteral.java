package com.jetbrains.cidr.meson.psi;

public interface MesonLiteral extends MesonExpression {
}
