package com.jetbrains.rdserver.ui.converters

/** Where a Swing component being converted is shown; some conversions (borders, size constraints) depend on it. */
enum class BeConversionContext {
    DEFAULT,
    POPUP,
    SCROLL_PANE,
    TREE_GRID,
}
