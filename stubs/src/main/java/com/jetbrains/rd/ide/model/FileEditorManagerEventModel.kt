// Stand-in for the rd protocol model's FileEditorManagerEventModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class FileEditorManagerEventModel(val origin: OriginKind, val oldEditorId: RdFileEditorId?, val newEditorId: RdFileEditorId?)
