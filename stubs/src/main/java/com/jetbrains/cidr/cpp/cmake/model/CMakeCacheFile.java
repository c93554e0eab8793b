// Stand-in for the CMake engine's CMakeCacheFile: the NAME:TYPE=VALUE entries of a CMakeCache.txt.
package com.jetbrains.cidr.cpp.cmake.model;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class CMakeCacheFile {
  private final Map<String, Variable> variables = new LinkedHashMap<>();

  public CMakeCacheFile(File file, String charsetName) {
    try {
      for (String line : Files.readAllLines(file.toPath(), Charset.forName(charsetName))) {
        if (line.startsWith("#") || line.startsWith("//")) continue;
        int eq = line.indexOf('=');
        if (eq < 0) continue;
        String key = line.substring(0, eq);
        int colon = key.indexOf(':');
        String name = colon < 0 ? key : key.substring(0, colon);
        variables.put(name, new Variable(name, colon < 0 ? null : key.substring(colon + 1), line.substring(eq + 1)));
      }
    }
    catch (IOException ignored) {
      // no cache yet: no variables
    }
  }

  public CMakeCacheFile(java.nio.file.Path file, String charsetName) { this(file.toFile(), charsetName); }

  public Variable getVariable(String name) { return variables.get(name); }

  public record Variable(String name, String type, String value) {
    public String getValue() { return value; }

    /** True for CMake's "not found" value (NAME-NOTFOUND). */
    public boolean isNotFound() { return value == null || value.endsWith("-NOTFOUND") || value.equals("NOTFOUND"); }
  }
}
