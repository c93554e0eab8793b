// Stand-in for the rd client's wrapper of a backend action that only answers its own shortcuts.
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionWrapper

class BackendShortcutSpecificWrapper(action: AnAction) : AnActionWrapper(action)
