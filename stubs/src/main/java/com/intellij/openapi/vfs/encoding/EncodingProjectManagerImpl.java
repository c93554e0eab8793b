// Stand-in for the host platform's per-project encoding settings: one setting for new UTF-8 files, kept in memory.
package com.intellij.openapi.vfs.encoding;

import com.intellij.openapi.project.Project;

public class EncodingProjectManagerImpl {
  private boolean addBomForNewUtf8Files = false;

  public static EncodingProjectManagerImpl getInstance(Project project) { return project.getService(EncodingProjectManagerImpl.class); }

  public boolean shouldAddBOMForNewUtf8File() { return addBomForNewUtf8Files; }

  public void setBOMForNewUtf8Files(boolean add) { addBomForNewUtf8Files = add; }
}
