package com.jetbrains.rdclient.usages

import com.jetbrains.rd.ide.model.FindUsagesModel
import com.jetbrains.rd.ide.model.RdShowUsagesSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rdclient.usages.popup.FrontendShowUsagesManager

/**
 * Shows the show-usages popup of [session]; closing the popup ends the session, which removes it from [model].
 */
internal suspend fun bindWithModelSession(lifetime: Lifetime, session: RdShowUsagesSession, host: FrontendUsageManagerHost,
                                          model: FindUsagesModel, index: Int) {
  FrontendShowUsagesManager.show(host.project, lifetime, session) {
    if (lifetime.isAlive) model.sessions.remove(session)
  }
}
