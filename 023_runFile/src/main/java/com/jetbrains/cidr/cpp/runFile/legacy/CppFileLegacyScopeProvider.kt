/*
 * A project-level service whose injected coroutine scope runs the detector's deferred work and
 * whose lifetime bounds the detector's listener subscription.
 */
package com.jetbrains.cidr.cpp.runfile.legacy

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
internal class CppFileLegacyScopeProvider(project: Project, internal val coroutineScope: CoroutineScope) : Disposable.Default
