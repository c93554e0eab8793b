package com.jetbrains.cidr.cpp.cmake.templates

import com.intellij.ide.fileTemplates.FileTemplateDescriptor
import javax.swing.Icon

/** A template descriptor that shows [displayName] instead of its file name. */
internal class CMakeProjectTemplateFactoryCompanionCreateDescriptorClosure(fileName: String, icon: Icon, private val displayName: String) :
  FileTemplateDescriptor(fileName, icon) {
  override fun getDisplayName(): String = displayName
}
