/*
 * Bound to one project, it returns the files that OCExplicitSourcesSearchScope reports as
 * explicitly specified project sources. The snapshot builder iterates over these.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.search.scopes.OCExplicitSourcesSearchScope

internal class RadProjectSnapshotBuilderGetProjectSnapshotClosure(private val project: Project)
  : () -> Collection<VirtualFile> {
  override fun invoke(): Collection<VirtualFile> =
    OCExplicitSourcesSearchScope.getExplicitlySpecifiedProjectSourceFiles(project)
}
