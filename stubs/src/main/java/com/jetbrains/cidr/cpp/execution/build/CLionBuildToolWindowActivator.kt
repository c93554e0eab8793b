// Stand-in for CLion's CLionBuildToolWindowActivator: shows the Build tool window for a build that a registered
// contributor claims.
package com.jetbrains.cidr.cpp.execution.build

import com.jetbrains.cidr.execution.build.CidrBuildEvent
import stubs.host.Host

object CLionBuildToolWindowActivator {
  const val EP_NAME = "com.intellij.clion.buildToolWindowActivatorContributor"

  /** Decides for the builds of one build system whether the Build tool window is shown. */
  interface Contributor {
    fun shouldActivate(event: CidrBuildEvent): Boolean
  }

  @JvmStatic
  fun shouldActivate(event: CidrBuildEvent): Boolean =
    Host.extensions<Contributor>(EP_NAME, event.project).any { it.shouldActivate(event) }
}
