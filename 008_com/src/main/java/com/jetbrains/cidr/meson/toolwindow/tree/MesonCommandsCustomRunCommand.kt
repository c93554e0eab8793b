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
 * Tree action that runs a single Meson command as a project task. The working directory defaults
 * to the configuration's build directory, so callers pass it only when the command must run
 * elsewhere. A null taskType means no usage event is logged when the action is invoked.
 */
class MesonCommandsCustomRunCommand(actionText: String,
                                    actionIcon: Icon,
                                    actionTooltip: String,
                                    isActionEnabled: Boolean,
                                    private val buildConfiguration: MesonBuildConfiguration,
                                    taskType: MesonToolwindowUsagesCollector.ToolwindowAction?,
                                    taskName: String,
                                    commandType: CidrBuildTaskType?,
                                    progressTitle: String,
                                    commandDescription: String,
                                    workingDir: Path = buildConfiguration.buildDir,
                                    command: MesonCommand)
  : MesonCommandsTreeActionProjectTask(actionText,
                                        actionIcon,
                                        actionTooltip,
                                        isActionEnabled,
                                     MesonCustomProjectTask(MesonCustomProjectTaskRunner(buildConfiguration, taskName, commandType,
                                                                                         progressTitle, commandDescription, workingDir,
                                                                                         command)), taskType
  )
