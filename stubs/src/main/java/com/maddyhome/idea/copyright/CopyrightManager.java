// Stand-in for the host copyright plug-in's settings and update of a file: a project's notice profile and the comment
// options of each file type (its updater's defaults) kept in memory, and the updater registered for a file's type
// (extension com.intellij.copyright.updater, attribute filetype) run on the file.
package com.maddyhome.idea.copyright;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.maddyhome.idea.copyright.options.LanguageOptions;
import com.maddyhome.idea.copyright.psi.UpdateCopyright;
import com.maddyhome.idea.copyright.psi.UpdateCopyrightsProvider;
import stubs.host.Extension;
import stubs.host.Host;

import java.time.Year;
import java.util.HashMap;
import java.util.Map;

public class CopyrightManager {
  private final Project project;
  private CopyrightProfile defaultCopyright;
  private final Map<String, LanguageOptions> options = new HashMap<>();

  public CopyrightManager(Project project) {
    this.project = project;
    defaultCopyright = new CopyrightProfile("Default", "Copyright (c) " + Year.now() + " " + project.getName() + ". All rights reserved.");
  }

  public static CopyrightManager getInstance(Project project) { return project.getService(CopyrightManager.class); }

  public CopyrightProfile getDefaultCopyright() { return defaultCopyright; }

  public void setDefaultCopyright(CopyrightProfile profile) { defaultCopyright = profile; }

  /** The updater registered for [type], or null. */
  public static UpdateCopyrightsProvider getProvider(FileType type) {
    for (Extension ext : Host.records("com.intellij.copyright.updater")) {
      if (type.getName().equals(ext.attr("filetype"))) return (UpdateCopyrightsProvider)ext.instance(null);
    }
    return null;
  }

  public synchronized LanguageOptions getOptions(FileType type) {
    return options.computeIfAbsent(type.getName(), name -> {
      UpdateCopyrightsProvider provider = getProvider(type);
      return provider != null ? provider.getDefaultOptions() : new LanguageOptions();
    });
  }

  /** Adds the notice to [file] or brings it up to date; false when no updater of its type takes the file. */
  public boolean updateCopyright(VirtualFile file) throws Exception {
    UpdateCopyrightsProvider provider = getProvider(file.getFileType());
    if (provider == null) return false;
    UpdateCopyright updater = provider.createInstance(project, null, file, file.getFileType(), defaultCopyright);
    if (!updater.accept()) return false;
    updater.prepare();
    updater.complete();
    return true;
  }
}
