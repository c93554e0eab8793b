/*
 * Mirrors an observable list of executables in a combo box: it starts from a copy of the current
 * list, and each change replaces all items on the event thread.
 */
package com.jetbrains.cidr.meson.ui.executable

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.ui.CollectionComboBoxModel

internal class MesonCacheExecutableComboBoxModel(
    val executables: ObservableMutableProperty<List<String>>,
) : CollectionComboBoxModel<String>(executables.get().toMutableList()) {

    init {
        executables.afterChange { runInEdt { replaceAll(it) } }
    }
}
