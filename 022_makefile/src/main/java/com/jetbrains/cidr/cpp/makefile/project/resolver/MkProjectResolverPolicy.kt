/*
 * Options for resolving a Makefile project; cleanUnconditionally defaults to false.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver

import com.intellij.openapi.externalSystem.importing.ProjectResolverPolicy

/**
 * Settings for resolving project data
 */
data class MkProjectResolverPolicy(
  val cleanUnconditionally: Boolean = false
): ProjectResolverPolicy {
  /**
   * Returning false tells the platform that this resolver never resolves only part of the data.
   */
  override fun isPartialDataResolveAllowed(): Boolean = false
}
