// Stand-in for the host platform's Module: a named part of a project with a module type.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public interface Module {
  String getName();

  Project getProject();

  default String getModuleTypeName() { return ModuleTypeManager.getInstance().getDefaultModuleType().getId(); }

  /** The path of the module's file; the stand-in's modules have none on disk, so it is named after the module in the project's folder. */
  default String getModuleFilePath() { return getProject().getBasePath() + "/" + getName() + ".iml"; }
}
