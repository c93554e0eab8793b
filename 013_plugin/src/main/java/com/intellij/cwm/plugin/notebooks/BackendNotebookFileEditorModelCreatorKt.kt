/*
 * Holds file-level notebook state: a nullable array of driver host services, and the key under
 * which each notebook editor's model is stored.
 */
@file:JvmName("BackendNotebookFileEditorModelCreatorKt")

package com.intellij.cwm.plugin.notebooks

import com.intellij.cwm.plugin.driver.RemoteDriverHostService
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.NotebookFileEditorModel

var services: Array<RemoteDriverHostService?>? = null
internal val modelKey: Key<NotebookFileEditorModel> = Key("")
