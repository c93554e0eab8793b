// Stand-in for the rd protocol model's RdUpdateMouseSelectionStateStep: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdUpdateMouseSelectionStateStep(val controlId: ComponentId) : RdPatchItem()
