package com.jetbrains.thinclient.connect

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.T.Q
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.LocalProtocol
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Licensing stays in force and fails closed here. Its hidden string tables are empty, so the licensed thin-client
 * session, the local licence store, the account session and the licence-server messages fail in their static setup,
 * and the action that a licensed session would run never runs. Nothing is decoded and no check is passed.
 */
class LicensingFailsClosedTest {
  @Test
  fun noLicensedSessionStartsAndTheLicenceCodeDoesNotLoad() {
    val lifetime = LifetimeDefinition()
    try {
      val connection = ClientConnection(lifetime, ThinClientSession("host", "Host", ClientId("client")),
                                        ConnectionInfo("session", "direct"), ProtocolPingTracker(),
                                        HostSessionState(true, "session"), Q(true, emptyList(), "product"),
                                        LocalProtocol("licence-test"), null)
      var ran = false
      val error = assertThrows(ExceptionInInitializerError::class.java) {
        runBlocking { ThinClientBootstrap.startSession(connection) { ran = true } }
      }
      assertTrue(error.cause is StringIndexOutOfBoundsException)
      assertFalse("no session may run without a licence", ran)
    }
    finally {
      lifetime.terminate()
    }
    for (name in listOf("com.intellij.ide.proxy.EntryRecord", "com.intellij.ide.proxy.ClientSessionService",
                        "com.intellij.ide.proxy.LicenseMessage")) {
      val error = assertThrows(name, ExceptionInInitializerError::class.java) { Class.forName(name) }
      assertTrue(name, error.cause is StringIndexOutOfBoundsException)
    }
  }
}
