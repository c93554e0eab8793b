package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.beans.PropertyChangeListener
import javax.swing.JComponent

/** Keeps a control's model in step with the Swing component it was converted from. */
object ComponentPropertiesTrackerUtil {
    /**
     * Sets the control's visibility, enabled state, focusability and tooltip from the component and, where
     * [trackOptions] asks for the component's changes, follows them while [lifetime] lasts.
     */
    fun JComponent.trackComponentDefaultProperties(trackOptions: TrackOptions, control: BeControl, lifetime: Lifetime) {
        val update = {
            control.visible.set(if (isVisible) ControlVisibility.Visible else ControlVisibility.Hidden)
            control.enabled.set(isEnabled)
            control.focusable.set(isFocusable)
            control.tooltip.set(toolTipText)
        }
        update()
        if (!trackOptions.componentChangeTrack) {
            return
        }
        val propertyListener = PropertyChangeListener { update() }
        val componentListener = object : ComponentAdapter() {
            override fun componentShown(e: ComponentEvent) = update()
            override fun componentHidden(e: ComponentEvent) = update()
        }
        lifetime.bracketIfAlive({
            addPropertyChangeListener("enabled", propertyListener)
            addPropertyChangeListener(JComponent.TOOL_TIP_TEXT_KEY, propertyListener)
            addComponentListener(componentListener)
        }, {
            removePropertyChangeListener("enabled", propertyListener)
            removePropertyChangeListener(JComponent.TOOL_TIP_TEXT_KEY, propertyListener)
            removeComponentListener(componentListener)
        })
    }

    /**
     * Hands [handler] the component's property [name] (a bean property or a client property) now and, where
     * [trackOptions] asks for the component's changes, each new value while [lifetime] lasts.
     */
    fun JComponent.trackComponentNamedProperty(name: String, trackOptions: TrackOptions, lifetime: Lifetime, handler: (Any?) -> Unit) {
        handler(getClientProperty(name) ?: readBeanProperty(name))
        if (!trackOptions.componentChangeTrack) {
            return
        }
        val listener = PropertyChangeListener { handler(it.newValue) }
        lifetime.bracketIfAlive({ addPropertyChangeListener(name, listener) }, { removePropertyChangeListener(name, listener) })
    }

    private fun JComponent.readBeanProperty(name: String): Any? {
        val getter = "get" + name.replaceFirstChar { it.uppercaseChar() }
        return javaClass.methods.firstOrNull { it.name == getter && it.parameterCount == 0 }?.invoke(this)
    }
}
