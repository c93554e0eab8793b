// The host stand-in's project tracker: a linked external project is imported again when a file that its build system's
// auto-import names changes, and when it is marked dirty.
package stubs.host

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.externalSystem.ExternalSystemAutoImportAware
import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode
import com.intellij.openapi.externalSystem.service.project.manage.ExternalProjectsManager
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.externalSystem.util.ExternalSystemUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent

class ProjectTracker(private val project: Project) : BulkFileListener {
  override fun after(events: List<VFileEvent>) {
    for (manager in ExternalSystemApiUtil.getAllManagers()) if (manager is ExternalSystemAutoImportAware) for (event in events) {
      manager.getAffectedExternalProjectPath(event.path, project)?.let { ExternalProjectsManager.getInstance(project).externalProjectsWatcher.markDirty(it) }
    }
  }

  companion object {
    /** Imports the linked project at [path] again in the background, with the build system that links it; [start] runs as
     *  the import starts, or at once when no build system links [path]. */
    @JvmStatic fun reimport(project: Project, path: String, start: Runnable) {
      val manager = ExternalSystemApiUtil.getAllManagers().firstOrNull {
        ExternalSystemApiUtil.getSettings(project, it.systemId).getLinkedProjectSettings(path) != null
      } ?: return start.run()
      ApplicationManager.getApplication().executeOnPooledThread {
        start.run()
        ExternalSystemUtil.refreshProject(project, manager.systemId, path, false, ProgressExecutionMode.IN_BACKGROUND_ASYNC)
      }
    }
  }
}
