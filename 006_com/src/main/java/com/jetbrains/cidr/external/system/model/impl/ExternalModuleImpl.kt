/*
 * Wraps a fixed set of resolve configurations as an ExternalModule; the default constructor
 * supplies an empty set, and the getter returns that set itself.
 */
package com.jetbrains.cidr.external.system.model.impl

import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.external.system.model.ExternalResolveConfiguration

data class ExternalModuleImpl @JvmOverloads constructor(
  private val resolves: Set<ExternalResolveConfiguration> = HashSet()
) : ExternalModule {

  override fun getResolveConfigurations(): Collection<ExternalResolveConfiguration> {
    return resolves
  }
}
