// Stand-in for the project-model engine's CidrCustomModuleRootsSerializer: keeps a project model's module roots.
package com.jetbrains.cidr.project.workspace;

public abstract class CidrCustomModuleRootsSerializer {
  public abstract String getId();
}
