// Stand-in for the rd protocol's listener of a root model extension: told when a client's protocol creates the model.
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime

interface RootExtListener<T : Any> {
  fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: T)
}
