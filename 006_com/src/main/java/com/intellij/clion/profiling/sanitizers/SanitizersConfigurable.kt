package com.intellij.clion.profiling.sanitizers

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.options.SearchableConfigurable
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

/**
 * The sanitizers settings page: the options given to each sanitizer of a program run (its *SAN_OPTIONS variable).
 */
class SanitizersConfigurable : SearchableConfigurable {
  companion object {
    val OPTION_VARIABLES: List<String> = listOf("ASAN_OPTIONS", "LSAN_OPTIONS", "UBSAN_OPTIONS", "TSAN_OPTIONS", "MSAN_OPTIONS")

    private fun key(variable: String) = "sanitizers.$variable"

    /** The options saved for [variable], empty when none. */
    @JvmStatic
    fun getOptions(variable: String): String = PropertiesComponent.getInstance().getValue(key(variable)) ?: ""
  }

  private val fields = OPTION_VARIABLES.associateWith { JTextField(40) }

  override fun createComponent(): JComponent = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    for ((variable, field) in fields) {
      add(JLabel("$variable:"))
      add(field)
    }
  }

  override fun isModified(): Boolean = fields.any { (variable, field) -> field.text.trim() != getOptions(variable) }

  override fun apply() {
    for ((variable, field) in fields) PropertiesComponent.getInstance().setValue(key(variable), field.text.trim())
  }

  override fun reset() {
    for ((variable, field) in fields) field.text = getOptions(variable)
  }

  override fun getDisplayName(): String = "Sanitizers"

  override fun getId(): String = "profiler.sanitizers"
}
