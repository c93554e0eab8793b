// Stand-in for the Docker plug-in's RemoteDockerRuntimeUtil: copies a file out of a container as a tar archive.
package com.intellij.docker.utils;

import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime;
import com.intellij.docker.remoteRunRuntime.WrappedNotFoundException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.Consumer;

public final class RemoteDockerRuntimeUtil {
  private RemoteDockerRuntimeUtil() { }

  /** Hands a tar archive of [path] in [containerId] ("docker cp") to [consumer], as a temporary file. */
  public static void download(String containerId, String path, String accountName, Consumer<java.io.File> consumer) throws IOException {
    Process process;
    try {
      process = new RemoteDockerRuntime(accountName).commandLine(List.of("cp", containerId + ":" + path, "-")).createProcess();
    }
    catch (com.intellij.execution.ExecutionException e) {
      throw new IOException(e);
    }
    java.nio.file.Path archive = java.nio.file.Files.createTempFile("docker-cp", ".tar");
    try {
      try (InputStream in = process.getInputStream()) {
        java.nio.file.Files.copy(in, archive, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      }
      try {
        if (process.waitFor() != 0) throw new WrappedNotFoundException(containerId + ":" + path);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new IOException(e);
      }
      consumer.accept(archive.toFile());
    }
    finally {
      java.nio.file.Files.deleteIfExists(archive);
    }
  }
}
