// Stand-in for the frontend's session accessors: the stand-in host has one local client and no backend connected.
package com.jetbrains.rdclient.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.ConcurrentHashMap

private class LocalProjectSession(private val project: Project) : ClientProjectSession {
  override fun getProject(): Project = project
  override fun getClientId(): ClientId = ClientId.localId
}

private val projectSessions = ConcurrentHashMap<Project, ClientProjectSession>()

fun Project.getFrontendProjectSession(): ClientProjectSession = projectSessions.computeIfAbsent(this) { LocalProjectSession(it) }

@JvmName("getFrontendProjectSessionOf")
fun getFrontendProjectSession(project: Project): ClientProjectSession = project.getFrontendProjectSession()

fun Project.getFrontendProjectSessionOrNull(): ClientProjectSession? = if (isDisposed) null else getFrontendProjectSession()

@get:JvmName("frontendProjectSessionProperty")
val Project.frontendProjectSession: ClientProjectSession get() = getFrontendProjectSession()

fun getFrontendSession(application: Application): ClientAppSession = ClientSessionsUtil.getCurrentSession(application)

fun Application.getFrontendSessions(): List<ClientAppSession> = listOf(getFrontendSession(this))

@get:JvmName("frontendAppSessionProperty")
val Application.frontendAppSession: ClientAppSession get() = getFrontendSession(this)

fun forEachFrontendAppSession(action: (ClientAppSession) -> Unit) = ApplicationManager.getApplication().getFrontendSessions().forEach(action)

fun Application.forEachFrontendAppSession(action: (ClientAppSession) -> Unit) = getFrontendSessions().forEach(action)

fun DataContext.getFrontendAppSession(): ClientAppSession? = getFrontendAppSession(this)

@JvmName("getFrontendAppSessionOf")
fun getFrontendAppSession(dataContext: DataContext): ClientAppSession? {
  val project = dataContext.getData(CommonDataKeys.PROJECT)
  return project?.getFrontendProjectSession()?.appSession ?: getFrontendSession(ApplicationManager.getApplication())
}

fun ClientAppSession.getProtocol(): IProtocol = LocalProtocol.instance

@JvmName("getProtocolOf")
fun getProtocol(session: ClientAppSession): IProtocol = session.getProtocol()

@get:JvmName("protocolProperty")
val ClientAppSession.protocol: IProtocol get() = getProtocol()

fun ClientProjectSession.getProtocol(): IProtocol = appSession.getProtocol()

fun Project.getProtocol(): IProtocol = getFrontendProjectSession().getProtocol()


fun ClientAppSession.getProtocolModel(): IProtocol = getProtocol()

fun ClientProjectSession.getProtocolModel(): IProtocol = getProtocol()

@get:JvmName("protocolModelProperty")
val ClientAppSession.protocolModel: IProtocol get() = getProtocol()

@get:JvmName("projectProtocolModelProperty")
val ClientProjectSession.protocolModel: IProtocol get() = getProtocol()

/** Whether the backend of [session] is connected and answers; the stand-in host has none. */
fun isConnectedAndResponsive(session: ClientAppSession, project: Project?): IPropertyView<Boolean> = Property(session.getProtocol().wire.connected.value)

fun isConnected(session: ClientAppSession?, dataContext: DataContext): Boolean = session != null && session.getProtocol().wire.connected.value

@get:JvmName("frontendAppSessionOfContext")
val DataContext.frontendAppSession: ClientAppSession? get() = getFrontendAppSession(this)

/** Whether the backend of the session is connected; no backend connects to the stand-in host. */
val ClientAppSession.isConnected: IPropertyView<Boolean> get() = Property(getProtocol().wire.connected.value)

fun Application.getFrontendSessionOrNull(): ClientAppSession? = if (isDisposed) null else getFrontendSession(this)
