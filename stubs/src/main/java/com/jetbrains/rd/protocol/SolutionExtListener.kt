// Stand-in for the rd protocol's listener of a project-level model extension.
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.util.lifetime.Lifetime

interface SolutionExtListener<T : Any> {
  fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: T)
}
