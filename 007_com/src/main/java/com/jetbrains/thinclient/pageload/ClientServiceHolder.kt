package com.jetbrains.thinclient.pageload

import com.intellij.ide.startup.AccountSession
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connect.ClientContext
import com.jetbrains.thinclient.connect.ConnectionFailureReason
import com.jetbrains.thinclient.connection.state.ConnectionStateHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The frontend's services of the connection: its session and the controller of the connection state. */
class ClientServiceHolder {
  val session: FrontendSession = FrontendSession()

  companion object {
    val connectionController: ConnectionController = ConnectionController()

    private val instance = ClientServiceHolder()

    fun getInstance(): ClientServiceHolder = instance
  }
}

/** Publishes the state of the connection to the frontend. */
class ConnectionController {
  fun updateState(state: ConnectionStateKind) {
    ConnectionStateHolder.STATE.update(state)
  }
}

/** The frontend's session: the connection it runs on, while that is open. */
class FrontendSession {
  private val current = MutableStateFlow<ClientContext?>(null)

  val isActive: Boolean get() = current.value != null

  /** Runs the session on [context] until its connection closes. */
  suspend fun connect(context: ClientContext) {
    current.value = context
    try {
      suspendCancellableCoroutine { continuation -> context.lifetime.onTermination { continuation.resume(Unit) } }
    }
    finally {
      current.compareAndSet(context, null)
    }
  }

  /** Waits for a session to start and then to end; returns the host it was connected to. */
  suspend fun awaitTermination(): String {
    val context = current.first { it != null }!!
    current.first { it !== context }
    return context.settings.label
  }
}

/** Pages that load from the host; a page that failed is loaded again by [load]. */
class PageLoader(private val load: (Int) -> Unit) {
  fun failureReason(pageIndex: Int): ConnectionFailureReason = ConnectionFailureReason("page $pageIndex did not load")

  fun retryPage(pageIndex: Int) {
    load(pageIndex)
  }

  companion object {
    private val LOG = com.intellij.openapi.diagnostic.Logger.getInstance(PageLoader::class.java)

    /** Tells that a page failed; [retry] is kept as the page's retry action until the next failure is shown. */
    fun showFailure(loader: PageLoader, reason: ConnectionFailureReason, pageKey: String, retry: () -> Unit) {
      LOG.warn("page $pageKey failed to load: ${reason.message}")
      lastRetry = retry
    }

    @Volatile
    var lastRetry: (() -> Unit)? = null
      private set
  }
}

/** The account sessions kept for the frontend. */
object SessionSlots {
  @Volatile
  var sessions: Array<AccountSession?> = arrayOfNulls(3)
    private set

  fun setSessions(sessions: Array<AccountSession?>) {
    this.sessions = sessions
  }
}
