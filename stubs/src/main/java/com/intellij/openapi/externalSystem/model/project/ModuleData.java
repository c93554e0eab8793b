// Stand-in for the host platform's ModuleData: a module of an imported project.
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public class ModuleData {
  private final String myId;
  private final ProjectSystemId myOwner;
  private final String myModuleTypeId;
  private final String myExternalName;
  private final String myModuleFileDirectoryPath;
  private final String myLinkedExternalProjectPath;

  public ModuleData(String id, ProjectSystemId owner, String moduleTypeId, String externalName, String moduleFileDirectoryPath,
                    String externalConfigPath) {
    myId = id;
    myOwner = owner;
    myModuleTypeId = moduleTypeId;
    myExternalName = externalName;
    myModuleFileDirectoryPath = moduleFileDirectoryPath;
    myLinkedExternalProjectPath = externalConfigPath;
  }

  public String getId() { return myId; }

  public ProjectSystemId getOwner() { return myOwner; }

  public String getModuleTypeId() { return myModuleTypeId; }

  public String getExternalName() { return myExternalName; }

  public String getInternalName() { return myExternalName; }

  public String getModuleFileDirectoryPath() { return myModuleFileDirectoryPath; }

  public String getLinkedExternalProjectPath() { return myLinkedExternalProjectPath; }

  @Override public String toString() { return myExternalName; }

  /** A copy of this module data under another name. */
  public ModuleData withName(String name) {
    return new ModuleData(myId, myOwner, myModuleTypeId, name, myModuleFileDirectoryPath, myLinkedExternalProjectPath);
  }
}
