package com.jetbrains.cidr.packagemanager.utils

import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService
import com.jetbrains.cidr.packagemanager.vcpkg.utils.VCPKGPathUtils
import java.nio.file.Path
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object PackageManagerUtils {
  const val NOTIFICATION_GROUP_ID: String = "Vcpkg"
  private const val CMAKE_TOOLCHAIN_FILE = "-DCMAKE_TOOLCHAIN_FILE"

  /**
   * Serializes reads and edits of the CMake profiles, so two edits never start from the same list.
   */
  private val profilesLock = ReentrantLock()

  /**
   * A CMake profile, the vcpkg whose toolchain it uses (null for none) and whether the user chose to add vcpkg to it.
   */
  class ProfilePackageManagerInfo(
    val profile: CMakeProfileInfo,
    val packageManager: VCPKGPackageManager?,
    val isAdd: AtomicProperty<Boolean>,
  )

  fun makeNotification(project: Project, message: String, type: NotificationType, actions: List<AnAction> = emptyList()) {
    NotificationGroupManager.getInstance().getNotificationGroup(NOTIFICATION_GROUP_ID)
      .createNotification(message, type)
      .also { notification -> actions.forEach { notification.addAction(it) } }
      .notify(project)
  }

  /**
   * Every CMake profile with the vcpkg it uses; [isAdd] gives the first choice of adding vcpkg to it.
   */
  fun getProfilesPackageManagerWithLocks(project: Project, isAdd: (CMakeProfileInfo) -> Boolean): List<ProfilePackageManagerInfo> =
    profilesLock.withLock {
      val managers = VcpkgPackageManagerModelService.getInstance().packages
      CMakeWorkspace.getInstance(project).profileInfos.map { info ->
        val toolchain = toolchainOf(info.profile)
        val manager = managers.firstOrNull { toolchain != null && toolchainPath(it.path) == toolchain }
        ProfilePackageManagerInfo(info, manager, AtomicProperty(isAdd(info)))
      }
    }

  /**
   * Points the profile's CMake toolchain file at the vcpkg in [path]; a null path takes the vcpkg toolchain away.
   */
  fun setActiveToolchain(project: Project, profile: CMakeProfileInfo, path: Path?) {
    profilesLock.withLock {
      val settings = CMakeSettings.getInstance(project)
      val old = settings.profiles.firstOrNull { it.name == profile.profile.name } ?: return
      val options = CMakeSettings.getOptionsList(old.generationOptions).filterNot { it.startsWith("$CMAKE_TOOLCHAIN_FILE=") }
      val newOptions = if (path == null) options.joinToString(" ")
      else CMakeSettings.insertFlag(options.joinToString(" "), CMAKE_TOOLCHAIN_FILE, toolchainPath(path))
      settings.profiles = settings.profiles.map { if (it == old) old.withGenerationOptions(newOptions) else it }
    }
  }

  private fun toolchainPath(path: Path): String =
    VCPKGPathUtils.getToolchainPathFromPackageManagerPath(path).toAbsolutePath().toString().replace('\\', '/')

  private fun toolchainOf(profile: CMakeSettings.Profile): String? =
    CMakeSettings.getOptionsList(profile.generationOptions).firstOrNull { it.startsWith("$CMAKE_TOOLCHAIN_FILE=") }
      ?.substringAfter("=")?.trim('"')?.replace('\\', '/')
}
