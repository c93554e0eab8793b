// Stand-in for the remote-development core's coroutine host: one application-wide scope and its dispatcher.
package com.jetbrains.rd.platform.codeWithMe.core.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CoroutineHost internal constructor(val scope: CoroutineScope)

private val host = CoroutineHost(CoroutineScope(SupervisorJob() + Dispatchers.Default))

fun coroutineHost(): CoroutineHost = host

fun coroutineDispatcher(): CoroutineDispatcher = Dispatchers.IO
