/*
 * Builds the template tree for the new-project wizard: one Meson group holding a C++ group and a C
 * group, each with an executable and a library template. Display names come from the bundle, and
 * template file names come from the constants in MesonFileTemplateFactoryKt. Group icons show the
 * language, and each leaf uses the Meson icon.
 */
package com.jetbrains.cidr.meson.wizard

import com.intellij.clion.meson.icons.ClionMesonIcons
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.jetbrains.cidr.meson.bundle.MesonBundle
import icons.CidrLangIcons

class MesonFileTemplateFactory : FileTemplateGroupDescriptorFactory {
  override fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor {
    // Changing a constant's value here without renaming the matching template resource would break
    // that template entry.
    return FileTemplateGroupDescriptor(
      MesonBundle.message("template.meson.project"), ClionMesonIcons.Meson, arrayOf(
        FileTemplateGroupDescriptor(
          MesonBundle.message("template.meson.project.cpp"), CidrLangIcons.FileTypes.Cpp, arrayOf(
            createDescriptor(MesonBundle.message("template.meson.project.cpp.executable"), MESON_CPP_EXECUTABLE_NAME, ClionMesonIcons.Meson),
            createDescriptor(MesonBundle.message("template.meson.project.cpp.library"), MESON_CPP_LIBRARY_NAME, ClionMesonIcons.Meson)
          )
        ),
        FileTemplateGroupDescriptor(
          MesonBundle.message("template.meson.project.c"), CidrLangIcons.FileTypes.C, arrayOf(
            createDescriptor(MesonBundle.message("template.meson.project.c.executable"), MESON_C_EXECUTABLE_NAME, ClionMesonIcons.Meson),
            createDescriptor(MesonBundle.message("template.meson.project.c.library"), MESON_C_LIBRARY_NAME, ClionMesonIcons.Meson)
          )
        )
      ))
  }
}
