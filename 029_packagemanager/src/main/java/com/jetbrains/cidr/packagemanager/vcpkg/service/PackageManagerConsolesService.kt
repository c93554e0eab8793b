/*
 * Keeps one vcpkg console per package manager for a project, creating it on first request and
 * registering it with Disposer under this service, so disposing the service also disposes every
 * console it created. Both accessors are annotated for the EDT, and the plain map relies on that.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.console.VcpkgConsoleViewImpl

@Service(Service.Level.PROJECT)
class PackageManagerConsolesService(val project: Project) : Disposable {

  private val consoles = mutableMapOf<VCPKGPackageManager, VcpkgConsoleViewImpl>()

  companion object {
    fun getInstance(project: Project): PackageManagerConsolesService {
      return project.getService(PackageManagerConsolesService::class.java)
    }
  }

  override fun dispose() {
  }

  /**
   * Drops the console from the map and hides it, then returns it, or null if none existed; the
   * console stays registered with Disposer, so it is still disposed with this service.
   */
  @RequiresEdt
  fun removeConsole(name: VCPKGPackageManager): VcpkgConsoleViewImpl? {
    val removed = consoles.remove(name)
    removed?.hideConsole()

    return removed
  }

  @RequiresEdt
  fun getConsole(packageManager: VCPKGPackageManager): VcpkgConsoleViewImpl {
    // A later getConsole call after removeConsole builds and registers a fresh console rather than
    // reusing the removed one.
    if (!consoles.containsKey(packageManager)) {

      val console = VcpkgConsoleViewImpl(project, packageManager)
      consoles[packageManager] = console
      Disposer.register(this, console)
    }

    // The key is present at this point because the branch above inserts it when it is absent.
    return consoles[packageManager]!!
  }
}
