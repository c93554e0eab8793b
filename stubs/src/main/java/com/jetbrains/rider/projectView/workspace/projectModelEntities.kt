// Stand-in for the host's project-model entity lookups: the entities of a file and the id the backend knows them by.
package com.jetbrains.rider.projectView.workspace

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityBase

/** The project-model entities whose url is [file]'s. */
fun WorkspaceModel.getProjectModelEntities(file: VirtualFile, project: Project): List<ProjectModelEntity> =
  getEntityStorage().entities(ProjectModelEntity::class.java).filter { it.url?.url == file.url }.toList()

/** The id of this entity in the project's model, shared with the backend. */
fun ProjectModelEntity.getId(project: Project): Int? = (this as? WorkspaceEntityBase)?.id

/** The local file at this entity's url, or null when it has none. */
fun ProjectModelEntity.getFile(): java.io.File? = url?.url?.removePrefix("file://")?.let { java.io.File(it) }
