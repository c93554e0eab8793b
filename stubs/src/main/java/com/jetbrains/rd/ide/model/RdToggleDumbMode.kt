// Stand-in for the rd protocol model's RdToggleDumbMode: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdToggleDumbMode(val projectId: RdProjectId?, val enabled: Boolean) : RdPatchItem()
