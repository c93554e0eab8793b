package com.jetbrains.cidr.cpp

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/** The application's coroutine scope for CMake work that outlives a dialog. */
@Service(Service.Level.APP)
class CMakeApplicationScopeService(val coroutineScope: CoroutineScope)
