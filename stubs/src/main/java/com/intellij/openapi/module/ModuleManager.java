// Stand-in for the host platform's ModuleManager: the modules of a project, kept in memory.
package com.intellij.openapi.module;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Service(Service.Level.PROJECT)
public final class ModuleManager {
  private final Project project;
  private final List<Module> modules = new CopyOnWriteArrayList<>();

  public ModuleManager(Project project) { this.project = project; }

  public static ModuleManager getInstance(Project project) { return project.getService(ModuleManager.class); }

  public Module[] getModules() { return modules.toArray(new Module[0]); }

  public Module findModuleByName(String name) {
    for (Module m : modules) if (m.getName().equals(name)) return m;
    return null;
  }

  /** Adds a module named [name] of the default type. */
  public Module newModule(String name) {
    Module module = new Module() {
      @Override public String getName() { return name; }
      @Override public Project getProject() { return project; }
    };
    modules.add(module);
    return module;
  }
}
