// Stand-in for the rd client's holder of a patch engine.
package com.jetbrains.rd.ide.requests

interface PatchEngineHost {
  val engine: RdPatchEngine
}
