// Stand-in for the host platform's coroutine scope of an editor's debugger popups: ended when the editor is released.
package com.intellij.xdebugger.impl.evaluate

import com.intellij.openapi.editor.Editor
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

fun Editor.childCoroutineScope(name: String): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName(name))
