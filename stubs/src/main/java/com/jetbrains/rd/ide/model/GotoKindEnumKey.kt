// Stand-in for the rd protocol model's GotoKindEnumKey: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class GotoKindEnumKey(val kind: GotoKind) : GotoKey()
