/*
 * Packs a directory on a Unix host into a gzip-compressed tar archive with the host's own tar
 * command, and unpacks such archives into a local directory. The public tar methods can first
 * build a list of text files, then pass it to the private tar method that assembles and runs the
 * command, and finally delete the list; the caller gets the archive name. Extraction goes through
 * the platform Decompressor. On Windows it holds back symlink entries until every other entry is
 * on disk, then turns each one into a file copy or a directory junction.
 */
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.OSAgnosticPathUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.util.io.Decompressor;
import com.jetbrains.cidr.cpp.ToolchainsBundle;
import com.jetbrains.cidr.toolchains.CidrToolsUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class TarUtil {
  /**
   * Test entry point that behaves like the full overload with pigz off and archive entries
   * relative to the directory.
   */
  @TestOnly
  public static @NotNull String tar(@NotNull HostMachine host,
                                    @NotNull String directoryPath,
                                    boolean syncOnlyTextFiles) throws IOException {
    return tar(host, directoryPath, syncOnlyTextFiles, false, false);
  }

  /**
   * Returns the archive's path on the host. The text-file list, if one was built, is deleted
   * whether or not tar succeeds.
   */
  public static @NotNull String tar(@NotNull HostMachine host,
                                    @NotNull String directoryPath,
                                    boolean syncOnlyTextFiles,
                                    boolean usePigz,
                                    boolean useAbsolutePaths) throws IOException {
    Path fileList = null;
    try {
      if (syncOnlyTextFiles) {
        // The list file is created in the host's temp directory and handed to filterTextFiles. The
        // path it returns is the one given to tar and deleted afterwards.
        fileList = Files.createTempFile(host.getTempDirectory(), "fileList", "txt");
        fileList = RemoteUtil.filterTextFiles(host, directoryPath, fileList, useAbsolutePaths, true);
      }
      String archive = CidrToolsUtil.generateTempFileName(host) + ".tar.gz";
      // Symlinks and hard links are only followed when this registry flag is set.
      boolean dereference = Registry.is("clion.remote.tar.dereference", false);
      tar(host, archive, directoryPath, dereference, fileList, usePigz, useAbsolutePaths);
      return archive;
    }
    catch (ExecutionException e) {
      // Callers only ever see IOException; the ExecutionException is converted here.
      throw e.toIOException();
    }
    finally {
      if (fileList != null) {
        FileUtil.delete(fileList);
      }
    }
  }

  private static void tar(@NotNull HostMachine host,
                          @NotNull String archiveName,
                          @NotNull String directoryPath,
                          boolean dereference,
                          @Nullable Path fileList,
                          boolean usePigz,
                          boolean useAbsolutePaths) throws ExecutionException {
    // Stops before launching tar if the current operation has been cancelled. The command built
    // below is for Unix tar only.
    ProgressManager.checkCanceled();
    CidrToolsUtil.assertUnixOnly(host.getOS());
    if (RemoteHostUtil.LOG.isDebugEnabled()) {
      RemoteHostUtil.LOG.debug("RemoteUtil: tar: " + directoryPath + " -> " + archiveName);
    }

    GeneralCommandLine command = new GeneralCommandLine("tar");
    command.addParameter("-c");
    // pigz is used only when the caller asks for it and the registry flag allows it; otherwise
    // tar's own -z gzip compression is used.
    if (usePigz && Registry.is("clion.remote.tar.use.pigz")) {
      command.addParameters("-I", "pigz");
    }
    else {
      command.addParameter("-z");
    }
    // f must come last in the flag group because tar takes the next argument, archiveName, as the
    // archive file. P keeps leading slashes of absolute names, and h stores the files that
    // symlinks point to rather than the links.
    command.addParameter(dereference ? "-hPf" : "-Pf");
    command.addParameter(archiveName);
    if (dereference) command.addParameter("--hard-dereference");
    command.setWorkDirectory(directoryPath);
    if (fileList != null) {
      // Names in the list are read by tar relative to the working directory set above.
      command.addParameter("--files-from=" + fileList);
    }
    else {
      // Without a list the whole directory is archived. Passing "." gives entries relative to it,
      // while the absolute path together with -P keeps full names such as /work/src/a.c.
      command.addParameter(useAbsolutePaths ? directoryPath : ".");
    }

    // The timeout is read from the registry and defaults to 240000.
    int timeout = Registry.intValue("clion.remote.tar.timeout", 240_000);
    ProcessOutput output = host.runProcess(command, timeout);
    // A timeout fails the call, but a nonzero exit code is only logged, so the archive name is
    // still returned.
    if (output.isTimeout()) {
      throw new ExecutionException(ToolchainsBundle.message("dialog.message.timeout", directoryPath));
    }
    else if (output.getExitCode() != 0) {
      RemoteHostUtil.LOG.warn(directoryPath + ": " + output.getExitCode() + ", " + output.getStderr());
    }
  }

  /**
   * Extract gzipped tar ({@code .tar.gz}) and return {@code false} if extraction was aborted
   */
  public static boolean decompress(@NotNull File archive, @NotNull File outputDir) throws IOException {
    // Any IOException from extraction is rethrown with a readable message, and the original is
    // kept as the cause.
    try {
      return decompressInternal(archive, outputDir);
    }
    catch (IOException e) {
      throw new IOException(ToolchainsBundle.message("remote.decompressor.error"), e);
    }
  }

  /**
   * Returns true unless the error handler records an abort. Entries skipped because of
   * cancellation do not change the result.
   */
  private static boolean decompressInternal(@NotNull File archive, @NotNull File outputDir) throws IOException {
    List<Decompressor.Entry> linksForPostProcessing = new ArrayList<>();
    DecompressorErrorHandler errorHandler = new DecompressorErrorHandler();
    // Files that already exist in outputDir are kept, and symlinks with absolute targets are
    // handled by the RELATIVIZE_ABSOLUTE policy.
    new Decompressor.Tar(archive)
      .overwrite(false)// do not re-write existing files
      .escapingSymlinkPolicy(Decompressor.EscapingSymlinkPolicy.RELATIVIZE_ABSOLUTE)
      .entryFilter(e -> {
        ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
        // Once the global indicator is cancelled, every remaining entry is filtered out, so
        // writing stops without an exception.
        if (indicator != null && indicator.isCanceled()) {
          return false;
        }
        else if (SystemInfo.isWindows && e.linkTarget != null) {
          linksForPostProcessing.add(e);
          return false;
        }
        return true;
      })
      .errorHandler((e, ex) -> errorHandler.handleError(e, ex))
      .extract(outputDir);

    boolean aborted = errorHandler.abortSelected();
    if (!aborted) {
      // At the end of un-tar, replace symlinks on Windows with file copies or directory junctions
      if (SystemInfo.isWindows){
        for (Decompressor.Entry link : linksForPostProcessing) {
          if (link.linkTarget == null) {
            continue;
          }
          // An absolute target such as /opt/lib/x.so loses its leading slash and maps to
          // outputDir/opt/lib/x.so. For link a/b/l with target ../c, the parts join to a/b/../c,
          // which normalizes to outputDir/a/c.
          String linkPath = OSAgnosticPathUtil.isAbsolute(link.linkTarget) ? link.linkTarget.substring(1) : resolveLinkTarget(link.name, link.linkTarget);
          Path outputRoot = outputDir.toPath().toAbsolutePath().normalize();
          Path linkTarget = outputRoot.resolve(linkPath).toAbsolutePath().normalize();
          try {
            // The check is made after normalization, so a target like ../../etc that climbs above
            // the output root is rejected.
            if (!linkTarget.startsWith(outputRoot)) {
              throw new IOException("Invalid symlink (points outside of output directory): " + link.name + " -> " + link.linkTarget);
            }
            Path linkFile = Decompressor.entryFile(outputDir.toPath(), link.name);
            // A regular-file target is copied into the link's place, with parent folders created
            // first. Anything else, including a missing target, becomes a junction.
            if (Files.isRegularFile(linkTarget)) {
              Path linkFileParent = linkFile.getParent();
              if (!Files.exists(linkFileParent)) {
                Files.createDirectories(linkFileParent);
              }
              Files.copy(linkTarget, linkFile, StandardCopyOption.REPLACE_EXISTING);
            } else {
              createWinJunctionDirectory(linkFile, linkTarget.toString());
            }
          } catch (IOException | ExecutionException e) {
            RemoteHostUtil.LOG.error("Cannot extract symbolic link", e);
            RemoteUtil.NOTIFICATION_GROUP.createNotification(
              ToolchainsBundle.message("remote.decompressor.error"),
              ToolchainsBundle.message("remote.decompressor.error.cant.extract.symbolic.link"),
              NotificationType.WARNING).notify(null);
          }
        }
      }
    }
    if (RemoteHostUtil.LOG.isDebugEnabled()) {
      RemoteHostUtil.LOG.debug("RemoteHost: decompression finished -> " + outputDir);
    }
    return !aborted;
  }

  @NotNull
  private static String resolveLinkTarget(@NotNull String link, @NotNull String target) {
    // assumption here is the link relative to the folder
    // therefore we get the parent folder of the link and join it with the target
    File parentFile = new File(link).getParentFile();
    // An entry at the top of the archive has no parent folder, so its target is used as it is.
    if (parentFile == null) {
      return target;
    }
    else {
      String path = FileUtil.join(parentFile.toString(), target);
      return path;
    }
  }

  /**
   * Creates the parent folders of linkFile, then runs mklink /J through cmd with the target in
   * Windows separator form. The outcome is checked with checkSuccess.
   */
  static void createWinJunctionDirectory(@NotNull Path linkFile, String path)
    throws IOException, ExecutionException {
    Path wd = linkFile.getParent();
    Files.createDirectories(wd);
    // create a directory junction at linkFile pointing to path
    GeneralCommandLine cmd = new GeneralCommandLine(
      "cmd", "/C", "mklink", "/J", linkFile.toString(), FileUtil.toSystemDependentName(path)
    );
    cmd.setWorkDirectory(wd.toString());
    ProcessOutput output = new CapturingProcessHandler(cmd).runProcess();
    output.checkSuccess(RemoteHostUtil.LOG);
  }
}
