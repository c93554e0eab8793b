// Stand-in for the C/C++ engine's CidrRootConfiguration: a project's extra and excluded roots, kept in memory.
package com.jetbrains.cidr.project;

import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class CidrRootConfiguration {
  private final Set<File> roots = new LinkedHashSet<>();
  private final Set<File> excludeRoots = new LinkedHashSet<>();

  public static CidrRootConfiguration getInstance(Project project) { return project.getService(CidrRootConfiguration.class); }

  public synchronized Set<File> getExcludeRoots() { return Set.copyOf(excludeRoots); }

  public synchronized void addExcludeRoot(File root) {
    if (excludeRoots.add(root)) System.out.println("[host] excluded root " + root);
  }

  /** Drops [root] from the roots, excluded or not. */
  public synchronized void removeRoot(File root) {
    if (roots.remove(root) | excludeRoots.remove(root)) System.out.println("[host] removed root " + root);
  }
}
