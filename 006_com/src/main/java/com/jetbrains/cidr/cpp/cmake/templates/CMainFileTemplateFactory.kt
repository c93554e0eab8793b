/*
 * Registers a single file template for a C main file. The template sits under a "C projects" group
 * and uses the C file-type icon for both the group and the entry.
 */
package com.jetbrains.cidr.cpp.cmake.templates

import com.intellij.ide.fileTemplates.FileTemplateDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import icons.CidrLangIcons
import javax.swing.Icon

class CMainFileTemplateFactory : FileTemplateGroupDescriptorFactory {
  object Util {
    /**
     * Returns an anonymous descriptor whose getDisplayName gives the captured localized
     * displayName. The template itself is still found by fileName.
     */
    fun createDescriptor(displayName : String, fileName: String, icon: Icon) : FileTemplateDescriptor{
      return object : FileTemplateDescriptor(fileName, icon){
        override fun getDisplayName() : String {return displayName}
      }
    }
  }
  /**
   * The group has exactly one entry, named by MAIN_C_FILE.
   */
  override fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor {
    return FileTemplateGroupDescriptor(
      CLionCMakeBundle.message("c.projects"), CidrLangIcons.FileTypes.C, arrayOf(
      Util.createDescriptor(CLionCMakeBundle.message("main.c.template"), MAIN_C_FILE, CidrLangIcons.FileTypes.C)
    ))
  }
  companion object {
    /**
     * The template file name is const, so it is a compile-time constant that other code can refer
     * to.
     */
    const val MAIN_C_FILE = "main.c.txt"
  }
}
