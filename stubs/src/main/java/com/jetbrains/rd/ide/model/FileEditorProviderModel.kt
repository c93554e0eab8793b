// Stand-in for the rd protocol model of the provider of a file editor: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class FileEditorProviderModel(val editorTypeId: String, val policy: FileEditorPolicyModel)
