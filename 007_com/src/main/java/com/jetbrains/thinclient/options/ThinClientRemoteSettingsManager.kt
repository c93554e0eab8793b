package com.jetbrains.thinclient.options

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JComponent

/** Marks a settings page whose content comes from the host. */
interface RemoteConfigurableMarker

/**
 * The host's settings pages of one client session: the lifetime their Swing components live in (until the session
 * ends) and, per project, the cache of components kept ready to be shown again.
 */
class ThinClientRemoteSettingsManager : Disposable {
  private val caches = ConcurrentHashMap<Any, DirectTransferComponentsCache>()

  fun getDirectTransferComponentsCache(project: Project?): DirectTransferComponentsCache =
    caches.computeIfAbsent(project ?: NO_PROJECT) { DirectTransferComponentsCache(CACHE_CAPACITY) }

  override fun dispose() {
    caches.clear()
  }

  companion object {
    private const val CACHE_CAPACITY = 8
    private val NO_PROJECT = Any()
    private val instances = ConcurrentHashMap<ClientAppSession, ThinClientRemoteSettingsManager>()

    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsManager =
      instances.computeIfAbsent(session) { ThinClientRemoteSettingsManager() }
  }
}

/**
 * The components of the last shown pages, the most recent first; a component pushed out of the cache has its
 * release action run, so that its page may dispose of it.
 */
class DirectTransferComponentsCache(private val capacity: Int) {
  private val entries = LinkedHashMap<JComponent, () -> Unit>()

  fun putAsFirst(component: JComponent, release: () -> Unit) {
    val evicted = synchronized(entries) {
      val rest = entries.toList().filter { it.first !== component }
      entries.clear()
      entries[component] = release
      val kept = rest.take(capacity - 1)
      kept.forEach { entries[it.first] = it.second }
      rest.drop(capacity - 1)
    }
    evicted.forEach { it.second() }
  }

  fun remove(component: JComponent) {
    synchronized(entries) { entries.remove(component) }
  }

  fun contains(component: JComponent): Boolean = synchronized(entries) { component in entries }
}

/** Finds the settings pages of a session by their id, among the application's pages. */
class ThinClientRemoteSettingsConfigurationGroupsHelper {
  fun getConfigurableFromId(project: Project?, id: String): Configurable? =
    Configurable.APPLICATION_CONFIGURABLE.extensionList.filterIsInstance<SearchableConfigurable>().firstOrNull { it.id == id }

  companion object {
    private val instance = ThinClientRemoteSettingsConfigurationGroupsHelper()

    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsConfigurationGroupsHelper = instance
  }
}
