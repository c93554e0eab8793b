package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.util.Key

/** The client property that names the backend factory building an action's component. */
val ACTION_COMPONENT_FACTORY_ID: Key<String> = Key.create("ACTION_COMPONENT_FACTORY_ID")

/** The backend factory that builds this action's component; null when the frontend draws it. */
fun Presentation.getFactoryId(): String? = getClientProperty(ACTION_COMPONENT_FACTORY_ID)
