package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import java.awt.Component

/**
 * How a converted component stays joined to its model: [componentChangeTrack] sends the component's later changes to
 * the model, [modelChangeTrack] applies the client's changes of the model back to the component (between
 * [beforeModelChange] and [afterModelChange], on the component that [modelChangeComponentProvider] gives, if any).
 */
class TrackOptions(
    val session: ClientAppSession,
    val componentChangeTrack: Boolean = true,
    val modelChangeTrack: Boolean = componentChangeTrack,
    val conversionContext: BeConversionContext = BeConversionContext.DEFAULT,
    val beforeModelChange: (() -> Unit)? = null,
    val afterModelChange: (() -> Unit)? = null,
    val modelChangeComponentProvider: (() -> Component?)? = null,
)
