// Stand-in for the rd client's helper that records the edits a block makes into a patch of their own.
package com.jetbrains.rd.ide.requests

import com.jetbrains.rd.ide.model.RdPatch

/** Runs [block] in a new session and gives the patch of what it recorded; the patch is not sent. */
fun PatchEngine.recordChanges(description: String, block: () -> Unit): RdPatch {
  val session = openAccumulatingSession(false, description).session
  try {
    block()
  }
  finally {
    discardSession(session)
  }
  return session.patch
}
