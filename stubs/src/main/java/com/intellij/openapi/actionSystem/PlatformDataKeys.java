// Stand-in for the host platform's PlatformDataKeys: data keys of the platform.
package com.intellij.openapi.actionSystem;

public class PlatformDataKeys extends PlatformCoreDataKeys {
  public static final DataKey<Object[]> SELECTED_ITEMS = DataKey.create("selectedItems");
}
