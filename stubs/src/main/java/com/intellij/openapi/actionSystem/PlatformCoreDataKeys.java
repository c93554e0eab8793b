// Stand-in for the host platform's PlatformCoreDataKeys: data keys of the platform's core.
package com.intellij.openapi.actionSystem;

import java.awt.Component;

public class PlatformCoreDataKeys extends CommonDataKeys {
  public static final DataKey<Component> CONTEXT_COMPONENT = DataKey.create("contextComponent");
  public static final DataKey<Object> SELECTED_ITEM = DataKey.create("selectedItem");
  public static final DataKey<Object[]> SELECTED_ITEMS = DataKey.create("selectedItems");
  public static final DataKey<com.intellij.openapi.module.Module> MODULE = DataKey.create("module");
}
