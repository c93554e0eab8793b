package com.jetbrains.rdserver.unattendedHost.logs

import com.jetbrains.ide.model.loggers.LoggerModel
import kotlinx.coroutines.CoroutineScope

// Forwards every message of the shared pool to the logger model; collecting a shared flow never returns.
internal class BackendMessagePoolExporterMyLoggerExtListenerExtensionCreatedClosure(
    private val model: LoggerModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val messageFlow = BackendMessagePoolExporter.getInstance().messageFlow

        messageFlow.collect(BackendMessagePoolExporterMyLoggerExtListenerExtensionCreatedClosure1x1(model))
    }
}
