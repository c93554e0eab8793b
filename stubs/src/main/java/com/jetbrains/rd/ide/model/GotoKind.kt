// Stand-in for the rd protocol model's GotoKind: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class GotoKind { GotoType, GotoSymbol, GotoFile, GotoAction }
