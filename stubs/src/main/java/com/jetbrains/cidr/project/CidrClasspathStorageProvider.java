// Stand-in for the project-model engine's CidrClasspathStorageProvider: where a project model keeps module class paths.
package com.jetbrains.cidr.project;

public abstract class CidrClasspathStorageProvider {
  public abstract String getID();
}
