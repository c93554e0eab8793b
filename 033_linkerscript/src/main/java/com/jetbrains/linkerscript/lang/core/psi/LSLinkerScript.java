/*
 * Root node of a parsed script, which exposes each kind of top-level command as its own list, with
 * each list non-null. Because the lists are split by type, the relative order of different command
 * kinds is lost across them. Code that needs every top-level child in source order should walk the
 * node's children rather than merge these lists.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LSLinkerScript extends LSElement {

  @NotNull
  List<LSEntryCommand> getEntryCommandList();

  @NotNull
  List<LSExprBase> getExprBaseList();

  @NotNull
  List<LSExternCommand> getExternCommandList();

  @NotNull
  List<LSGroupCommand> getGroupCommandList();

  @NotNull
  List<LSIncludeCommand> getIncludeCommandList();

  @NotNull
  List<LSInputCommand> getInputCommandList();

  @NotNull
  List<LSMemoryCommand> getMemoryCommandList();

  @NotNull
  List<LSOutputArchCommand> getOutputArchCommandList();

  @NotNull
  List<LSOutputCommand> getOutputCommandList();

  @NotNull
  List<LSOutputFormatCommand> getOutputFormatCommandList();

  @NotNull
  List<LSPhdrsCommand> getPhdrsCommandList();

  @NotNull
  List<LSRegionAliasCommand> getRegionAliasCommandList();

  @NotNull
  List<LSSearchDirCommand> getSearchDirCommandList();

  @NotNull
  List<LSSectionsCommand> getSectionsCommandList();

  @NotNull
  List<LSTargetCommand> getTargetCommandList();

  @NotNull
  List<LSVersionCommand> getVersionCommandList();

}
