// Stand-in for the host platform's ProjectResolverPolicy: how a build system's project is to be resolved.
package com.intellij.openapi.externalSystem.importing;

public interface ProjectResolverPolicy {
  boolean isPartialDataResolveAllowed();
}
