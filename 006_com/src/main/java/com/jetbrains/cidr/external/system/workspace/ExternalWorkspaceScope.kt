package com.jetbrains.cidr.external.system.workspace

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/** The project's coroutine scope for external workspace updates. */
@Service(Service.Level.PROJECT)
class ExternalWorkspaceScope(val coroutineScope: CoroutineScope)
