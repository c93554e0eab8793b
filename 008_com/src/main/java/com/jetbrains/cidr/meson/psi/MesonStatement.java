package com.jetbrains.cidr.meson.psi;

public interface MesonStatement extends MesonElement {
}
