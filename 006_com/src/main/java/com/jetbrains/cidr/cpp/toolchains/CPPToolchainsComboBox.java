/*
 * Combo box for picking a toolchain by name. Its first entry is a null item meaning "use the
 * default toolchain", followed by one item per name in `myCurrentToolchainNames`. It follows
 * unsaved edits in the toolchains settings through an application message-bus subscription.
 * Renames and list changes rebuild the items while keeping the selection on the same toolchain.
 * The rename map and renamed index are set only for the duration of `updateToolchains` or
 * `renameToolchain` and cleared in finally, so `resetToolchains` sees them only then. `dispose`
 * must be called to drop the subscription.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.StatusText;
import com.jetbrains.cidr.cpp.ToolchainsBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class CPPToolchainsComboBox extends ComboBox<CPPToolchainsComboBox.ToolchainItem> implements Disposable {

  private final CPPToolchainsConfigurable.Listener myToolchainsConfigurableListener;
  private final MessageBusConnection myConnection;
  /**
   * Old-to-new name map; non-null only while `updateToolchains` runs.
   */
  private Map<String, String> myToolchainRenames = null;
  /**
   * Index into `myCurrentToolchainNames` (combo index minus one) of the toolchain being renamed;
   * -1 outside `renameToolchain`.
   */
  private int myRenamedToolchainIndex = -1;
  private List<String> myCurrentToolchainNames;

  public CPPToolchainsComboBox() {
    // Fills the items from saved toolchains before the listener exists, with no renames to apply.
    updateToolchains(CPPToolchains.getInstance().getToolchains(), ContainerUtil.emptyList());
    setMinimumAndPreferredWidth(0);

    myToolchainsConfigurableListener = new CPPToolchainsConfigurable.Listener() {
      @Override
      public void toolchainsChanged(@NotNull List<CPPToolchains.Toolchain> newToolchains, @NotNull List<Pair<String, String>> renames) {
        updateToolchains(newToolchains, renames);
      }

      @Override
      public void toolchainRenamed(int index, @NotNull String newName) {
        renameToolchain(index, newName);
      }

      @Override
      public void toolchainsApplied() {
      }
    };

    myConnection = ApplicationManager.getApplication().getMessageBus().connect();
    myConnection.subscribe(CPPToolchainsConfigurable.TOPIC, myToolchainsConfigurableListener);
  }

  @Override
  public void dispose() {
    myConnection.disconnect();
  }

  @Nullable
  public String getToolchainName() {
    // Null both when nothing is selected and when the default entry is selected.
    ToolchainItem selectedItem = (ToolchainItem)getSelectedItem();
    return selectedItem == null ? null : selectedItem.name;
  }

  @TestOnly
  public void setToolchainName(@Nullable final String name) {
    // `indexOf(null)` finds the default entry at 0; an unknown name gives -1, which clears the
    // selection.
    setSelectedIndex(getToolchainsComboBoxNames().indexOf(name));
  }

  @NotNull
  @TestOnly
  public List<String> getToolchainsComboBoxNames() {
    List<String> res = new ArrayList<>();
    for (int i = 0; i < getItemCount(); i++) {
      res.add(getItemAt(i).name);
    }
    return res;
  }

  /**
   * Rebuilds with the given selection, then replays pending edits from the settings panel if it is
   * open.
   */
  public void reset(@Nullable String currentSelectedToolchain) {
    resetToolchains(currentSelectedToolchain);
    updateFromToolchainsPanel(getToolchainsPanel());
  }

  @Nullable
  protected CPPToolchainsPanel getToolchainsPanel() {
    return CPPToolchainsUIUtils.getToolchainsPanelIfOpen();
  }

  public void updateFromToolchainsPanel(@Nullable CPPToolchainsPanel toolchainsPanel) {
    if (toolchainsPanel != null) {
      toolchainsPanel.deliverCurrentToolchainChanges(myToolchainsConfigurableListener);
    }
  }

  public void update() {
    resetToolchains(getToolchainName());
  }

  protected void updateToolchains(List<CPPToolchains.Toolchain> toolchains, List<Pair<String, String>> renames) {
    myToolchainRenames = ContainerUtil.map2Map(renames);
    try {
      // A mutable copy, because `renameToolchain` writes into it by index.
      myCurrentToolchainNames = new ArrayList<>(ContainerUtil.map(toolchains, CPPToolchains.Toolchain::getName));
      update();
    }
    finally {
      myToolchainRenames = null;
    }
  }

  private void renameToolchain(int index, @NotNull String newName) {
    try {
      myRenamedToolchainIndex = index;
      // The index must be within the current name list, or this throws before the combo changes.
      myCurrentToolchainNames.set(index, newName);
      update();
    }
    finally {
      myRenamedToolchainIndex = -1;
    }
  }

  private void resetToolchains(@Nullable String currentSelectedToolchain) {
    // The leading null makes combo index i correspond to name index i-1.
    final List<String> toolchainNames = ContainerUtil.prepend(myCurrentToolchainNames, (String)null);
    final List<ToolchainItem> items = ContainerUtil.map(toolchainNames, ToolchainItem::new);

    ToolchainItem toSelect;
    final int currentSelectedIndex = getSelectedIndex();
    final int renamedIndex = myRenamedToolchainIndex;
    // If the selected entry is the renamed one, its item at the same position is selected
    // directly; e.g. renaming name 2 while combo index 3 is selected keeps index 3.
    if (renamedIndex > -1 && renamedIndex == currentSelectedIndex - 1) {
      toSelect = items.get(renamedIndex + 1);
    }
    else {
      if (myToolchainRenames != null) {
        final String newNameOfSelectedToolchain = myToolchainRenames.get(currentSelectedToolchain);
        if (newNameOfSelectedToolchain != null) {
          currentSelectedToolchain = newNameOfSelectedToolchain;
        }
      }

      // The selection is compared by name, so a null name matches the default entry at 0.
      int foundIndex = toolchainNames.indexOf(currentSelectedToolchain);
      if (foundIndex > -1) {
        // name is found
        if (renamedIndex > -1 && currentSelectedIndex > -1 && currentSelectedIndex < toolchainNames.size()) {
          foundIndex = currentSelectedIndex;
        }
        toSelect = items.get(foundIndex);
      }
      else {
        // A name missing from the list stays selected as a standalone item, which the renderer
        // shows as not found.
        toSelect = new ToolchainItem(currentSelectedToolchain);
      }
    }

    CPPToolchainsUIUtils.setComboBoxModelItems(this, toSelect, items, ToolchainItem::new);

    // The first name is the default toolchain; null when there are none.
    final String defaultToolchainName = ContainerUtil.getFirstItem(myCurrentToolchainNames);
    final String defaultToolchainTitle = defaultToolchainName == null
                                         ? null
                                         : defaultToolchainName.equalsIgnoreCase(CPPToolchains.Toolchain.getDefault())
                                           ? ToolchainsBundle.message("cpp.toolchains.use.default.whenItsCalledDefault")
                                           : ToolchainsBundle.message("cpp.toolchains.use.default");

    // Includes null, so only real names absent from the list are flagged.
    final Set<String> existingToolcnainNames = new HashSet<>(toolchainNames);
    setRenderer(new ColoredListCellRenderer<>() {
      @Override
      protected void customizeCellRenderer(@NotNull JList<? extends ToolchainItem> list,
                                           ToolchainItem item,
                                           int index,
                                           boolean selected,
                                           boolean hasFocus) {
        @NlsSafe final String toolchainName = item.name;

        // The null entry reads as an error when no toolchains exist; otherwise it shows the
        // default title followed by the actual default name.
        if (toolchainName == null) {
          if (defaultToolchainTitle == null) {
            append(ToolchainsBundle.message("cpp.toolchains.empty"), SimpleTextAttributes.ERROR_ATTRIBUTES);
          }
          else {
            append(defaultToolchainTitle, SimpleTextAttributes.REGULAR_ATTRIBUTES);
            append("  ");
            append(defaultToolchainName, StatusText.DEFAULT_ATTRIBUTES);
          }
        }
        else if (!existingToolcnainNames.contains(toolchainName)) {
          append(ToolchainsBundle.message("cpp.toolchains.combobox.toolchainNotFound", toolchainName), SimpleTextAttributes.ERROR_ATTRIBUTES);
        }
        else if (!CPPToolchainsComboBox.this.isEnabled()) {
          append(toolchainName, StatusText.DEFAULT_ATTRIBUTES);
        }
        else {
          append(toolchainName);
        }
      }
    });
  }

  public static class ToolchainItem {

    @Nullable
    @NlsSafe
    private final String name;

    public ToolchainItem(@Nullable String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      // A null name prints as "null".
      return String.valueOf(name);
    }
  }
}
