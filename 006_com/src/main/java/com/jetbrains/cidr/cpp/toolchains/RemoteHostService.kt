/*
 * Caches RemoteHost objects application-wide, keyed by host data, path mapper, project and file
 * together, so callers asking for an equal combination share one instance. computeIfAbsent builds
 * a missing entry with the caller's block. When a project is given, it first registers a hook on
 * that project's RemoteHostProjectDisposable that removes the entry when the disposable is
 * disposed.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.PathMapper
import com.jetbrains.cidr.system.HostData
import com.jetbrains.cidr.system.RemoteHost
import java.io.File
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.APP)
class RemoteHostService {
    private data class RemoteHostInfo(
        val hostData: HostData,
        val pathMapper: PathMapper,
        val project: Project?,
        val file: File?
    )

    private val remoteHosts: MutableMap<RemoteHostInfo, RemoteHost> = ConcurrentHashMap()

    fun computeIfAbsent(project: Project?,
                        hostData: HostData,
                        file: File?,
                        pathMapper: PathMapper,
                        block: () -> RemoteHost): RemoteHost {
        /**
         * Data-class equality over all four fields decides cache hits, and entries created with a
         * null project get no removal hook.
         */
        val remoteHostInfo = RemoteHostInfo(hostData, pathMapper, project, file)
        return remoteHosts.computeIfAbsent(remoteHostInfo) {
            // Drop the cached host once the project is disposed
            if (project != null) {
                val remoteHostProjectDisposable = project.service<RemoteHostProjectDisposable>()
                Disposer.register(remoteHostProjectDisposable) {
                    remoteHosts.remove(remoteHostInfo)
                }
            }
            block()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): RemoteHostService {
            return service()
        }
    }
}
