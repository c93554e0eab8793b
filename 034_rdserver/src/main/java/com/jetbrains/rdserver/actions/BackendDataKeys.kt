package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.client.ClientProjectSession

/** Data keys of the client's context that backend actions run in. */
object BackendDataKeys {
  @JvmField val PROJECT_SESSION: DataKey<ClientProjectSession> = DataKey.create("backend.projectSession")
  @JvmField val PROJECT_VIEW_SELECTION: DataKey<ProjectViewSelection> = DataKey.create("backend.projectViewSelection")
}
