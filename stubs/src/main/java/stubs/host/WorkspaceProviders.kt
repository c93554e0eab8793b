// The host stand-in's loading of project models on project open: each registered workspace provider loads its own.
package stubs.host

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.cidr.project.workspace.CidrWorkspaceProvider

class WorkspaceProviders : ProjectActivity {
  override suspend fun execute(project: Project) {
    for (provider in Host.extensions<CidrWorkspaceProvider>(CidrWorkspaceProvider.EP_NAME, project)) provider.loadWorkspace(project)
  }
}
