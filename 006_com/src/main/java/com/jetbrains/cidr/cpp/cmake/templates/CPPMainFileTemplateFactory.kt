/*
 * Registers a single file template for a C++ main file. The template sits under a "C++ projects"
 * group, and the C++ file-type icon is shared by the group and the entry.
 */
package com.jetbrains.cidr.cpp.cmake.templates

import com.intellij.ide.fileTemplates.FileTemplateDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import icons.CidrLangIcons
import javax.swing.Icon

class CPPMainFileTemplateFactory : FileTemplateGroupDescriptorFactory {
  object Util {
    /**
     * Returns an anonymous FileTemplateDescriptor subclass whose display name is the captured
     * localized text. The template is still identified by fileName.
     */
    fun createDescriptor(displayName: String, fileName: String, icon: Icon): FileTemplateDescriptor {
      return object : FileTemplateDescriptor(fileName, icon) {
        override fun getDisplayName(): String {
          return displayName
        }
      }
    }
  }

  /**
   * The group holds only the template named by MAIN_CPP_FILE.
   */
  override fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor {
    return FileTemplateGroupDescriptor(
      CLionCMakeBundle.message("cpp.projects"), CidrLangIcons.FileTypes.Cpp, arrayOf(
      Util.createDescriptor(CLionCMakeBundle.message("main.cpp.template"), MAIN_CPP_FILE, CidrLangIcons.FileTypes.Cpp)
    ))
  }

  companion object {
    /**
     * The template file name is const, so it is a compile-time constant that other code can refer
     * to.
     */
    const val MAIN_CPP_FILE = "main.cpp.txt"
  }
}
