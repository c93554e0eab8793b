/*
 * Base for settings services that each own one SettingsKind. shouldHandleSetting asks
 * SettingsClassifier whether a key belongs to that kind, and writeSettings uses it to select,
 * order and serialize matching values into a new XML element.
 */
package com.jetbrains.cidr.radler.settings.storage

import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.NullValue
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rider.settings.RiderBackendSettingsSerializer
import org.jdom.Element

sealed class RadSettingsBase(private val settingsKind: SettingsKind) : LifetimedService() {

    protected fun shouldHandleSetting(keyPathComponents: KeyPathComponents): Boolean =
        SettingsClassifier.classifySetting(keyPathComponents) == settingsKind

    protected fun writeSettings(name: String, settings: Map<KeyPathComponents, PredefinedValue>): Element {
        val result = Element(name)

        // Drops NullValue entries and keys of other kinds; if nothing is left, the result is an
        // empty element with the given name.
        val elementsToWrite = settings.filter { (key, value) -> value !is NullValue && shouldHandleSetting(key) }

        // The comparator orders entries by rawKey so output is stable, and two keys with equal
        // rawKey collapse into one entry.
        RiderBackendSettingsSerializer.writeSettingsToElement(
            elementsToWrite.toSortedMap { lhs, rhs ->
                lhs.rawKey.compareTo(rhs.rawKey)
            },
            result
        )

        return result
    }
}
