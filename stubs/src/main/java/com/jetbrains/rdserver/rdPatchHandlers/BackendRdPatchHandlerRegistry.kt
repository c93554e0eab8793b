// Stand-in for the remote-development backend's registry of handlers of applied patches: it keeps the latest
// versions of the patch items the client expects.
package com.jetbrains.rdserver.rdPatchHandlers

import com.jetbrains.rd.ide.model.RdPatchItemVersion

class BackendRdPatchHandlerRegistry private constructor() {
  private val versions = ArrayList<RdPatchItemVersion>()

  fun update(expectedItemVersions: List<RdPatchItemVersion>, context: BackendRdPatchContext) {
    synchronized(versions) {
      versions.clear()
      versions += expectedItemVersions
    }
  }

  companion object {
    private val INSTANCE = BackendRdPatchHandlerRegistry()

    @JvmStatic fun getInstance(): BackendRdPatchHandlerRegistry = INSTANCE
  }
}
