package com.jetbrains.rider.protocol

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale
import com.jetbrains.rd.util.reactive.ViewableSet

/** A connection to one backend process: its protocol, lifetime, the project it serves and the process. */
interface IProtocolHostWithBackend {
  val id: String
  val protocol: IProtocol
  val lifetime: Lifetime
  val projectFlow: StateFlow<Project?>
  val resharperProcess: ReSharperProcessBase?
}

/** Keeps the connections to the running backends; the backend is off when there is none or the setting says so. */
@Service
class ProtocolManager {
  private val hosts = ViewableSet<IProtocolHostWithBackend>()

  val protocolHosts: ViewableSet<IProtocolHostWithBackend> get() = hosts

  val protocolHostsFlow: List<IProtocolHostWithBackend> get() = hosts.toList()

  companion object {
    @JvmStatic
    fun getInstance(): ProtocolManager = ApplicationManager.getApplication().getService(ProtocolManager::class.java)

    @JvmStatic
    fun isResharperBackendDisabled(): Boolean =
      System.getProperty("rider.backend.disabled")?.toBoolean() ?: getInstance().protocolHosts.isEmpty()
  }
}

@get:JvmName("protocolManagerProperty")
val Application.protocolManager: ProtocolManager get() = getService(ProtocolManager::class.java)

fun getProtocolManager(application: Application): ProtocolManager = application.protocolManager

/** The connection to the backend that serves this project, if one runs. */
val Project.protocolHost: IProtocolHostWithBackend?
  get() = ApplicationManager.getApplication().protocolManager.protocolHosts.firstOrNull { it.projectFlow.value == this }

/** The connection that serves this project, else the first one that runs (the default project has none of its own). */
fun Project.getProtocolHostOrFirstExistentForDefault(): IProtocolHostWithBackend =
  protocolHost ?: ApplicationManager.getApplication().protocolManager.protocolHosts.first()

object ProtocolKeys {
  /** Why the last backend failed to start, kept on the application for the error report. */
  val protocolManagerErrorKey: Key<String> = Key.create("rider.protocolManager.error")
}

object LocaleHelper {
  /** The language the backend is to speak: the IDE's own locale. */
  fun getLocale(): String? = Locale.getDefault().toLanguageTag().takeIf { it.isNotEmpty() && it != "und" }
}
