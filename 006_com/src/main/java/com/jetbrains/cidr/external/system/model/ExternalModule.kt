package com.jetbrains.cidr.external.system.model

import com.intellij.openapi.externalSystem.model.Key
import com.intellij.openapi.externalSystem.model.ProjectKeys

/** What an external build system reports about a project: its resolve configurations. */
interface ExternalModule {
  fun getResolveConfigurations(): Collection<ExternalResolveConfiguration>

  companion object {
    /** The key of the project-structure nodes that hold an external module, below its module node. */
    @JvmField
    val OC_MODULE_KEY: Key<ExternalModule> = Key.create(ExternalModule::class.java, ProjectKeys.MODULE.processingWeight + 1)
  }
}
