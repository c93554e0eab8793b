// Stand-in for the host platform's ModuleType: the kind of a module, by id.
package com.intellij.openapi.module;

public class ModuleType {
  private final String id;

  public ModuleType(String id) { this.id = id; }

  public String getId() { return id; }
}
