package com.jetbrains.cidr.external.system.model

/** What an external build system reports about a project: its resolve configurations. */
interface ExternalModule {
  fun getResolveConfigurations(): Collection<ExternalResolveConfiguration>
}
