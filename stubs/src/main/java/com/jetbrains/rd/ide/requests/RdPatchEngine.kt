// Stand-in for the rd client's patch engine of a session: a closed top-level patch goes to the given sender.
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdPatch

open class RdPatchEngine(val session: ClientAppSession, private val sendPatch: (RdPatch) -> Unit) : PatchEngine() {
  override fun onPatchClosed(patch: RdPatch) {
    if (patch.changes.isNotEmpty()) sendPatch(patch)
  }
}
