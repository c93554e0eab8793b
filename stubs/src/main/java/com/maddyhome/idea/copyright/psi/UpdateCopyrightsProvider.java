// Stand-in for the host copyright plug-in's UpdateCopyrightsProvider: a file type's notice updater and comment options,
// registered as extension com.intellij.copyright.updater with the file type's name in its filetype attribute.
package com.maddyhome.idea.copyright.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.maddyhome.idea.copyright.CopyrightProfile;
import com.maddyhome.idea.copyright.options.LanguageOptions;

public abstract class UpdateCopyrightsProvider {
  public abstract UpdateCopyright createInstance(Project project, Module module, VirtualFile file, FileType base, CopyrightProfile options);

  public LanguageOptions getDefaultOptions() { return new LanguageOptions(); }
}
