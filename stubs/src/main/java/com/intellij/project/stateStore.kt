// Stand-in for the host platform's project state store: where a project keeps its settings (its .idea folder).
@file:JvmName("ProjectStoreKt")
package com.intellij.project

import com.intellij.openapi.project.Project
import java.nio.file.Path

class ProjectStore(private val project: Project) {
  /** The .idea folder of a folder-based project, or null for a project with no folder. */
  val directoryStorePath: Path?
    get() = project.basePath?.let { Path.of(it, ".idea") }
}

val Project.stateStore: ProjectStore
  get() = ProjectStore(this)
