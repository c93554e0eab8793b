// Stand-in for the rd client's helper that records the edits a block makes into a patch of their own.
package com.jetbrains.rd.ide.requests

import com.jetbrains.rd.ide.model.RdPatch

/** Runs [block] in a new session and gives the patch of what it recorded, or null when it recorded nothing; the patch is not sent. */
fun PatchEngine.recordChanges(description: String, block: () -> Unit): RdPatch? = recordChanges(description, block)
