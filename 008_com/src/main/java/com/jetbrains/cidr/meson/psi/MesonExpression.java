package com.jetbrains.cidr.meson.psi;

public interface MesonExpression extends MesonElement {
}
