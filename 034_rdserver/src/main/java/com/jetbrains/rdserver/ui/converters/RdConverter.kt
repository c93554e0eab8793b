package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component

/** Converts one kind of Swing component to the control model that the client shows, for as long as [lifetime] lasts. */
interface RdConverter<T : Component> {
    fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl
}
