package com.intellij.cwm.frontend

import com.intellij.cwm.frontend.session.FingerprintLambda
import com.intellij.cwm.frontend.session.FrontendSession
import com.intellij.cwm.frontend.session.QuicConnector
import com.intellij.cwm.frontend.session.SetTokenLambda
import com.intellij.cwm.frontend.session.TerminationReasonFlow
import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData
import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData.Reason
import com.intellij.cwm.plugin.common.toolbar.DefaultUserManager
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.codeWithMe.network.RelayData
import com.jetbrains.codeWithMe.token.Token
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.security.tls.data.TlsData
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.state.ConnectionStateHolder
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

class FrontendJobsTest {
  init {
    Host.start()
  }

  private fun <T> appService(cls: Class<T>): T = ApplicationManager.getApplication().getService(cls)!!

  // The handler is registered, but its encoded string table is empty, so its class can't be loaded
  @Test
  fun connectionStateHandlerIsJoinedButCannotLoad() {
    val ext = Host.records("com.jetbrains.thinclient.connectionStateHandler").single()
    assertEquals("com.intellij.cwm.frontend.session.ConnectionStateHandler", ext.className)
    try {
      ext.instance(null)
      fail("the handler's string table is empty")
    }
    catch (e: LinkageError) {
    }
  }

  // Each reason the host sends ends the guest's connection with its code; the host's words go with some
  @Test
  fun terminationReasonsBecomeConnectionStates() = runBlocking {
    val reasons = flowOf(
      GuestTerminationReasonsData(Reason.KICKED_BY_HOST, "ignored"),
      GuestTerminationReasonsData(Reason.HOST_EXIT, "The host is updating."),
      GuestTerminationReasonsData(Reason.UNKNOWN, "Protocol failure"),
    )
    val states = ArrayList<ConnectionStateKind>()
    TerminationReasonFlow(reasons).collect { handler ->
      handler.runAfterTermination()
      states += ConnectionStateHolder.STATE.value
    }
    assertEquals(listOf(
      ConnectionStateKind.Terminated(ConnectionCode.KICKED_BY_HOST.id()),
      ConnectionStateKind.Terminated(ConnectionCode.HOST_EXIT.id(), "The host is updating."),
      ConnectionStateKind.Terminated(ConnectionCode.UNEXPECTED_ERROR.id(), "Protocol failure"),
    ), states)
  }

  // The connector is a service of the program; without the peer's data no transport is opened
  @Test
  fun connectorOpensNothingWithoutPeerData() = runBlocking {
    val connector = appService(QuicConnector::class.java)
    val lifetime = LifetimeDefinition()
    assertNull(connector.connectQuic(lifetime, null, null, TlsData()))
    assertNull(connector.connectTurn(lifetime, null, null, TlsData()))
    assertNull(connector.connectRelay(lifetime, null as RelayData?, TlsData()))
  }

  // The session keeps its tokens and shows the host's fingerprint as signed bytes
  @Test
  fun sessionKeepsCredentials() = runBlocking {
    val session = appService(FrontendSession::class.java)
    SetTokenLambda(session, Token("first"), Token("second")).invoke(this)
    FingerprintLambda(session, byteArrayOf(1, -2, 127, -128)).invoke(this)
    assertEquals(Token("first"), session.token)
    assertEquals(Token("second"), session.secondToken)
    assertEquals("1 -2 127 -128", session.fingerprint)
  }

  // The guest's user manager serves a guest only; the program, to which no guest connects, keeps the common one
  @Test
  fun guestUserManagerServesOnlyAGuest() {
    val project = Host.openProject(Files.createTempDirectory("guest"))
    assertEquals(DefaultUserManager::class.java, UserManager.getInstance(project).javaClass)
  }
}
