/*
 * Edits the make targets of a Makefile external build or clean step in a single text field and
 * converts them to and from a MakefileExternalConfiguration. The text property is bound to the
 * field, and its setter trims every value. getConfiguration first pulls the field into text with
 * panel.apply(), then splits that text into targets. setConfiguration writes the stored name back
 * into text and then calls panel.reset() to push it into the field.
 */
package com.jetbrains.cidr.cpp.makefile.execution.build.ui

import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.project.Project
import com.intellij.ui.components.fields.ExpandableTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalConfiguration
import com.jetbrains.cidr.cpp.execution.external.build.ui.CLionExternalBuildComponent
import com.jetbrains.cidr.cpp.execution.external.build.ui.CLionExternalTargetConfigurable
import com.jetbrains.cidr.cpp.makefile.MakefileBundle
import com.jetbrains.cidr.cpp.makefile.MakefileLog
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildConfiguration
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTarget
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileExternalConfiguration
import java.awt.event.ActionListener
import javax.swing.JComponent

class MakefileExternalBuildComponent(
    private val project: Project,
    initial: CLionExternalConfiguration? = null,
    private val parentConfigurable: CLionExternalTargetConfigurable,
    private val isBuildTarget: Boolean
) : CLionExternalBuildComponent {

  /**
   * Trimming here means leading or trailing spaces never become part of the stored target name.
   */
  private var text = ""
    set(value) {
      field = value.trim()
    }

  private val panel = panel {
    row {
      cell(ExpandableTextField())
          .align(AlignX.FILL)
          .bindText(::text)
          .applyToComponent {
            // The placeholder tells the user whether this field is for the build target or the
            // clean target.
            emptyText.text = if (isBuildTarget)
              MakefileBundle.message("external.target.build.target.comment")
            else
              MakefileBundle.message("external.target.clean.target.comment")
          }
    }
  }

  /**
   * This block must stay below the panel declaration, because setConfiguration calls panel.reset()
   * and would find panel still null otherwise.
   */
  init {
    if (initial != null) {
      MakefileLog.LOG.assertTrue(initial.type == MakefileExternalConfiguration.Type && initial is MakefileExternalConfiguration)
    }

    setConfiguration(initial)
  }

  override fun getConfiguration(): CLionExternalConfiguration? {
    // Without apply() the field's current contents never reach text, and a stale value would be
    // parsed.
    panel.apply()

    // Splits on whitespace and respects quotes. For example, "all install" gives ["all",
    // "install"]. Blank text gives an empty list, so the method returns null.
    val makeTargets = ParametersListUtil.parse(text)
    if (makeTargets.isEmpty()) return null

    val name = project.name

    // The raw text names the target, the project's name is its project, and the parsed list feeds
    // the build configuration.
    return MakefileExternalConfiguration(
        MakefileBuildTarget(text, name,
          listOf(
            MakefileBuildConfiguration(makeTargets, parentConfigurable.toolchainName))))
  }

  override fun setConfiguration(value: CLionExternalConfiguration?) {
    // A null value casts to null and clears the field. Any other configuration type fails the cast
    // with ClassCastException.
    val configuration = value as MakefileExternalConfiguration?
    this.text = configuration?.target?.defaultConfiguration()?.name ?: ""
    panel.reset()
  }

  override fun createComponent(): JComponent = panel

  override fun update() {
    panel.revalidate()
  }

  @Throws(ConfigurationException::class)
  override fun validate() {
    // Every validation callback runs. The message of the first non-null result becomes the
    // exception.
    panel.validateCallbacks.mapNotNull { it() }.firstOrNull()?.let {
      throw ConfigurationException(it.message)
    }
  }

  override fun addConfiguredListener(listener: ActionListener) {

  }
}
