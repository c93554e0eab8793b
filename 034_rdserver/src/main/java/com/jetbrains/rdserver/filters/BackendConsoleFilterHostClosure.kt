package com.jetbrains.rdserver.filters

import kotlinx.coroutines.CoroutineScope

/** Binds the console filter host to its client's filter model, once on the UI thread. */
internal class BackendConsoleFilterHostClosure(private val host: BackendConsoleFilterHost) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    host.bindWithModel()
  }
}
