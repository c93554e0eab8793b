// Stand-in for the host platform's InspectionProfileImpl: the inspections that the plug-ins register, each enabled as
// its registration says (enabledByDefault).
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.List;
import stubs.host.Extension;
import stubs.host.Host;

public class InspectionProfileImpl implements com.intellij.codeInspection.InspectionProfile {
  private final String myName;

  public InspectionProfileImpl(String name) { myName = name; }

  private final java.util.Set<String> myDisabledTools = java.util.concurrent.ConcurrentHashMap.newKeySet();

  public String getName() { return myName; }

  /** Turns the inspection [toolShortName] off or back on, and tells the profile's listeners. */
  @Override public void setToolEnabled(String toolShortName, boolean enabled, Project project) {
    if (enabled ? myDisabledTools.remove(toolShortName) : myDisabledTools.add(toolShortName)) {
      project.getMessageBus().syncPublisher(com.intellij.profile.ProfileChangeAdapter.TOPIC).profileChanged(this);
    }
  }

  @Override public boolean isToolEnabled(String toolShortName) { return !myDisabledTools.contains(toolShortName); }

  public List<Tools> getAllEnabledInspectionTools(Project project) {
    List<Tools> result = new ArrayList<>();
    for (String ep : new String[]{"com.intellij.localInspection", "com.intellij.globalInspection"}) {
      for (Extension ext : Host.records(ep)) {
        if (!"true".equals(ext.attr("enabledByDefault")) || ext.getClassName() == null) continue;
        try {
          if (!InspectionProfileEntry.class.isAssignableFrom(Class.forName(ext.getClassName(), false, ext.getPlugin().getLoader()))) continue;
        }
        catch (ClassNotFoundException e) {
          continue;
        }
        result.add(new Tools(new InspectionToolWrapper(ext, project)));
      }
    }
    return result;
  }
}
