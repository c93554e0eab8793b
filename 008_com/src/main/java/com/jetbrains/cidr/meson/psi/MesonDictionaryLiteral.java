package com.jetbrains.cidr.meson.psi;

import org.jetbrains.annotations.NotNull;

public interface MesonDictionaryLiteral extends MesonLiteral {

  @NotNull
  KeyValueList getKeyValueList();

}
