// Stand-in for the host platform's EnvReader: runs a shell that sources a script and reads the variables it leaves.
package com.intellij.util;

import com.intellij.openapi.util.Pair;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class EnvReader {
  private final long myTimeoutMillis;

  public EnvReader(long timeoutMillis) { myTimeoutMillis = timeoutMillis; }

  /** The variables after `sh` sources [file] (none: the plain shell), starting from [parentEnvironment]. */
  public Map<String, String> readShellEnv(Path file, Map<String, String> parentEnvironment) throws IOException {
    List<String> command = file == null ? List.of("/bin/sh", "-c", "env -0")
                                        : List.of("/bin/sh", "-c", ". \"$1\" >/dev/null 2>&1 && env -0", "sh", file.toString());
    return parse(run(command, env -> { if (parentEnvironment != null) env.putAll(parentEnvironment); }), "\0");
  }

  /** The output and variables after cmd runs the batch [file] with [args] (none: the plain shell). */
  public Pair<String, Map<String, String>> readBatOutputAndEnv(Path file, List<String> args, String shell,
                                                               Consumer<Map<String, String>> scriptEnvironmentProcessor) throws IOException {
    String call = file == null ? "set" : "call \"" + file + "\"" + (args == null ? "" : " " + String.join(" ", args)) + " && set";
    String output = run(List.of(shell, "/c", call), scriptEnvironmentProcessor);
    return Pair.create(output, parse(output, "\r?\n"));
  }

  /** The output and variables after PowerShell runs [file] with [args] (none: the plain shell). */
  public Pair<String, Map<String, String>> readPs1OutputAndEnv(Path file, List<String> args,
                                                               Consumer<Map<String, String>> scriptEnvironmentProcessor) throws IOException {
    String call = (file == null ? "" : "& '" + file + "'" + (args == null ? "" : " " + String.join(" ", args)) + "; ") +
                  "Get-ChildItem env: | ForEach-Object { \"$($_.Name)=$($_.Value)\" }";
    String output = run(List.of("powershell.exe", "-NoProfile", "-Command", call), scriptEnvironmentProcessor);
    return Pair.create(output, parse(output, "\r?\n"));
  }

  private String run(List<String> command, Consumer<Map<String, String>> envProcessor) throws IOException {
    ProcessBuilder builder = new ProcessBuilder(new ArrayList<>(command));
    builder.environment().clear();
    Map<String, String> env = new HashMap<>();
    if (envProcessor != null) envProcessor.accept(env);
    if (env.isEmpty()) env.putAll(System.getenv());
    builder.environment().putAll(env);
    builder.redirectErrorStream(false);
    Process process = builder.start();
    try {
      byte[] out = process.getInputStream().readAllBytes();
      if (!process.waitFor(myTimeoutMillis, TimeUnit.MILLISECONDS)) {
        process.destroyForcibly();
        throw new IOException("Timed out: " + String.join(" ", command));
      }
      if (process.exitValue() != 0) throw new IOException("Exit code " + process.exitValue() + ": " + String.join(" ", command));
      return new String(out, StandardCharsets.UTF_8);
    }
    catch (InterruptedException e) {
      process.destroyForcibly();
      throw new IOException(e);
    }
  }

  private static Map<String, String> parse(String output, String separator) {
    Map<String, String> result = new HashMap<>();
    for (String line : output.split(separator)) {
      int eq = line.indexOf('=');
      if (eq > 0) result.put(line.substring(0, eq), line.substring(eq + 1));
    }
    return result;
  }
}
