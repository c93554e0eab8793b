package com.jetbrains.cidr.meson.execution.build

import com.intellij.task.ProjectTask

/**
 * A project task that runs one meson command (install, dist, configure, ...) through its own runner.
 */
class MesonCustomProjectTask(val runner: MesonCustomProjectTaskRunner) : ProjectTask {
  override fun toString(): String = "MesonCustomProjectTask(${runner.buildConfiguration})"
}
