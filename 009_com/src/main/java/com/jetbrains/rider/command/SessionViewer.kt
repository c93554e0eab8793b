/*
 * For each find-usages session it is shown, subscribes a SearchCompleteHandler to that session's
 * completion flag, bound to the viewing lifetime.
 */
package com.jetbrains.rider.command

import com.jetbrains.rd.ide.model.RdUsagesSession
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.coroutines.Continuation

internal class SessionViewer(private val cont: Continuation<Unit>) : (Lifetime, Int, RdUsagesSession) -> Unit {
    override fun invoke(lt: Lifetime, i: Int, session: RdUsagesSession) {
        session.isSearchComplete.advise(lt, SearchCompleteHandler(cont))
    }
}
