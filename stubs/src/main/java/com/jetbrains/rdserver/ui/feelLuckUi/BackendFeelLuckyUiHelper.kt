// Stand-in for the remote-development backend's helper that marks UI shown while a chosen action runs (so that a
// single-choice popup can be taken at once); the stand-in shows no such UI and runs the action.
package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession
import java.util.WeakHashMap

class BackendFeelLuckyUiHelper private constructor() {
  private val markers = ArrayList<Any>()

  fun <T> executeWithUiInteractionMarker(token: Any, action: () -> T): T {
    synchronized(markers) { markers += token }
    try {
      return action()
    }
    finally {
      synchronized(markers) { markers -= token }
    }
  }

  /** Runs [action] marked with [marker]. */
  fun tryExecuteWithUiInteractionMarker(marker: Any, action: () -> Unit) {
    executeWithUiInteractionMarker(marker, action)
  }

  /** Runs [action], which creates a popup of components; the stand-in lets it create any. */
  fun allowComponentPopup(action: () -> Any?): Any? = action()

  companion object {
    private val instances = WeakHashMap<ClientAppSession, BackendFeelLuckyUiHelper>()

    @JvmStatic fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper =
      synchronized(instances) { instances.getOrPut(session) { BackendFeelLuckyUiHelper() } }
  }
}
