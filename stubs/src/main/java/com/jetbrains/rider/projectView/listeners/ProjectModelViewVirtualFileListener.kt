// Stand-in for the host's listener that refreshes the project-model view on file changes: its queue of view updates.
package com.jetbrains.rider.projectView.listeners

import com.intellij.openapi.components.Service
import java.util.concurrent.ConcurrentLinkedQueue

class ProjectModelViewVirtualFileListener {
  /** The view updates queued by file changes; [flush] runs them all. */
  @Service(Service.Level.PROJECT)
  class UpdateService {
    private val pending = ConcurrentLinkedQueue<() -> Unit>()

    fun queue(update: () -> Unit) { pending.add(update) }

    fun flush() {
      while (true) (pending.poll() ?: return)()
    }
  }
}
