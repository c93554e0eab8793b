package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientProjectSession

/** A project session is ready to take document changes while its project is open. */
internal class RiderDocumentHostAddSuppressRulesIsReadyClosure1x1x1 : suspend (ClientProjectSession) -> Boolean {
  override suspend fun invoke(session: ClientProjectSession): Boolean = !session.project.isDisposed
}
