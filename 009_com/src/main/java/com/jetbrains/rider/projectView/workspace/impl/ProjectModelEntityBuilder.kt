/*
 * Keeps workspace-model project entities in step with backend item descriptors and applies such
 * changes to a project's workspace model. The MutableEntityStorage extensions add or update a
 * ProjectModelEntity under its parent and point the SolutionPointerEntity at a root entity. The
 * VirtualFileUrlManager extensions work out an entity's URL from its descriptor location and
 * parent, plus a parent-folder alternative for directory-aware items. An update runs a caller's
 * action on a builder snapshot off the EDT, then on the EDT swaps the result in only if the
 * storage version is unchanged, rebuilding otherwise.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.impl.WorkspaceModelInternal
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdNameLocation
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import com.jetbrains.rider.projectView.nodes.isDirectoryAware
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.SolutionPointerEntity
import com.jetbrains.rider.projectView.workspace.isDirectory
import com.jetbrains.rider.projectView.workspace.modifyProjectModelEntity
import com.jetbrains.rider.projectView.workspace.modifySolutionPointerEntity
import com.jetbrains.rider.projectView.workspace.solutionPointerEntity
import com.jetbrains.rider.services.LowMemoryDialogService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates an existing entity in place, or adds a new one under parentEntity or as a root, and
 * returns the resulting entity.
 */
fun MutableEntityStorage.addOrUpdateProjectModelEntity(
  entity: ProjectModelEntity?,
  descriptor: RdProjectModelItemDescriptor,
  url: VirtualFileUrl?,
  alternativeUrls: List<VirtualFileUrl>,
  parentEntity: ProjectModelEntity?
): ProjectModelEntity =
  if (entity != null) {
    if (parentEntity != null) {
      modifyProjectModelEntity(entity) child@{
        modifyProjectModelEntity(parentEntity) parent@{
          this@child.descriptor = descriptor
          this@child.url = url
          this@child.parentEntity = this@parent
          this@child.alternativeUrls = alternativeUrls.toMutableList()
        }
      }
    } else {
      // With no parent given, the entity keeps its current parent link; only descriptor, url and
      // alternativeUrls are replaced.
      modifyProjectModelEntity(entity) {
        this.descriptor = descriptor
        this.url = url
        this.alternativeUrls = alternativeUrls.toMutableList()
      }
    }
  } else if (parentEntity != null) {
    // The new entity is built inside the parent's modification block, so the Ref carries it out;
    // the !! below depends on that block having run.
    val res = Ref.create<ProjectModelEntity>()
    modifyProjectModelEntity(parentEntity) parent@{
      val added = this@addOrUpdateProjectModelEntity.addEntity(ProjectModelEntity(descriptor, alternativeUrls, WorkspaceModelUpdater.RiderBackendEntitySource) {
        this.descriptor = descriptor
        this.url = url
        this.parentEntity = this@parent
      })
      res.set(added)
    }
    res.get()!!
  } else {
    // An entity with neither an existing instance nor a parent becomes a root with no children.
    this.addEntity(ProjectModelEntity(descriptor, alternativeUrls, WorkspaceModelUpdater.RiderBackendEntitySource) {
      this.descriptor = descriptor
      this.url = url
      this.childrenEntities = emptyList()
    })
  }

/**
 * Creates or updates the SolutionPointerEntity so that it points to the given ProjectModelEntity.
 */
fun MutableEntityStorage.addOrUpdateSolutionPointerEntity(entity: ProjectModelEntity) {
  // singleOrNull gives null both when no pointer exists and when more than one does.
  val solutionPointerEntity = entities(SolutionPointerEntity::class.java).singleOrNull()

  if (solutionPointerEntity != null) {
    modifyProjectModelEntity(entity) root@{
      modifySolutionPointerEntity(solutionPointerEntity) {
        this.solutionEntity = this@root
      }
    }
  } else {
    // Attaching a fresh pointer as a child of the entity both creates it and links it to that
    // entity.
    modifyProjectModelEntity(entity) {
      this.solutionPointerEntity = SolutionPointerEntity(WorkspaceModelUpdater.RiderBackendEntitySource)
    }
  }
}

fun VirtualFileUrlManager.calculateVirtualFileUrl(
  descriptor: RdProjectModelItemDescriptor,
  parent: ProjectModelEntity?
): VirtualFileUrl? {
  val location = descriptor.location

  return when (location) {
    is RdCustomLocation -> {
      val path = location.customLocation
      if (path.isEmpty()) {
        return null
      } else {
        val s = VfsUtilCore.pathToUrl(path)
        val url = getOrCreateFromUrl(s)
        return url
      }
    }

    is RdNameLocation -> {
      val loc = parent?.url
      if (parent == null || loc == null) {
        return null
      } else {
        // A parent that is not a directory has a file URL, so child names resolve against that
        // file's folder.
        val baseLocation = if (parent.isDirectory) loc else loc.parent
        return when (descriptor.name) {
          "." -> baseLocation
          ".." -> if (baseLocation == null) null else baseLocation.parent
          else -> baseLocation?.append(descriptor.name)
        }
      }
    }

    else -> null
  }
}

fun VirtualFileUrlManager.calculateAlternativeVirtualFileUrls(
  descriptor: RdProjectModelItemDescriptor,
  url: VirtualFileUrl?
): List<VirtualFileUrl> {
  return when {
    url != null && descriptor.isDirectoryAware() == true -> {
      val parentUrl = url.parent
      if (parentUrl != null) listOf(parentUrl) else emptyList()
    }
    else -> emptyList()
  }
}

/**
 * Blocks the calling background thread until the update ends. Read access is ruled out because the
 * update finishes in an EDT write action, which cannot start while this thread holds read access
 * and waits for it.
 */
@Deprecated("Consider using updateWorkspaceModelSuspending")
fun updateWorkspaceModelFromBackground(
  workspaceModel: WorkspaceModel,
  project: Project,
  logger: Logger,
  action: (MutableEntityStorage) -> Unit
) {
  @Suppress("DEPRECATION")
  ThreadingAssertions.assertNoReadAccess()
  @Suppress("DEPRECATION")
  ThreadingAssertions.assertBackgroundThread()

  runBlockingMaybeCancellable {
    updateWorkspaceModelSuspending(project, action)
  }
}

suspend fun updateWorkspaceModelSuspending(
  project: Project,
  action: (MutableEntityStorage) -> Unit
) {
  // Running on Default keeps the caller's action off the EDT.
  withContext(Dispatchers.Default) {
    var success = tryUpdateWorkspaceModelSuspending(project) { action(it) }
    // This loop has no retry limit; it ends when one attempt's version check matches and the
    // replacement is applied, or when an attempt runs out of memory and the update is dropped.
    while (!success) {
      // The storage changed while the snapshot was built, so build and apply it again
      fileLogger().info("Can not apply prototype workspace model, try one more time")
      success = tryUpdateWorkspaceModelSuspending(project) { action(it) }
    }
  }
}

/**
 * Returns true when the replacement was applied or memory ran out, and false when the storage
 * version moved during the attempt.
 */
private suspend fun tryUpdateWorkspaceModelSuspending(
  project: Project,
  action: suspend (MutableEntityStorage) -> Unit
): Boolean {
  try {
    val workspaceModel = project.serviceAsync<WorkspaceModel>()
    val internal = workspaceModel as WorkspaceModelInternal
    // The snapshot's builder starts from the current storage. getStorageReplacement then packages
    // the builder's changes with the version it was taken from.
    val snapshot = internal.getBuilderSnapshot()
    val builder = snapshot.builder
    action(builder)
    val replacement = snapshot.getStorageReplacement()
    return withContext(Dispatchers.EDT) {
      // If another change landed after the snapshot, the versions differ, and applying this
      // replacement would overwrite that change, so false is returned and the caller rebuilds.
      val applied = if (replacement.version == internal.getEntityStorage().version) {
        edtWriteAction {
          internal.replaceProjectModel(replacement)
        }
      }
      else false
      applied
    }
  }
  catch (ignored: OutOfMemoryError) {
    LowMemoryDialogService.getInstance(project).showDialog()
    // Another attempt would most likely run out of memory again, so the caller stops retrying.
    return true
  }
}
