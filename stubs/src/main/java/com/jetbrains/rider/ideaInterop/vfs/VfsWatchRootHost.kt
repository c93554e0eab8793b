// Stand-in for the host's file watcher roots asked for by the backend: no backend asks for any here, so once synced
// the roots are ready.
package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.project.Project

class VfsWatchRootHost {
  @Volatile private var synced = false

  fun sync() { synced = true }

  fun isReady(): Boolean = synced

  companion object {
    @JvmStatic fun getInstance(project: Project): VfsWatchRootHost = project.getService(VfsWatchRootHost::class.java)
  }
}
