// Stand-in for the rd protocol model's RdPatchEditorVersion: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdPatchEditorVersion(val version: RdEditorVersion, val id: TextControlId) : RdPatchItemVersion()
