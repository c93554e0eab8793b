// Stand-in for the backend-connected sessions of a client: the stand-in host's one local client, its projects' sessions
// and running work on the protocol's scheduler.
package com.jetbrains.rider.protocol

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocol as sessionProtocol
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** The session of the first open project of this client, or null when none is open. */
fun ClientAppSession.getProjectSessionOrNull(): ClientProjectSession? =
  projectSessions.firstOrNull() ?: ProjectManager.getInstance().openProjects.firstOrNull { !it.isDisposed }?.getFrontendProjectSession()

@JvmName("getProjectSessionOrNullOf")
fun getProjectSessionOrNull(session: ClientAppSession): ClientProjectSession? = session.getProjectSessionOrNull()

/** The project sessions of this client: those open now, then each one as its project opens (looked for every 50 ms). */
val ClientAppSession.projectSessionFlow: Flow<ClientProjectSession>
  get() = flow {
    val seen = HashSet<ClientProjectSession>()
    while (true) {
      val open = ProjectManager.getInstance().openProjects.filter { !it.isDisposed }.map { it.getFrontendProjectSession() }
      for (session in projectSessions + open) if (seen.add(session)) emit(session)
      delay(50)
    }
  }

/** Runs [action] on this scheduler and waits for its result. */
suspend fun <T> IScheduler.runOnSchedulerWithActionInterruption(action: () -> T): T = suspendCancellableCoroutine { cont ->
  queue {
    try { cont.resume(action()) } catch (t: Throwable) { cont.resumeWithException(t) }
  }
}

/** The protocol to the backend of this project's session. */
fun Project.getProtocol(): IProtocol = getFrontendProjectSession().sessionProtocol()

@get:JvmName("protocolOf")
val Project.protocol: IProtocol get() = getProtocol()
