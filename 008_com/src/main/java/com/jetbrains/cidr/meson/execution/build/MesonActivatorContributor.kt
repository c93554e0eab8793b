/*
 * Makes the build tool window activator respond only to build events whose configuration is a
 * MesonBuildConfiguration.
 */
package com.jetbrains.cidr.meson.execution.build

import com.jetbrains.cidr.cpp.execution.build.CLionBuildToolWindowActivator
import com.jetbrains.cidr.execution.build.CidrBuildEvent

class MesonActivatorContributor : CLionBuildToolWindowActivator.Contributor {
  override fun shouldActivate(event: CidrBuildEvent): Boolean {
    return event.buildConfiguration is MesonBuildConfiguration
  }
}
