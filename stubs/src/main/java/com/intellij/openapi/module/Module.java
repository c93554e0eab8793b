// Stand-in for the host platform's Module: a named part of a project with a module type.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public interface Module {
  String getName();

  Project getProject();

  default String getModuleTypeName() { return ModuleTypeManager.getInstance().getDefaultModuleType().getId(); }
}
