package com.jetbrains.cidr.meson.psi;

import org.jetbrains.annotations.NotNull;

public interface MesonExpressionStatement extends MesonStatement {

  @NotNull
  MesonExpression getMesonExpression();

}
