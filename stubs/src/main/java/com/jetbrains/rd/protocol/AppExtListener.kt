// Stand-in for the rd protocol's listener of a model extension of a client's application-level model: told when the
// client's protocol creates the extension under its parent model.
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime

interface AppExtListener<TParent : Any, TExt : Any> {
  fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, parent: TParent, model: TExt)
}
