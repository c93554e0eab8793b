/*
 * Turns any ProjectTask into a tree action. The action lambda takes the Project it is invoked
 * with, records an optional usage event, and then runs the task through that project's
 * ProjectTaskManager.
 */
package com.jetbrains.cidr.meson.toolwindow.tree

import com.intellij.openapi.project.Project
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskManager
import com.jetbrains.cidr.meson.fus.ACTION_CALLED
import com.jetbrains.cidr.meson.fus.MesonToolwindowUsagesCollector
import org.jetbrains.annotations.Nls
import javax.swing.Icon

/**
 * parametersList is shown as the tree entry's description, not passed to the task.
 */
open class MesonCommandsTreeActionProjectTask(
    text: @Nls String?,
    icon: Icon?,
    parametersList: @Nls String?,
    enabled: Boolean = true,
    task: ProjectTask,
    toolwindowAction: MesonToolwindowUsagesCollector.ToolwindowAction?
) : MesonCommandsTreeAction(text = text,
                          icon = icon,
                          description = parametersList,
                          enabled = enabled,
                          action = { project: Project ->
                              ProjectTaskManager.getInstance(project).let {
                                  // The event is logged only when a toolwindow action is supplied.
                                  // It is logged before the task starts, so it is recorded even if
                                  // running the task throws.
                                  if (toolwindowAction != null) ACTION_CALLED.log(project, toolwindowAction)
                                  it.run(task)
                              }
                          })
