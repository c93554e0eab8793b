/*
 * Resolver policy for Meson imports that chooses whether to wipe, with partial data resolution
 * always disallowed.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.externalSystem.importing.ProjectResolverPolicy

data class MesonProjectResolverPolicy(val shouldWipe: Boolean) : ProjectResolverPolicy {

  override fun isPartialDataResolveAllowed() = false

  companion object {
    val DEFAULT = MesonProjectResolverPolicy(false)
    val WIPE = MesonProjectResolverPolicy(true)
  }
}
