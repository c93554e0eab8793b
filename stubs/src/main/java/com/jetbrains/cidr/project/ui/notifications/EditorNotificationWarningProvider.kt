// Stand-in for the project-model engine's EditorNotificationWarningProvider: a registered part that puts a banner on editors.
package com.jetbrains.cidr.project.ui.notifications

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface EditorNotificationWarningProvider {
  suspend fun computeProjectNotification(project: Project, file: VirtualFile): ProjectNotification?
}
