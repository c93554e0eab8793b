/*
 * Invalidates remote file-system caches. It walks every open project's initialized workspaces and
 * marks each mapped host in their environments as having an invalid cache. Its description and
 * comment text come from the toolchains bundle.
 */
package com.jetbrains.cidr.system

import com.intellij.ide.caches.CachesInvalidator
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.WorkspaceWithEnvironment

class RemoteFSCacheInvalidator : CachesInvalidator() {

  override fun invalidateCaches() {
    ProjectManager.getInstance().openProjects.forEach { project ->
      CidrWorkspace.getInitializedWorkspaces(project).forEach { workspace ->
        if (workspace is WorkspaceWithEnvironment) {
          workspace.environment.forEach { environment ->
            val host = environment.hostMachine
            if (host is MappedHost) {
              host.markCacheInvalid();
            }
          }
        }
      }
    }
  }

  override fun getDescription(): String {
    return ToolchainsBundle.message("remote.fs.cache.invalidator.description")
  }

  override fun getComment(): String {
    return ToolchainsBundle.message("remote.fs.cache.invalidator.comment");
  }

  // Disabled by default
  override fun optionalCheckboxDefaultValue(): Boolean {
    return false;
  }
}
