// Stand-in for the rd protocol model's EditorComponentId: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class EditorComponentId(val textControlId: TextControlId) : ComponentId()
