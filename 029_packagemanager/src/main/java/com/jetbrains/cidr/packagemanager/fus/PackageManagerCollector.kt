/*
 * Declares the usage-statistics counters for the package manager: one event group holding events
 * for vcpkg install and removal, CMake-reload and build error fixes being shown or resolved, and
 * forcing system binaries. Callers log an event through its field, and the statistics framework
 * reads the group through getGroup.
 */
package com.jetbrains.cidr.packagemanager.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import kotlin.jvm.JvmField

object PackageManagerCollector : CounterUsagesCollector() {

  /**
   * Every event below is registered into this one group, so returning it from getGroup exposes
   * them all together.
   */
  private val GROUP: EventLogGroup = EventLogGroup("clion.package.manager", 4)

  @JvmField
  val countOfInstallVCPKG: EventId = GROUP.registerEvent("vcpkg.install")

  @JvmField
  val countOfRemoveVCPKG: EventId = GROUP.registerEvent("vcpkg.remove")

  /**
   * This is the only event that carries data: each log records a Boolean under is_triplet.
   */
  @JvmField
  val countOfInstallPackageVCPKG: EventId1<Boolean> = GROUP.registerEvent("vcpkg.install.package",
                                                                          EventFields.Boolean("is_triplet"))

  @JvmField
  val countOfRemovePackageVCPKG: EventId = GROUP.registerEvent("vcpkg.remove.package")

  @JvmField
  val countReloadCmakeErrorsResolve: EventId = GROUP.registerEvent("clion.cmake.error.fix.resolve")

  @JvmField
  val countReloadCmakeErrorsShow: EventId = GROUP.registerEvent("clion.cmake.error.fix.show")

  @JvmField
  val countBuildProjectErrorResolve: EventId = GROUP.registerEvent("clion.build.error.fix.resolve")

  @JvmField
  val countBuildProjectErrorShow: EventId = GROUP.registerEvent("clion.build.error.fix.show")

  @JvmField
  val countForceUsingSystemBinaries: EventId = GROUP.registerEvent("clion.force.using.system.binaries")

  override fun getGroup(): EventLogGroup = GROUP
}
