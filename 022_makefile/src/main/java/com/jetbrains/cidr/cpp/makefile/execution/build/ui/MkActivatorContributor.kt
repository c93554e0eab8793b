/*
 * Asks the build tool window to activate only for build events whose build configuration is a
 * MakefileBuildConfiguration.
 */
package com.jetbrains.cidr.cpp.makefile.execution.build.ui

import com.jetbrains.cidr.cpp.execution.build.CLionBuildToolWindowActivator
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildConfiguration
import com.jetbrains.cidr.execution.build.CidrBuildEvent

class MkActivatorContributor : CLionBuildToolWindowActivator.Contributor {
  override fun shouldActivate(event: CidrBuildEvent): Boolean {
    return event.buildConfiguration is MakefileBuildConfiguration
  }
}
