/*
 * Keeps one VcpkgPackageManagerExecutor per VCPKGPackageManager for a project. Each executor is
 * created lazily on first request, and any still held are disposed when the service's coroutine
 * scope is cancelled.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.awaitCancellationAndInvoke
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class VcpkgExecutorService(val project: Project, val cs: CoroutineScope) {
    companion object {
        fun getInstance(project: Project): VcpkgExecutorService = project.service<VcpkgExecutorService>()
    }

    /**
     * Keyed by package manager; an entry stays until removeExecutor or scope cancellation.
     */
    private val executors: MutableMap<VCPKGPackageManager, VcpkgPackageManagerExecutor> = ConcurrentHashMap()

    init {
        // Runs once cs is cancelled, which happens when this project service shuts down.
        cs.awaitCancellationAndInvoke {
            executors.values.forEach(Disposer::dispose)
        }
    }

    /**
     * Repeated calls with the same manager return the instance created on the first call.
     */
    fun getExecutor(vcpkgPackageManager: VCPKGPackageManager): VcpkgPackageManagerExecutor {
        if (vcpkgPackageManager !in executors) {
            executors[vcpkgPackageManager] = VcpkgPackageManagerExecutor(vcpkgPackageManager, project)
        }
        return executors[vcpkgPackageManager]!!
    }

    /**
     * Returns the detached executor or null. It is not disposed here, and scope cancellation no
     * longer reaches it.
     */
    fun removeExecutor(vcpkgPackageManager: VCPKGPackageManager): VcpkgPackageManagerExecutor? {
        return executors.remove(vcpkgPackageManager)
    }
}
