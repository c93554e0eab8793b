// Stand-in for the host platform's GeneralCommandLine: a command line run with ProcessBuilder.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

public class GeneralCommandLine {
  private String exePath;
  private final List<String> parameters = new ArrayList<>();
  private File workDirectory;
  private final Map<String, String> environment = new LinkedHashMap<>();
  private ParentEnvironmentType parentEnvironmentType = ParentEnvironmentType.CONSOLE;
  private Charset charset = StandardCharsets.UTF_8;
  private boolean redirectErrorStream;
  private File inputFile;

  public enum ParentEnvironmentType { NONE, SYSTEM, CONSOLE }

  public GeneralCommandLine() { }

  public GeneralCommandLine(String... command) { this(Arrays.asList(command)); }

  public GeneralCommandLine(List<String> command) {
    if (!command.isEmpty()) {
      exePath = command.get(0);
      parameters.addAll(command.subList(1, command.size()));
    }
  }

  public String getExePath() { return exePath; }

  public void setExePath(String exePath) { this.exePath = exePath; }

  public GeneralCommandLine withExePath(String exePath) { this.exePath = exePath; return this; }

  public void addParameter(String parameter) { parameters.add(parameter); }

  public void addParameters(String... params) { parameters.addAll(Arrays.asList(params)); }

  public void addParameters(List<String> params) { parameters.addAll(params); }

  public GeneralCommandLine withParameters(String... params) { addParameters(params); return this; }

  public GeneralCommandLine withParameters(List<String> params) { addParameters(params); return this; }

  public List<String> getParameters() { return parameters; }

  public File getWorkDirectory() { return workDirectory; }

  public void setWorkDirectory(String path) { workDirectory = path == null ? null : new File(path); }

  public void setWorkDirectory(File dir) { workDirectory = dir; }

  public GeneralCommandLine withWorkDirectory(String path) { setWorkDirectory(path); return this; }

  public GeneralCommandLine withWorkDirectory(File dir) { workDirectory = dir; return this; }

  public Path getWorkingDirectory() { return workDirectory == null ? null : workDirectory.toPath(); }

  public GeneralCommandLine withWorkingDirectory(Path dir) { workDirectory = dir == null ? null : dir.toFile(); return this; }

  public Map<String, String> getEnvironment() { return environment; }

  public GeneralCommandLine withEnvironment(Map<String, String> env) { if (env != null) environment.putAll(env); return this; }

  public GeneralCommandLine withEnvironment(String key, String value) { environment.put(key, value); return this; }

  public ParentEnvironmentType getParentEnvironmentType() { return parentEnvironmentType; }

  public GeneralCommandLine withParentEnvironmentType(ParentEnvironmentType type) { parentEnvironmentType = type; return this; }

  /** The environment the process inherits: the IDE's own, unless the parent environment is not passed. */
  public Map<String, String> getParentEnvironment() {
    return parentEnvironmentType == ParentEnvironmentType.NONE ? Map.of() : System.getenv();
  }

  public Map<String, String> getEffectiveEnvironment() {
    Map<String, String> env = new LinkedHashMap<>();
    if (parentEnvironmentType != ParentEnvironmentType.NONE) env.putAll(System.getenv());
    env.putAll(environment);
    return env;
  }

  public Charset getCharset() { return charset; }

  public void setCharset(Charset charset) { this.charset = charset; }

  public GeneralCommandLine withCharset(Charset charset) { this.charset = charset; return this; }

  public boolean isRedirectErrorStream() { return redirectErrorStream; }

  public void setRedirectErrorStream(boolean redirect) { redirectErrorStream = redirect; }

  public GeneralCommandLine withRedirectErrorStream(boolean redirect) { redirectErrorStream = redirect; return this; }

  public List<String> getCommandLineList(String exeName) {
    List<String> list = new ArrayList<>();
    list.add(exeName != null ? exeName : exePath);
    list.addAll(parameters);
    return list;
  }

  public String getCommandLineString() {
    return getCommandLineList(null).stream().map(s -> s.contains(" ") ? '"' + s + '"' : s).collect(Collectors.joining(" "));
  }

  public String getPreparedCommandLine() { return getCommandLineString(); }

  /** The file the process reads as its standard input, or null. */
  public File getInputFile() { return inputFile; }

  public GeneralCommandLine withInput(File file) { inputFile = file; return this; }

  public Process createProcess() throws ExecutionException {
    if (exePath == null || exePath.isEmpty()) throw new ExecutionException("Executable is not specified");
    ProcessBuilder builder = new ProcessBuilder(getCommandLineList(null));
    if (workDirectory != null) builder.directory(workDirectory);
    if (parentEnvironmentType == ParentEnvironmentType.NONE) builder.environment().clear();
    builder.environment().putAll(environment);
    builder.redirectErrorStream(redirectErrorStream);
    if (inputFile != null) builder.redirectInput(inputFile);
    try {
      return builder.start();
    }
    catch (IOException e) {
      throw new com.intellij.execution.process.ProcessNotCreatedException("Cannot run program \"" + exePath + "\": " + e.getMessage(), e, this);
    }
  }

  @Override public String toString() { return getCommandLineString(); }
}
