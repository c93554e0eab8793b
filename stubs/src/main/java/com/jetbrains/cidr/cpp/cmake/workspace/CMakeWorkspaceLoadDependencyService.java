// Stand-in for the CMake engine's CMakeWorkspaceLoadDependencyService: lets dependents wait until the CMake workspace
// knows how it will load (the reload flag), completed by the workspace's initialization.
package com.jetbrains.cidr.cpp.cmake.workspace;

import java.util.concurrent.CompletableFuture;

public final class CMakeWorkspaceLoadDependencyService {
  private final CompletableFuture<ReloadFlag> future = new CompletableFuture<>();

  public CompletableFuture<ReloadFlag> getFuture() { return future; }
}
