/*
 * Restarts the project's daemon code analyzer once the cache state model reports that the initial
 * update has finished, so highlighting is computed again with the completed caches.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.RadCacheStateModel

class RadClangdInitialReparseListener : SolutionExtListener<RadCacheStateModel> {
  override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RadCacheStateModel) {
    // The listener fires on every value change for as long as the lifetime lives; only true values
    // trigger a restart, so each switch to true restarts again.
    model.isInitialUpdateFinished.advise(lifetime) { isInitialUpdateFinished ->
      if (isInitialUpdateFinished) {
        DaemonCodeAnalyzerEx.getInstance(session.project).restart()
      }
    }
  }
}
