// Stand-in for the rd protocol model's RdEditorVersion: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdEditorVersion(val master: Int, val slave: Int) : RdAbstractEditorVersion()
