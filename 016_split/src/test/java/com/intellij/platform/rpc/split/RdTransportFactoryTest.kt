package com.intellij.platform.rpc.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import fleet.rpc.core.TransportMessage
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host

class RdTransportFactoryTest {
  private val lifetime = LifetimeDefinition()
  private val factory: RdTransportFactory = run {
    Host.start()
    ApplicationManager.getApplication().getService(RdTransportFactory::class.java)
  }

  @After
  fun end() = lifetime.terminate()

  private fun protocol(name: String, wire: IWire, lifetime: Lifetime = this.lifetime) =
    Protocol(name, object : ISerializers {
      override fun register(serializer: IMarshaller<*>) {}
    }, SingleThreadScheduler(lifetime, name), wire, lifetime)

  @Test
  fun messagesTravelBetweenServerAndClient() = runBlocking {
    val (serverWire, clientWire) = LoopbackWire.pair()
    val answers = mutableListOf<String>()
    withTimeout(10_000) {
      coroutineScope {
        launch {
          factory.server(protocol("server", serverWire)) { transport ->
            transport.outgoing.send(TransportMessage("ping 1"))
            transport.outgoing.send(TransportMessage("ping 2"))
            repeat(2) { answers += transport.incoming.receive().payload }
          }
        }
        launch {
          factory.client(protocol("client", clientWire)) { transport ->
            repeat(2) { transport.outgoing.send(TransportMessage(transport.incoming.receive().payload.replace("ping", "pong"))) }
          }
        }
      }
    }
    assertEquals(listOf("pong 1", "pong 2"), answers)
  }

  @Test
  fun incomingEndsWithTheProtocol() = runBlocking {
    val protocolLifetime = lifetime.createNested()
    val (serverWire, _) = LoopbackWire.pair()
    withTimeout(10_000) {
      factory.server(protocol("server", serverWire, protocolLifetime)) { transport ->
        protocolLifetime.terminate()
        assertTrue(transport.incoming.receiveCatching().isClosed)
      }
    }
    assertEquals(null, serverWire.tryGetById(com.jetbrains.rd.framework.RdId("FleetRdTransportBridge".hashCode().toLong())))
  }
}
