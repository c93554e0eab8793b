package com.jetbrains.cidr.meson.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface MesonMultiplicativeExpression extends MesonExpression {

  @NotNull
  List<MesonExpression> getMesonExpressionList();

}
