/*
 * Builds the advanced-settings panel of the Meson new-project wizard step, with combo boxes for
 * language, language standard and project type. Each combo box is two-way bound to an observable
 * property held by the supplied MesonProjectGenerator, so the user's choices are kept in those
 * properties and not only in the widgets. The language property also controls visibility: the C
 * standard row and the C++ standard row each show only while the matching language is selected.
 */
package com.jetbrains.cidr.meson.wizard.project

import com.intellij.ide.util.projectWizard.AbstractNewProjectStep
import com.intellij.ide.util.projectWizard.ProjectSettingsStepBase
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.util.transform
import com.intellij.openapi.ui.ComboBox
import com.intellij.platform.DirectoryProjectGenerator
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.cidr.meson.bundle.MesonBundle
import org.jetbrains.annotations.Nls
import kotlin.enums.EnumEntries
import javax.swing.JPanel

internal class MesonProjectGeneratorSettingsStep(
    private val mesonProjectGenerator: MesonProjectGenerator,
    projectGenerator: DirectoryProjectGenerator<MesonProjectGenerator.MesonWizardProjectSettings>?,
    callback: AbstractNewProjectStep.AbstractCallback<MesonProjectGenerator.MesonWizardProjectSettings>?
) : ProjectSettingsStepBase<MesonProjectGenerator.MesonWizardProjectSettings>(projectGenerator, callback) {
    /**
     * Offers every enum entry in declaration order and renders each with the given getter, showing
     * an empty string for a null item; bindItem keeps the selection and the observable property in
     * sync in both directions, which lets other rows react when it changes.
     */
    private inline fun <reified T : Enum<T>> Row.comboBoxWithBind(
        observableSelected: ObservableMutableProperty<T>,
        entries: EnumEntries<T>,
        noinline getter: T.() -> @Nls String
    ): Cell<ComboBox<T>> = comboBox(
        listOf(*entries.toTypedArray()),
        SimpleListCellRenderer.create("") { it?.getter() ?: "" }
    ).bindItem(observableSelected)

    /**
     * The base step calls this to get the extra panel; rows appear top to bottom in the order they
     * are built here.
     */
    override fun createAdvancedSettings(): JPanel = panel {
        row(MesonBundle.message("project.generation.panel.language")) {
            comboBoxWithBind(
                mesonProjectGenerator.languageProperty,
                MesonProjectGeneratorLanguage.entries,
                MesonProjectGeneratorLanguage::label
            )
        }

        // Shares its label with the C++ row below; picking C shows this row and hides that one,
        // and any other language hides both.
        row(MesonBundle.message("project.generation.panel.language.standard")) {
            comboBoxWithBind(
                mesonProjectGenerator.cStandardProperty,
                MesonProjectGeneratorCStandard.entries,
                MesonProjectGeneratorCStandard::asNls
            )
        }.visibleIf(mesonProjectGenerator.languageProperty.transform { it == MesonProjectGeneratorLanguage.C} )

        row(MesonBundle.message("project.generation.panel.language.standard")) {
            comboBoxWithBind(
                mesonProjectGenerator.cppStandardProperty,
                MesonProjectGeneratorCPPStandard.entries,
                MesonProjectGeneratorCPPStandard::asNls
            )
        }.visibleIf(mesonProjectGenerator.languageProperty.transform { it == MesonProjectGeneratorLanguage.CPP} )

        // The chosen type is stored in typeProperty; each entry also carries a command string.
        row(MesonBundle.message("project.generation.panel.type")) {
            comboBoxWithBind(
                mesonProjectGenerator.typeProperty,
                MesonProjectGeneratorType.entries,
                MesonProjectGeneratorType::label
            )
        }
    }
}
