package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.workspace.storage.MutableEntityStorage

/** How the edits of the workspace model that mirror the backend's project model are queued and applied. */
interface UpdateStrategy {
  /** Whether nothing is queued, held back or being applied. */
  fun isReady(): Boolean

  /** Asks for the project-model view of the entity [id] (all of it when null) to be refreshed after the next update. */
  fun refresh(id: Int?)

  /** While [cookie] is set, queued edits are held back. */
  fun updateCookie(cookie: Boolean)

  fun updateProjectModel(updater: (MutableEntityStorage) -> Unit)

  fun doWhenReady(action: () -> Unit)

  /** Applies what is queued without the usual delay. */
  fun processEventsIfPossible()

  fun dump(): String
}
