package com.jetbrains.cidr.system

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

/**
 * Provides the project-level coroutine scope used for remote source uploads.
 */
@Service(Service.Level.PROJECT)
class RemoteProjectUtilScopeService(val project: Project, val coroutineScope: CoroutineScope)
