// Stand-in for the rd protocol model's RdEditorVersion: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

/** [caretModelVersion] counts the frontend's caret changes; -1 until the first one. */
data class RdEditorVersion(val master: Int, val slave: Int, val caretModelVersion: Int = -1) : RdAbstractEditorVersion()
