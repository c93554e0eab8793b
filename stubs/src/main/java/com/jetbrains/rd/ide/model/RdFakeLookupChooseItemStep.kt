// Stand-in for the rd protocol model's RdFakeLookupChooseItemStep: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdFakeLookupChooseItemStep(val editorId: TextControlId) : RdPatchItem()
