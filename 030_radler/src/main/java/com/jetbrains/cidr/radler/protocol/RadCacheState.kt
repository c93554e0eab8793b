package com.jetbrains.cidr.radler.protocol

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.radCacheStateModel
import com.jetbrains.rider.projectView.solution

/**
 * The state of the backend's symbol caches for a project, as its cache-state model reports it.
 */
@Service(Service.Level.PROJECT)
class RadCacheState(private val project: Project) {
    /** True once the backend has finished its first cache update. */
    val isInitialUpdateFinished: Boolean
        get() = project.solution.radCacheStateModel.isInitialUpdateFinished.value

    /** True while no cache update is running. */
    val isIdle: Boolean
        get() = project.solution.radCacheStateModel.isIdle.value

    companion object {
        @JvmStatic
        fun getInstance(project: Project): RadCacheState = project.service()
    }
}
