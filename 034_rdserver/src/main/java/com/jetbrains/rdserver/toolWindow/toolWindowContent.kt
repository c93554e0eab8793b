package com.jetbrains.rdserver.toolWindow

/** Fills [toolWindow] with its contents if the client already shows it; otherwise it is filled when first shown. */
internal fun initToolWindowContent(toolWindow: BackendToolWindow) {
    if (toolWindow.isVisible()) {
        toolWindow.createContentIfNeeded()
    }
}
