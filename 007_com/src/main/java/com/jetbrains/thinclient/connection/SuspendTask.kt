package com.jetbrains.thinclient.connection

import com.jetbrains.thinclient.connect.BaseSession
import com.jetbrains.thinclient.connect.ClientContext
import kotlinx.coroutines.CoroutineScope

// Coroutine body that connects the given client context through the shared session.
internal fun SuspendTask(request: ClientContext): suspend CoroutineScope.() -> Unit = {
	BaseSession.session.connect(request)
}
