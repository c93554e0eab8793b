// Stand-in for the host platform's ModuleTypeManager: the module types known; here only the default one.
package com.intellij.openapi.module;

public final class ModuleTypeManager {
  private static final ModuleTypeManager INSTANCE = new ModuleTypeManager();
  private final ModuleType defaultType = new ModuleType("GENERAL_MODULE");

  public static ModuleTypeManager getInstance() { return INSTANCE; }

  public ModuleType getDefaultModuleType() { return defaultType; }
}
