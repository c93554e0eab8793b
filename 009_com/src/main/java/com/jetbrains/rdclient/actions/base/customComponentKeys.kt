package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.util.Key

/** The newest presentation a backend custom component is to show once it arrives. */
internal val REQUESTED_FOR_PRESENTATION: Key<Presentation> = Key.create("BackendCustomComponentAction.REQUESTED_FOR_PRESENTATION")

/** Set on a panel once its backend component was asked for. */
internal val COMPONENT_REQUESTED: Key<Boolean> = Key.create("BackendCustomComponentAction.COMPONENT_REQUESTED")
