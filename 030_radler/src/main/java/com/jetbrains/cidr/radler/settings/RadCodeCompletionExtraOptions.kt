/*
 * Extends the shared code-completion options page with five C++ controls and keeps them in sync
 * with three settings stores. createComponent builds the controls, stores each one in a nullable
 * field through a callback, and appends them to the base panel. isModified, apply and reset then
 * compare or copy those fields against RadCodeCompletionExtraSettings, OCCodeInsightSettings and
 * RiderCodeCompletionExtraSettings. Every method calls the base implementation first, so the base
 * options are handled before the C++ ones.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.lang.settings.OCCodeInsightSettings
import com.jetbrains.rider.completion.RiderCodeCompletionExtraOptionsBase
import com.jetbrains.rider.completion.RiderCodeCompletionExtraSettings
import java.awt.BorderLayout
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JPanel

class RadCodeCompletionExtraOptions : RiderCodeCompletionExtraOptionsBase() {
  /**
   * Each control field stays null until createComponent assigns it in the builder callback, and
   * the other methods treat null as meaning there is no UI yet.
   */
  private var showSignaturesCheckBox: JCheckBox? = null
  private var importItemsCheckBox: JCheckBox? = null
  private var freeFunctionsCheckBox: JCheckBox? = null
  private var insertIncludeAfterCompletionOfMemberOfIncompleteClassCheckBox: JCheckBox? = null
  private var importBehaviorComboBox: JComboBox<RadImportCompletionItemBehavior>? = null

  /**
   * The stored values become the controls' starting states. Controls are appended in a fixed order
   * that differs from the order they are created in: import items, import behaviour, free
   * functions, include insertion, and signatures last.
   */
  override fun createComponent(): JComponent {
    val panel = super.createComponent() as JPanel

    val settings = RiderCodeCompletionExtraSettings.getInstance()
    // The local variable holds the returned container, while the callback stores the check box
    // itself in the field with the same name.
    val showSignaturesCheckBox =
      createPanelWithCheckBox(showSignaturesText, settings.showSignatures) {
        this.showSignaturesCheckBox = it
      }
    val importItemsInBasicCompletionPanel =
      createPanelWithCheckBox(
        showImportItemsInBasicCompletionText,
        OCCodeInsightSettings.getInstance().ALLOW_IMPORT_IN_COMPLETION
      ) { importItemsCheckBox = it }
    // The labelled combo box sits at the WEST edge of a BorderLayout panel, so it keeps its
    // preferred width instead of stretching across the row.
    val importBehaviorPanel = JPanel(BorderLayout())
    val defaultValue = RadCodeCompletionExtraSettings.getInstance().behaviorOfImportItems
    val comboWithLabel =
      createComboBoxWithLabel(
        importBehaviorCompletionText,
        defaultValue,
        RadImportCompletionItemBehavior.entries.toTypedArray()
      ) { importBehaviorComboBox = it }
    importBehaviorPanel.add(comboWithLabel, BorderLayout.WEST)

    val freeItemsInBasicCompletionPanel =
      createPanelWithCheckBox(
        showFreeFunctionInMemberCompletionText,
        RadCodeCompletionExtraSettings.getInstance().showFreeFunctionsInMemberCompletion
      ) { freeFunctionsCheckBox = it }
    val insertIncludeAfterCompletionOfMemberOfIncompleteClassPanel =
      createPanelWithCheckBox(
        insertIncludeAfterCompletionOfMemberOfIncompleteClassText,
        RadCodeCompletionExtraSettings.getInstance()
          .insertIncludeAfterCompletionOfMemberOfIncompleteClass
      ) { insertIncludeAfterCompletionOfMemberOfIncompleteClassCheckBox = it }

    importItemsInBasicCompletionPanel.border = emptyBorderWithVerticalGap
    panel.add(importItemsInBasicCompletionPanel)

    importBehaviorPanel.border = emptyBorderWithVerticalGap
    panel.add(importBehaviorPanel)

    freeItemsInBasicCompletionPanel.border = emptyBorderWithVerticalGap
    panel.add(freeItemsInBasicCompletionPanel)

    insertIncludeAfterCompletionOfMemberOfIncompleteClassPanel.border = emptyBorderWithVerticalGap
    panel.add(insertIncludeAfterCompletionOfMemberOfIncompleteClassPanel)

    showSignaturesCheckBox.border = emptyBorderWithVerticalGap
    panel.add(showSignaturesCheckBox)

    return panel
  }

  /**
   * Compares each control with its stored value, and any single difference is enough. For example,
   * if the free-functions box is unchecked while the stored value is true, the result is true even
   * when every other control matches.
   */
  override fun isModified(): Boolean {
    if (super.isModified()) {
      return true
    }
    // Any control that has not been created yet means there is nothing to compare
    val importBehavior =
      importBehaviorComboBox?.selectedItem as? RadImportCompletionItemBehavior ?: return false
    val importItemsInBasic = importItemsCheckBox?.isSelected ?: return false
    val freeFunctions = freeFunctionsCheckBox?.isSelected ?: return false
    val insertIncludeAfterCompletionOfMemberOfIncompleteClass =
      insertIncludeAfterCompletionOfMemberOfIncompleteClassCheckBox?.isSelected ?: return false
    val showSignature = showSignaturesCheckBox?.isSelected ?: return false
    return importBehavior != RadCodeCompletionExtraSettings.getInstance().behaviorOfImportItems ||
      freeFunctions != RadCodeCompletionExtraSettings.getInstance().showFreeFunctionsInMemberCompletion ||
      insertIncludeAfterCompletionOfMemberOfIncompleteClass !=
        RadCodeCompletionExtraSettings.getInstance().insertIncludeAfterCompletionOfMemberOfIncompleteClass ||
      importItemsInBasic != OCCodeInsightSettings.getInstance().ALLOW_IMPORT_IN_COMPLETION ||
      showSignature != RiderCodeCompletionExtraSettings.getInstance().showSignatures
  }

  /**
   * Writes the controls back one after another. The first null control, or a combo selection that
   * is not the enum, returns early, so that value and every later one stay unchanged. For
   * instance, with no combo selection none of the five values is saved, even though super.apply
   * has already run.
   */
  override fun apply() {
    super.apply()
    val settings = RiderCodeCompletionExtraSettings.getInstance()
    RadCodeCompletionExtraSettings.getInstance().behaviorOfImportItems =
      importBehaviorComboBox?.selectedItem as? RadImportCompletionItemBehavior ?: return
    RadCodeCompletionExtraSettings.getInstance().showFreeFunctionsInMemberCompletion =
      freeFunctionsCheckBox?.isSelected ?: return
    RadCodeCompletionExtraSettings.getInstance().insertIncludeAfterCompletionOfMemberOfIncompleteClass =
      insertIncludeAfterCompletionOfMemberOfIncompleteClassCheckBox?.isSelected ?: return
    OCCodeInsightSettings.getInstance().ALLOW_IMPORT_IN_COMPLETION =
      importItemsCheckBox?.isSelected ?: return
    settings.showSignatures = showSignaturesCheckBox?.isSelected ?: return
  }

  /**
   * Unlike apply, each control is refreshed on its own: a null control is skipped by its safe call
   * and the others still update.
   */
  override fun reset() {
    super.reset()
    val settings = RiderCodeCompletionExtraSettings.getInstance()
    importBehaviorComboBox?.setSelectedItem(
      RadCodeCompletionExtraSettings.getInstance().behaviorOfImportItems
    )
    freeFunctionsCheckBox?.isSelected =
      RadCodeCompletionExtraSettings.getInstance().showFreeFunctionsInMemberCompletion
    insertIncludeAfterCompletionOfMemberOfIncompleteClassCheckBox?.isSelected =
      RadCodeCompletionExtraSettings.getInstance().insertIncludeAfterCompletionOfMemberOfIncompleteClass
    importItemsCheckBox?.isSelected =
      OCCodeInsightSettings.getInstance().ALLOW_IMPORT_IN_COMPLETION
    showSignaturesCheckBox?.isSelected = settings.showSignatures
  }

  /**
   * Identifier of the help page for this settings page.
   */
  override fun getHelpTopic(): String = "settings.languages.cpp.code.completion"
}
