package com.jetbrains.rdserver.unattendedHost.logs

import com.jetbrains.ide.model.loggers.LoggerModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.SessionProtocol
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class BackendMessagePoolExporterTest {
  // the host tells the registered root-model listeners of a client's new logger model: the pool's messages go to it
  @Test
  fun pooledMessagesReachAClientsLoggerModel() {
    Host.start()
    @Suppress("UNCHECKED_CAST")
    (BackendMessagePoolExporter.getInstance().messageFlow as MutableSharedFlow<String>).tryEmit("backend started")
    val sent = LinkedBlockingQueue<String>()
    SessionProtocol("client").model(LoggerModel::class.java) { LoggerModel().also { it.messages.advise(Lifetime.Eternal) { m -> sent += m } } }
    assertEquals("backend started", sent.poll(10, TimeUnit.SECONDS))
  }
}
