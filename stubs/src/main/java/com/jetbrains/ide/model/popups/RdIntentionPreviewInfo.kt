// Stand-in for the rd protocol model of an intention's preview: HTML to show.
package com.jetbrains.ide.model.popups

data class RdIntentionPreviewInfo(val html: String)
