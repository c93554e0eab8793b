package com.jetbrains.cidr.meson.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface MesonEqualityExpression extends MesonExpression {

  @NotNull
  List<MesonExpression> getMesonExpressionList();

}
