/*
 * Adds Meson as a choice in the new-project wizard, giving its name, icon, group and sort order.
 * The wizard's settings step is built from this generator. Four observable properties in one
 * PropertyGraph hold the choices: language, project type, C++ standard and C standard, which start
 * as C++, executable, C++20 and C11. The settings object carries no data. When the project is
 * generated, this generator is handed to the creator, which reads those properties to build the
 * files.
 */
package com.jetbrains.cidr.meson.wizard.project

import com.intellij.clion.meson.icons.ClionMesonIcons
import com.intellij.ide.util.projectWizard.AbstractNewProjectStep
import com.intellij.ide.util.projectWizard.CustomStepProjectGenerator
import com.intellij.openapi.module.Module
import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.impl.welcomeScreen.AbstractActionWithPanel
import com.intellij.platform.DirectoryProjectGenerator
import com.intellij.platform.GeneratorPeerImpl
import com.intellij.platform.ProjectGeneratorPeer
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.CLionProjectGenerator
import com.jetbrains.cidr.meson.bundle.MesonBundle
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel

class MesonProjectGenerator : CLionProjectGenerator<MesonProjectGenerator.MesonWizardProjectSettings>(),
  CustomStepProjectGenerator<MesonProjectGenerator.MesonWizardProjectSettings> {

  /**
   * Empty, so every option travels through the generator's properties rather than through this
   * settings object.
   */
  class MesonWizardProjectSettings {}

  /**
   * One graph owns all four properties below, so they can be observed and linked together.
   */
  private val propertyGraph = PropertyGraph()
  val languageProperty: GraphProperty<MesonProjectGeneratorLanguage> = propertyGraph.property(MesonProjectGeneratorLanguage.CPP)
  val typeProperty: GraphProperty<MesonProjectGeneratorType> = propertyGraph.property(MesonProjectGeneratorType.EXECUTABLE)
  val cppStandardProperty: GraphProperty<MesonProjectGeneratorCPPStandard> = propertyGraph.property(MesonProjectGeneratorCPPStandard.CPP20)
  val cStandardProperty: GraphProperty<MesonProjectGeneratorCStandard> = propertyGraph.property(MesonProjectGeneratorCStandard.C11)

  override fun getName() = MesonBundle.message("meson")

  override fun getLogo(): Icon = ClionMesonIcons.Meson

  override fun getGroupName() = MESON_GROUP_NAME

  override fun getGroupDisplayName() = MesonBundle.message("meson")

  /**
   * No settings panel is returned here.
   */
  override fun getSettingsPanel(): JComponent? = null

  override fun getGroupOrder() = GroupOrders.MESON.order

  override fun createPeer(): ProjectGeneratorPeer<MesonWizardProjectSettings> {
    // The peer wraps a new empty settings object and an empty panel.
    return GeneratorPeerImpl(MesonWizardProjectSettings(), JPanel())
  }

  override fun createStep(projectGenerator: DirectoryProjectGenerator<MesonWizardProjectSettings>?,
                          callback: AbstractNewProjectStep.AbstractCallback<MesonWizardProjectSettings>?): AbstractActionWithPanel {
    // The step receives this generator, so it works on the same property instances that
    // generateProject later reads.
    return MesonProjectGeneratorSettingsStep(this, projectGenerator, callback)
  }

  override fun generateProject(project: Project,
                               baseDir: VirtualFile,
                               settings: MesonWizardProjectSettings,
                               module: Module) {
    // The creator reads its options from this generator, so only the project, the generator and
    // baseDir are passed on.
    MesonProjectGeneratorProjectCreator.generateProject(project, this, baseDir)
  }
}
