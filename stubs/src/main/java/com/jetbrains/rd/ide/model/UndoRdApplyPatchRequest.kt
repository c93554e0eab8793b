// Stand-in for the rd protocol model's UndoRdApplyPatchRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

class UndoRdApplyPatchRequest(patch: RdPatch) : RdApplyPatchRequest(patch)
