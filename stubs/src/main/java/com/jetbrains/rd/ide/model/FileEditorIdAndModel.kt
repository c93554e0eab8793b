// Stand-in for the rd protocol model's FileEditorIdAndModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class FileEditorIdAndModel(val id: RdFileEditorId, val model: FileEditorModel)
