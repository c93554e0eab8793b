/*
 * Builds a toolwindow tree action that runs one Meson command as a project task. The constructor
 * wraps the configuration, task name and description, progress title, log text, working directory
 * and command in a MesonCustomProjectTaskRunner, and wraps that runner in a
 * MesonCustomProjectTask. It then passes the task to MesonCommandsTreeActionProjectTask, which
 * runs it through ProjectTaskManager when the action fires. The working directory defaults to the
 * configuration's build directory.
 */
package com.jetbrains.cidr.meson.toolwindow.tree

import com.jetbrains.cidr.execution.build.CidrBuildTaskType
import com.jetbrains.cidr.meson.execution.build.MesonBuildConfiguration
import com.jetbrains.cidr.meson.execution.build.MesonCustomProjectTask
import com.jetbrains.cidr.meson.execution.build.MesonCustomProjectTaskRunner
import com.jetbrains.cidr.meson.fus.MesonToolwindowUsagesCollector
import com.jetbrains.cidr.meson.instance.MesonCommand
import java.nio.file.Path
import javax.swing.Icon

/**
 * The customWorkingDirectory default can read configuration because that parameter comes earlier
 * in the list. Because command follows a defaulted parameter, callers that omit the directory must
 * pass command by name. parametersList becomes the tree entry's description.
 */
class MesonCommandsCustomRunCommand(text: String?,
                                    icon: Icon?,
                                    parametersList: String?,
                                    enabled: Boolean,
                                    private val configuration: MesonBuildConfiguration,
                                    toolwindowAction: MesonToolwindowUsagesCollector.ToolwindowAction?,
                                    taskName: String?,
                                    taskDescription: CidrBuildTaskType?,
                                    progressTitle: String?,
                                    commandLineForLog: String?,
                                    customWorkingDirectory: Path = configuration.buildDir,
                                    command: MesonCommand)
  : MesonCommandsTreeActionProjectTask(text,
                                        icon,
                                        parametersList,
                                        enabled,
                                     MesonCustomProjectTask(MesonCustomProjectTaskRunner(configuration, taskName, taskDescription,
                                                                                         progressTitle, commandLineForLog, customWorkingDirectory,
                                                                                         command)), toolwindowAction
  )
