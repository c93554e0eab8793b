// Stand-in for the host platform's UI DSL RowLayout: how a row's cells line up with other rows (kept as given; the
// stand-in lays out each row on its own).
package com.intellij.ui.dsl.builder

enum class RowLayout { LABEL_ALIGNED, INDEPENDENT, PARENT_GRID }
