package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil.trackComponentDefaultProperties
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil.trackComponentNamedProperty
import java.awt.Component
import java.awt.Container
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel

/** The converters of the component kinds that are shown as their own controls, made when first needed; the first that fits is used. */
private val converters: List<Pair<Class<out Component>, Lazy<RdConverter<*>>>> = listOf(
    JComboBox::class.java to lazy { JComboBoxConverter<Any?>() },
)

/**
 * Converts this component, with its children, to the control model that the client shows, keeping the model joined
 * to the component as [trackOptions] asks while [lifetime] lasts.
 */
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    converters.firstOrNull { (type, _) -> type.isInstance(this) }?.let { (_, converter) ->
        @Suppress("UNCHECKED_CAST")
        return (converter.value as RdConverter<Component>).convert(this, trackOptions, lifetime)
    }
    val control = when (this) {
        is JLabel -> BeLabel(false).also { label ->
            label.text.set(text ?: "")
            label.shortcutIndex.set(displayedMnemonicIndex)
            trackComponentNamedProperty("text", trackOptions, lifetime) { label.text.set(it as? String ?: "") }
        }
        is Container -> BeControl().also { panel ->
            components.forEach { panel.children += it.toBeModel(trackOptions, lifetime) }
        }
        else -> BeControl()
    }
    if (this is JComponent) {
        trackComponentDefaultProperties(trackOptions, control, lifetime)
    }
    return control
}
