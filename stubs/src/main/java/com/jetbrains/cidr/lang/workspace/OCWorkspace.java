// Stand-in for the C/C++ engine's OCWorkspace: the resolve configurations that the project models give the project.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.toolchains.CidrFileSeparators;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service(Service.Level.PROJECT)
public final class OCWorkspace {
  private final Map<String, List<Configuration>> byClient = new ConcurrentHashMap<>();

  public static OCWorkspace getInstance(Project project) { return project.getService(OCWorkspace.class); }

  public List<OCResolveConfiguration> getConfigurations() {
    List<OCResolveConfiguration> all = new ArrayList<>();
    for (List<Configuration> list : byClient.values()) all.addAll(list);
    return all;
  }

  /** The configuration whose id is [id], or null. */
  public OCResolveConfiguration getConfigurationById(String id) {
    for (OCResolveConfiguration c : getConfigurations()) if (id.equals(c.getUniqueId())) return c;
    return null;
  }

  public List<OCResolveConfiguration> getConfigurations(String clientKey) {
    return new ArrayList<>(byClient.getOrDefault(clientKey, List.of()));
  }

  /** The source files that the configurations list, in their order. */
  public List<VirtualFile> getSourceFiles() {
    java.util.Set<String> urls = new java.util.LinkedHashSet<>();
    for (OCResolveConfiguration c : getConfigurations()) urls.addAll(((Configuration)c).sources.keySet());
    List<VirtualFile> result = new ArrayList<>();
    for (String url : urls) {
      VirtualFile file = com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(com.intellij.openapi.vfs.VfsUtilCore.urlToPath(url));
      if (file != null) result.add(file);
    }
    return result;
  }

  /** The configurations that hold [file] among their sources. */
  public List<OCResolveConfiguration> getConfigurationsForFile(VirtualFile file) {
    List<OCResolveConfiguration> result = new ArrayList<>();
    for (OCResolveConfiguration c : getConfigurations()) if (c.hasSourceFile(file)) result.add(c);
    return result;
  }

  public ModifiableModel getModifiableModel(String clientKey) { return getModifiableModel(clientKey, false); }

  /** A model of [clientKey]'s configurations; [clear] starts it empty instead of from the current ones. */
  public ModifiableModel getModifiableModel(String clientKey, boolean clear) {
    ModifiableModel model = new ModifiableModel(this, clientKey);
    if (!clear) for (Configuration c : byClient.getOrDefault(clientKey, List.of())) model.configurations.put(c.id, c.copy());
    return model;
  }

  /** Configurations being built for one client; commit puts them in place of the client's old ones. */
  public static final class ModifiableModel implements Disposable {
    private final OCWorkspace workspace;
    private final String clientKey;
    private final Map<String, Configuration> configurations = new LinkedHashMap<>();
    private boolean disposed;

    private ModifiableModel(OCWorkspace workspace, String clientKey) {
      this.workspace = workspace;
      this.clientKey = clientKey;
    }

    public OCResolveConfiguration.ModifiableModel addConfiguration(String id, String displayName, OCVariant variant,
                                                                   CidrFileSeparators separators) {
      Configuration configuration = new Configuration(id, displayName, variant);
      configurations.put(id, configuration);
      return configuration;
    }

    public OCResolveConfiguration.ModifiableModel getConfigurationById(String id) { return configurations.get(id); }

    public OCResolveConfiguration.ModifiableModel addConfiguration(String id, String displayName) {
      return addConfiguration(id, displayName, null, null);
    }

    public void removeConfiguration(OCResolveConfiguration.ModifiableModel configuration) {
      configurations.values().remove(configuration);
    }

    public void preCommit() { }

    public void commit() {
      if (disposed) throw new IllegalStateException("The model is disposed");
      workspace.byClient.put(clientKey, new ArrayList<>(configurations.values()));
      print();
    }

    /** Prints the committed configurations: each source file with its language, compiler and switches. */
    private void print() {
      System.out.println("[host] C/C++ model of " + clientKey + ": " + configurations.size() + " configuration(s)");
      for (Configuration c : configurations.values()) {
        System.out.println("[host]   " + c.displayName);
        for (Map.Entry<String, Settings> source : c.sources.entrySet()) {
          OCLanguageKind kind = c.sourceKinds.get(source.getKey());
          Settings language = c.languages.get(kind);
          CidrCompilerSwitches switches = source.getValue().switches != null ? source.getValue().switches : language == null ? null : language.switches;
          System.out.println("[host]     " + com.intellij.openapi.vfs.VfsUtilCore.urlToPath(source.getKey()) + " (" + kind + "): " +
                             (language == null || language.executable == null ? "" : language.executable + " ") + (switches == null ? "" : switches));
        }
      }
    }

    @Override
    public void dispose() { disposed = true; }
  }

  private static final class Settings implements OCCompilerSettings.ModifiableModel {
    OCCompilerKind kind;
    File executable;
    File workingDir;
    CidrCompilerSwitches switches;

    @Override public void setCompiler(OCCompilerKind kind, File executable, File workingDir) {
      this.kind = kind;
      this.executable = executable;
      this.workingDir = workingDir;
    }
    @Override public void setCompilerSwitches(CidrCompilerSwitches switches) { this.switches = switches; }
    @Override public OCCompilerKind getCompilerKind() { return kind; }
    @Override public File getCompilerExecutable() { return executable; }
    @Override public File getCompilerWorkingDir() { return workingDir; }
    @Override public CidrCompilerSwitches getCompilerSwitches() { return switches; }
  }

  private static final class Configuration implements OCResolveConfiguration, OCResolveConfiguration.ModifiableModel {
    final String id;
    final String displayName;
    final OCVariant variant;
    final Map<OCLanguageKind, Settings> languages = new LinkedHashMap<>();
    final Map<String, Settings> sources = new LinkedHashMap<>();
    final Map<String, OCLanguageKind> sourceKinds = new LinkedHashMap<>();

    @Override public String getUniqueId() { return id; }

    Configuration(String id, String displayName, OCVariant variant) {
      this.id = id;
      this.displayName = displayName;
      this.variant = variant;
    }

    Configuration copy() {
      Configuration c = new Configuration(id, displayName, variant);
      c.languages.putAll(languages);
      c.sources.putAll(sources);
      c.sourceKinds.putAll(sourceKinds);
      return c;
    }

    @Override public String getId() { return id; }

    public String getDisplayName() { return displayName; }

    @Override public OCCompilerSettings.ModifiableModel getLanguageCompilerSettings(OCLanguageKind kind) {
      return languages.computeIfAbsent(kind, k -> new Settings());
    }

    @Override public OCCompilerSettings.ModifiableModel addSource(String url, OCLanguageKind kind) {
      sourceKinds.put(url, kind);
      return sources.computeIfAbsent(url, u -> new Settings());
    }

    @Override public OCCompilerSettings.ModifiableModel addSource(VirtualFile file, OCLanguageKind kind) {
      return addSource(file.getUrl(), kind);
    }

    @Override public void removeSource(VirtualFile file) {
      sources.remove(file.getUrl());
      sourceKinds.remove(file.getUrl());
    }

    @Override public OCCompilerSettings getCompilerSettings(OCLanguageKind kind, VirtualFile file) {
      Settings own = file == null ? null : sources.get(file.getUrl());
      Settings language = languages.get(kind);
      if (own == null) return language;
      Settings merged = new Settings();
      merged.kind = language == null ? null : language.kind;
      merged.executable = language == null ? null : language.executable;
      merged.workingDir = language == null ? null : language.workingDir;
      merged.switches = own.switches != null ? own.switches : language == null ? null : language.switches;
      return merged;
    }

    @Override public boolean hasSourceFile(VirtualFile file) { return file != null && sources.containsKey(file.getUrl()); }
  }
}
