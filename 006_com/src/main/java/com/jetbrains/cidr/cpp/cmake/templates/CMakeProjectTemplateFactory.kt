/*
 * Declares the CMakeLists.txt file templates as a tree. A root "cmake" group holds a C projects
 * group and a C++ projects group. Each of these holds a library template and an executable
 * template. The groups use language icons, while all four templates use the CMake icon. The
 * template file names are exposed as fields for other code.
 */
package com.jetbrains.cidr.cpp.cmake.templates

import com.intellij.ide.fileTemplates.FileTemplateDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import icons.CMakeIcons
import icons.CidrLangIcons
import javax.swing.Icon

class CMakeProjectTemplateFactory : FileTemplateGroupDescriptorFactory {
  companion object {
    @JvmField
    val CMakeListsTemplateForCExecutableName: String = "c.executable.CMakeLists.txt"
    @JvmField
    val CMakeListsTemplateForCLibraryName: String = "c.library.CMakeLists.txt"
    @JvmField
    val CMakeListsTemplateForCPPExecutableName: String = "cpp.executable.CMakeLists.txt"
    @JvmField
    val CMakeListsTemplateForCPPLibraryName: String = "cpp.library.CMakeLists.txt"

    /**
     * The arguments are handed on in the order fileName, icon, displayName, which differs from
     * this method's own parameter order.
     */
    fun createDescriptor(displayName : String, fileName: String, icon: Icon) : FileTemplateDescriptor{
      return CMakeProjectTemplateFactoryCompanionCreateDescriptorClosure(fileName, icon, displayName)
    }
  }
  /**
   * The result has two levels: the root group holds two subgroups, and each subgroup holds the
   * library descriptor first and the executable descriptor second.
   */
  override fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor {
    return FileTemplateGroupDescriptor(
      CLionCMakeBundle.message("cmake"), CMakeIcons.CMake,
      arrayOf(
        FileTemplateGroupDescriptor(
          CLionCMakeBundle.message("c.projects"), CidrLangIcons.FileTypes.C,
          arrayOf(
            createDescriptor(CLionCMakeBundle.message("cmakelists.txt.for.c.library"), CMakeListsTemplateForCLibraryName, CMakeIcons.CMake),
            createDescriptor(CLionCMakeBundle.message("cmakelists.txt.for.c.executable"), CMakeListsTemplateForCExecutableName, CMakeIcons.CMake)
          )
        ),
        FileTemplateGroupDescriptor(
          CLionCMakeBundle.message("cpp.projects"), CidrLangIcons.FileTypes.Cpp,
          arrayOf(
            createDescriptor(CLionCMakeBundle.message("cmakelists.txt.for.cpp.library"), CMakeListsTemplateForCPPLibraryName, CMakeIcons.CMake),
            createDescriptor(CLionCMakeBundle.message("cmakelists.txt.for.cpp.executable"), CMakeListsTemplateForCPPExecutableName, CMakeIcons.CMake)
          )
        )
      )
    )
  }
}
