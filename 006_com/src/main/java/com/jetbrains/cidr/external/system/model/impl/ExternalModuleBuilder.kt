/*
 * Collects the resolve configurations for one module and wraps them in an ExternalModuleImpl when
 * invoke() is called.
 */
package com.jetbrains.cidr.external.system.model.impl

import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.external.system.model.ExternalResolveConfiguration

import java.util.Collections
import java.util.LinkedHashSet

class ExternalModuleBuilder {
  /**
   * A synchronized set, so calls from several threads can add safely. Insertion order is kept, and
   * an equal configuration added twice is stored once.
   */
  private val resolveConfigurations: MutableSet<ExternalResolveConfiguration> = Collections.synchronizedSet(LinkedHashSet())

  operator fun invoke(): ExternalModule {
    return ExternalModuleImpl(resolveConfigurations)
  }

  fun withResolveConfiguration(resolveConfiguration: ExternalResolveConfiguration): ExternalModuleBuilder {
    resolveConfigurations.add(resolveConfiguration)
    return this
  }

  fun withResolveConfigurations(resolveConfigurations: Collection<ExternalResolveConfiguration>): ExternalModuleBuilder {
    this.resolveConfigurations.addAll(resolveConfigurations)
    return this
  }
}
