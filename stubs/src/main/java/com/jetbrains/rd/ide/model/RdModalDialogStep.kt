// Stand-in for the rd protocol model's RdModalDialogStep: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdModalDialogStep(val controlId: ComponentId) : RdPatchItem()
