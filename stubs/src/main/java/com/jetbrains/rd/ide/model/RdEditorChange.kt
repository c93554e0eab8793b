// Stand-in for the rd protocol model's RdEditorChange: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

abstract class RdEditorChange : RdPatchItem() {
  abstract val editorId: TextControlId
}
