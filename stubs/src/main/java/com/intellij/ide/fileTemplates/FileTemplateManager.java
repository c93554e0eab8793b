// Stand-in for the host platform's FileTemplateManager: finds the templates that plug-ins ship on the class path
// (fileTemplates/j2ee/NAME.ft for the j2ee ones, fileTemplates/internal/NAME.ft for the internal ones).
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FileTemplateManager {
  private static final FileTemplateManager INSTANCE = new FileTemplateManager();

  public static FileTemplateManager getInstance(Project project) { return INSTANCE; }

  public static FileTemplateManager getDefaultInstance() { return INSTANCE; }

  /** The j2ee template [name]; fails when no plug-in ships it. */
  public FileTemplate getJ2eeTemplate(String name) { return load("fileTemplates/j2ee/", name); }

  public FileTemplate getInternalTemplate(String name) { return load("fileTemplates/internal/", name); }

  /** The properties every template gets: user name and date. */
  public Properties getDefaultProperties() {
    Properties properties = new Properties();
    properties.setProperty("USER", System.getProperty("user.name", ""));
    properties.setProperty("DATE", java.time.LocalDate.now().toString());
    return properties;
  }

  private static FileTemplate load(String folder, String name) {
    String path = folder + name + ".ft";
    try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
      InputStream stream = in != null ? in : FileTemplateManager.class.getClassLoader().getResourceAsStream(path);
      if (stream == null) throw new IllegalStateException("no file template " + path);
      try (stream) {
        return new FileTemplate(name, new String(stream.readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    catch (IOException e) {
      throw new IllegalStateException("cannot read file template " + path, e);
    }
  }
}
