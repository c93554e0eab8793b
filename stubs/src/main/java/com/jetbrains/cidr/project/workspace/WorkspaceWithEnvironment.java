// Stand-in for the project-model engine's WorkspaceWithEnvironment: a project model that knows the toolchain environments it uses.
package com.jetbrains.cidr.project.workspace;

import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.util.List;

public interface WorkspaceWithEnvironment {
  List<? extends CidrToolEnvironment> getEnvironment();
}
