package com.jetbrains.rdserver.unattendedHost.logs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.ide.model.loggers.LoggerModel
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

private val logger = logger<BackendMessagePoolExporter>()

/** The backend's pool of log messages, sent to the logger model of each client that connects. */
@Service
class BackendMessagePoolExporter {
  private val messages = MutableSharedFlow<String>(replay = 100)

  val messageFlow: SharedFlow<String> get() = messages

  /** Sends the pool to a client's logger model for as long as the model lives. */
  class MyLoggerExtListener : RootExtListener<LoggerModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: LoggerModel) {
      logger.info("Sending backend log messages to a client")
      lifetime.coroutineScope.launch(block = BackendMessagePoolExporterMyLoggerExtListenerExtensionCreatedClosure(model))
    }
  }

  companion object {
    fun getInstance(): BackendMessagePoolExporter = service()
  }
}
