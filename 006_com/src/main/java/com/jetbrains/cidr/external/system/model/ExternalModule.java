package com.jetbrains.cidr.external.system.model;

import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.ProjectKeys;

import java.util.Collection;

/** What an external build system reports about a project: its resolve configurations. */
public interface ExternalModule {
  /** The key of the project-structure nodes that hold an external module, below its module node. */
  Key<ExternalModule> OC_MODULE_KEY = Key.create(ExternalModule.class, ProjectKeys.MODULE.getProcessingWeight() + 1);

  Collection<ExternalResolveConfiguration> getResolveConfigurations();
}
