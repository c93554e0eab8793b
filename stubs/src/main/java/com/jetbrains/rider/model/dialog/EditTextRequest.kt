// Stand-in for the rd protocol model's EditTextRequest: a plain data holder with what the callers use.
package com.jetbrains.rider.model.dialog

data class EditTextRequest(val title: String, val label: String, val initialValue: String)
