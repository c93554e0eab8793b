// Stand-in for the rd protocol model's EditorClosedChange: a patch item telling that an editor was closed.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.TextControlId

data class EditorClosedChange(val editorId: TextControlId) : RdPatchItem()
