/*
 * PSI view of a list of key/value items, returned as a list that is never null.
 */
package com.jetbrains.cidr.meson.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface KeyValueList extends MesonElement {

  @NotNull
  List<KeyValueItem> getKeyValueItemList();

}
