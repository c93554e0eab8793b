/*
 * Shows a remote project tree inside the IDE's project view, with its id, title, icon, weight,
 * popup actions and drag-and-drop switch all read from `binding.model`. `ThinClientTreeModel`
 * holds the nodes, and `AsyncTreeModel` wraps it so a Swing tree can load them lazily.
 * `createComponent` must run first: it builds the tree, installs input handlers and publishes the
 * tree through `treeProperty`. Until then the refresh and update methods return early or reject.
 * Selection goes through tree visitors that expand ancestors before selecting. If a node cannot be
 * found, a file-based fallback is tried. A companion object decodes UI and registry strings from a
 * packed table on first use.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Implements `ProjectViewPaneWithAsyncSelect`, so selection requests return callbacks or promises
 * that finish once the async tree has loaded the path.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

  /**
   * Source of truth for nodes; `updateFromRoot` invalidates it and the refresh methods push
   * changed paths into it.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * Async wrapper that the tree actually displays; this pane is passed as its parent so the two
   * are disposed together.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created once on the first `createComponent` call and reused on later calls.
   */
  private var myPanel: JComponent? = null

  val model: ThinClientTreeModel
    get() = myTreeModel

  /**
   * Kept as a single instance so `createSelectInTarget` and the fallback in `selectCB` use the
   * same target.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  override fun getId(): String {
      return binding.model.id
  }

  override fun getWeight(): Int {
      return binding.model.weight
  }

  override fun getTitle(): String {
      return binding.model.name
  }

  override fun getIcon(): Icon {
      // Falls back to the standard project tool window icon when the model supplies no icon.
      return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * Every `supports*` override returns false, which turns off all the generic project-view options
   * that this pane cannot apply to remote nodes.
   */
  override fun supportsManualOrder(): Boolean {
      return false
  }

  override fun supportsAbbreviatePackageNames(): Boolean {
      return false
  }

  override fun supportsCompactDirectories(): Boolean {
      return false
  }

  override fun supportsFlattenModules(): Boolean {
      return false
  }

  override fun supportsHideEmptyMiddlePackages(): Boolean {
      return false
  }

  override fun supportsShowExcludedFiles(): Boolean {
      return false
  }

  override fun supportsShowLibraryContents(): Boolean {
      return false
  }

  override fun supportsShowModules(): Boolean {
      return false
  }

  override fun supportsFoldersAlwaysOnTop(): Boolean {
      return false
  }

  override fun supportsSortByType(): Boolean {
      return false
  }

  override fun supportsSortByTime(): Boolean {
      return false
  }

  /**
   * Builds the tree and its handlers only on the first call. Later calls just refresh the look of
   * the existing scroll pane, so listeners are never installed twice.
   */
  override fun createComponent(): JComponent {
      var tree = myTree
      if (tree == null) {
          tree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
          myTree = tree
          // Names the tree after the pane id plus a suffix taken from the string table.
          tree.setName(id + decryptString(1287546780, 1287523802, 91552810405575L.toInt()))
          // The root node is hidden, but root handles stay on so top-level nodes can still be
          // expanded.
          tree.setRootVisible(false)
          tree.setShowsRootHandles(true)
          TreeUtil.installActions(tree)
          ToolTipManager.sharedInstance().registerComponent(tree)
          // double click navigates to the selected node
          object : DoubleClickListener() {
              override fun onDoubleClick(event: MouseEvent): Boolean {
                  // Returns false when nothing is selected or the node cannot navigate, so the
                  // double click is not consumed and default tree handling still runs.
                  val node = TreeUtil.getLastUserObject(ThinClientProjectViewNode::class.java, tree.selectionPath) ?: return false
                  if (!node.canNavigate()) return false
                  node.navigate(true)
                  return true
              }
          }.installOn(tree)
          // Runs after `myTree` is assigned, because the shortcuts and drag-and-drop registration
          // both attach to that tree.
          initTreeHandlers()
          enableDnD()
          TreeUIHelper.getInstance().installTreeSpeedSearch(tree)

          // Published only after every handler is installed, so subscribers never receive a
          // half-set-up tree.
          treeProperty.set(tree)

          // selects the row under the cursor before the context menu opens
          tree.addMouseListener(object : MouseAdapter() {
              override fun mousePressed(e: MouseEvent) {
                  val source = e.component as? JTree ?: return
                  if (!SwingUtilities.isRightMouseButton(e)) return
                  val path = source.getClosestPathForLocation(e.x, e.y) ?: return
                  // Leaves the selection alone when the clicked row is already selected, so
                  // right-clicking inside a multi-selection keeps the whole selection for the
                  // popup.
                  if (!source.isPathSelected(path)) {
                      source.selectionPath = path
                  }
              }
          })

          // Uses the base class `tree` accessor, which returns the `myTree` set above; the popup
          // place name comes from the string table.
          PopupHandler.installPopupMenu(this.tree, binding.model.popupActionGroup, decryptString(1287546779, -1287536785, 91552810405575L.toInt()))
      }

      // A second call only updates the UI of the existing panel. The first call wraps the tree,
      // which is certainly non-null by then, in a scroll pane.
      myPanel?.let { SwingUtilities.updateComponentTreeUI(it) } ?: run {
          val pane = ScrollPaneFactory.createScrollPane(tree!!)
          myPanel = pane
      }

      return myPanel!!
  }

  override fun dispose() {
      // Clears the published tree before base disposal so listeners stop using it while it is
      // being torn down.
      treeProperty.set(null)
      super.dispose()
  }

  private fun initTreeHandlers() {
      // Escape action: it is enabled only while the cut marker holds entries. It clears them and
      // rebuilds from the root, so cut nodes lose their cut appearance.
      object : DumbAwareAction() {
        /**
         * Requires its update on the UI thread because it reads the shared cut marker state.
         */
        override fun getActionUpdateThread(): ActionUpdateThread {
            return ActionUpdateThread.EDT
        }

          override fun actionPerformed(e: AnActionEvent) {
              ThinClientCopyPasteProvider.cutMarker.clear()
              updateFromRoot()
          }

          override fun update(e: AnActionEvent) {
              e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
          }
      }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

      // Enter navigates to the selected node
      val enterHandler = object : DumbAwareAction() {
          override fun actionPerformed(e: AnActionEvent) {
              // `SELECTED_ITEM` is filled in `uiDataSnapshot` only when exactly one node is
              // selected, so Enter does nothing for an empty or multiple selection.
              val node = e.getData(PlatformCoreDataKeys.SELECTED_ITEM) as? ThinClientProjectViewNode ?: return
              if (node.canNavigate()) {
                  node.navigate(true)
              }
          }
      }
      enterHandler.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Adds the shared copy/cut/paste/delete provider plus selection data on top of whatever the base
   * pane contributes.
   */
  override fun uiDataSnapshot(sink: DataSink) {
      super.uiDataSnapshot(sink)
      sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
      sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
      sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
      sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)

      val allSelectedItems = getSelectedNodes()
      val files = getSelectedVirtualFiles()
      // `singleOrNull` publishes null for zero or several nodes. For example, two selected nodes
      // give null here while `SELECTED_ITEMS` holds both.
      sink.set(PlatformCoreDataKeys.SELECTED_ITEM, allSelectedItems.singleOrNull())
      sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, allSelectedItems)
      sink.set(CommonDataKeys.VIRTUAL_FILE, files.singleOrNull())
      // An empty file array becomes null, so actions see no files rather than an empty array.
      sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, files.ifEmpty { null })
  }

  /**
   * Drag and drop needs three things: a non-headless application, the model flag and a registry
   * flag. If any one is missing, nothing is registered.
   */
  override fun enableDnD() {
      if (application.isHeadlessEnvironment) {
          return
      }
      val enabled = binding.model.dndEnabled
      if (!enabled) {
          return
      }
      // The registry key name is read from the string table.
      val isDndRegistryEnabled = Registry.`is`(decryptString(-16715508, -16726773, 72924232980570L.toInt()))
      if (isDndRegistryEnabled) {
        val target = ThinClientDnDTarget(this)
        val source = ThinClientDnDSource(this)
        val manager = DnDManager.getInstance()
          // Source and target are both bound to `myTree`, which exists because `createComponent`
          // calls this after creating the tree.
          manager.registerSource(source, myTree)
          manager.registerTarget(target, myTree)
      }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
      return selectInTarget
  }

  /**
   * Calls the parameterless overload, which always saves and restores expanded paths, whatever
   * flag is passed.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
      return updateFromRoot()
  }

  fun updateFromRoot(): ActionCallback {
      // Rejects when the component has not been created yet, since there are no expanded paths to
      // keep and no tree to update.
      return if (myTree == null) {
          ActionCallback.REJECTED
      } else {
          // Expanded paths are saved before the model is invalidated and restored after, so a
          // rebuild does not collapse the user's tree.
          saveExpandedPaths()
          myTreeModel.invalidate()
          restoreExpandedPaths()
          ActionCallback.DONE
      }
  }

  fun updatePresentationsFromRoot() {
      if (myTree == null) {
          return
      }
      // Visits every node already loaded in the async model. Passing false for loading means
      // collapsed, unloaded branches are not fetched.
      myTreeModel.runOrInvokeLater {
        val toRefresh = mutableListOf<TreePath>()
          myAsyncTreeModel.accept(
              { path: TreePath? ->
                  toRefresh.add(path!!)
                  // Always continues, so the list ends up holding every loaded path, which is then
                  // refreshed in one call with structure set to false, meaning presentation only.
                  TreeVisitor.Action.CONTINUE
              },
              false
          ).onSuccess { path: TreePath? ->
              myTreeModel.refresh(toRefresh, false)
          }
      }
  }

  /**
   * Only the path where the visitor stops is refreshed; if the visit yields no path, nothing
   * happens. `structure` is passed through to the model's refresh.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
      myTreeModel.runOrInvokeLater {
          myAsyncTreeModel.accept(
              visitor,
              allowLoading
          ).onSuccess { path: TreePath? ->
              path?.let { myTreeModel.refresh(listOf(it), structure) }
          }
      }
  }

  /**
   * Holds the live tree between `createComponent` and `dispose`, and null outside that span.
   */
  val treeProperty = Property<JTree?>(null)

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
      selectCB(element, file, requestFocus)
  }

  /**
   * First tries the node's id. On failure it falls back to selecting by `file` through
   * `selectInTarget`. The callback ends done if either route succeeds and rejected otherwise.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
      val callback = ActionCallback()
      val delegate: Promise<TreePath>
      // A node without an id, or any other element, cannot be found by the id visitor.
      if (element is ThinClientProjectViewNode && element.id != null) {
          delegate = select(element.id, requestFocus)
      } else {
          // A cancelled promise sends control straight to the error branch below, which is where
          // the file fallback lives.
          delegate = Promises.cancelledPromise()
      }
      delegate.onSuccess { it: TreePath? -> callback.setDone() }
          .onError {
              // With no file there is nothing to fall back on, so the request is rejected.
              if (file != null) {
                  selectInTarget.selectIn(myProject, file, requestFocus)
                      .onSuccess { it: TreePath? -> callback.setDone() }
                      .onError { error: Throwable? -> callback.setRejected() }
              } else {
                  callback.setRejected()
              }
          }
      return callback
  }

  /**
   * Builds a visitor from the model and the node id, then goes through the general visitor-based
   * selection.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
      return select(
          visitor = ThinClientTreeVisitor(binding.model, id),
          requestFocus = requestFocus
      )
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
      // `promiseMakeVisible` expands ancestors as it walks the async tree. Selection and the
      // optional focus request happen only once a path is resolved.
      return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path: TreePath? ->
          if (path != null) {
              TreeUtil.selectPath(tree, path);
              if (requestFocus) {
                  tree.requestFocus()
              }
          }
      }
  }

  /**
   * Narrows the base pane's generic selection lookup to tree nodes and returns it as an array for
   * the data keys.
   */
  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  }

  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
      // Selected nodes that are not `ThinClientProjectViewNode`, or that have no virtual file, are
      // left out. The result may therefore be shorter than the selection, or empty.
      return getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile?.let { file -> file } }.toTypedArray()
  }

  companion object {
      /**
       * Packed entries filled by the initializer; entry `i` pairs with cache entry `i`.
       */
      private val encryptedStrings: Array<String?>
      /**
       * Decoding cache, empty at first and filled entry by entry by `decryptString`.
       */
      private val decryptedStrings: Array<String?>

      // Unpacks the string table: each block is a run of chunks, the first chunk length is given,
      // every following length is stored in the char after the chunk.
      init {
          // Holds 23 entries, which bounds every slot that `decryptString` may compute.
          val strings = arrayOfNulls<String>(23)
          var count = 0
          // Each pair gives a packed block and the length of its first chunk.
          for ((packed, firstLength) in listOf("" to 7, "" to 4)) {
              var chunkLength = firstLength
              // Starts at -1 so the increment at the top of the loop lands on 0. On later passes
              // the same increment skips the length char. For example, with a first length of 7,
              // chars 0–6 form the chunk, char 7 holds the next length, and the next chunk begins
              // at 8.
              var position = -1
              while (true) {
                  position++
                  val chars = packed.substring(position, position + chunkLength).toCharArray()
                  for (i in chars.indices) {
                      // The mask cycles with period 7 over the position within the chunk, so chars
                      // 0 and 7 share the same mask.
                      val mask = when (i % 7) {
                          0 -> 96
                          1 -> 74
                          2 -> 98
                          3 -> 119
                          4 -> 60
                          5 -> 119
                          else -> 3
                      }
                      // Each char is XORed with 22 XOR the positional mask. XOR is its own
                      // inverse, so the same step both packs and unpacks.
                      chars[i] = (chars[i].code xor (22 xor mask)).toChar()
                  }
                  // Entries are stored in order of appearance across both blocks, and `count` is
                  // the running slot index.
                  strings[count++] = String(chars).intern()
                  position += chunkLength
                  // The block ends when the next length position falls at or past its end.
                  if (position >= packed.length) {
                      break
                  }
                  chunkLength = packed[position].code
              }
          }
          // Assigned only after the whole table is built, so `decryptString` never sees a
          // half-filled table.
          encryptedStrings = strings
          decryptedStrings = arrayOfNulls(23)
      }

      // Decodes an entry of the string table once and caches the result.
      private fun decryptString(slotSeed: Int, keySeed: Int, mask: Int): String {
          // The slot is the low 16 bits of the two seeds XORed with a constant. Callers must pass
          // seeds that land inside the 23-entry table.
          val slot = (slotSeed xor mask xor 0x6958) and 0xffff
          if (decryptedStrings[slot] == null) {
              val chars = encryptedStrings[slot]!!.toCharArray()
              // The low byte of the first packed char picks an offset from a fixed 256-way table.
              // Only byte 255 reaches the default branch.
              val offset = when (chars[0].code and 0xff) {
                  0 -> 127
                  1 -> 90
                  2 -> 239
                  3 -> 33
                  4 -> 43
                  5 -> 235
                  6 -> 178
                  7 -> 191
                  8 -> 183
                  9 -> 229
                  10 -> 58
                  11 -> 230
                  12 -> 158
                  13 -> 67
                  14 -> 40
                  15 -> 125
                  16 -> 42
                  17 -> 65
                  18 -> 61
                  19 -> 89
                  20 -> 142
                  21 -> 180
                  22 -> 197
                  23 -> 110
                  24 -> 120
                  25 -> 95
                  26 -> 85
                  27 -> 190
                  28 -> 216
                  29 -> 187
                  30 -> 45
                  31 -> 241
                  32 -> 213
                  33 -> 210
                  34 -> 185
                  35 -> 103
                  36 -> 162
                  37 -> 126
                  38 -> 215
                  39 -> 11
                  40 -> 138
                  41 -> 244
                  42 -> 38
                  43 -> 23
                  44 -> 175
                  45 -> 13
                  46 -> 220
                  47 -> 227
                  48 -> 68
                  49 -> 201
                  50 -> 123
                  51 -> 171
                  52 -> 164
                  53 -> 59
                  54 -> 176
                  55 -> 46
                  56 -> 145
                  57 -> 56
                  58 -> 163
                  59 -> 79
                  60 -> 84
                  61 -> 202
                  62 -> 188
                  63 -> 25
                  64 -> 52
                  65 -> 245
                  66 -> 153
                  67 -> 251
                  68 -> 20
                  69 -> 100
                  70 -> 223
                  71 -> 71
                  72 -> 246
                  73 -> 87
                  74 -> 231
                  75 -> 10
                  76 -> 240
                  77 -> 88
                  78 -> 50
                  79 -> 155
                  80 -> 211
                  81 -> 55
                  82 -> 196
                  83 -> 136
                  84 -> 140
                  85 -> 169
                  86 -> 31
                  87 -> 132
                  88 -> 2
                  89 -> 109
                  90 -> 186
                  91 -> 104
                  92 -> 143
                  93 -> 134
                  94 -> 112
                  95 -> 141
                  96 -> 69
                  97 -> 49
                  98 -> 234
                  99 -> 75
                  100 -> 57
                  101 -> 161
                  102 -> 117
                  103 -> 177
                  104 -> 22
                  105 -> 21
                  106 -> 179
                  107 -> 250
                  108 -> 80
                  109 -> 144
                  110 -> 99
                  111 -> 63
                  112 -> 254
                  113 -> 248
                  114 -> 214
                  115 -> 3
                  116 -> 253
                  117 -> 119
                  118 -> 124
                  119 -> 36
                  120 -> 121
                  121 -> 53
                  122 -> 148
                  123 -> 86
                  124 -> 26
                  125 -> 208
                  126 -> 243
                  127 -> 226
                  128 -> 236
                  129 -> 28
                  130 -> 73
                  131 -> 41
                  132 -> 252
                  133 -> 224
                  134 -> 101
                  135 -> 173
                  136 -> 116
                  137 -> 5
                  138 -> 8
                  139 -> 130
                  140 -> 193
                  141 -> 192
                  142 -> 122
                  143 -> 115
                  144 -> 83
                  145 -> 189
                  146 -> 156
                  147 -> 218
                  148 -> 255
                  149 -> 29
                  150 -> 249
                  151 -> 217
                  152 -> 4
                  153 -> 47
                  154 -> 212
                  155 -> 92
                  156 -> 131
                  157 -> 74
                  158 -> 232
                  159 -> 150
                  160 -> 225
                  161 -> 30
                  162 -> 34
                  163 -> 135
                  164 -> 94
                  165 -> 152
                  166 -> 0
                  167 -> 54
                  168 -> 168
                  169 -> 133
                  170 -> 7
                  171 -> 111
                  172 -> 93
                  173 -> 105
                  174 -> 15
                  175 -> 44
                  176 -> 154
                  177 -> 160
                  178 -> 206
                  179 -> 170
                  180 -> 194
                  181 -> 172
                  182 -> 81
                  183 -> 91
                  184 -> 166
                  185 -> 62
                  186 -> 102
                  187 -> 139
                  188 -> 98
                  189 -> 198
                  190 -> 151
                  191 -> 66
                  192 -> 51
                  193 -> 209
                  194 -> 181
                  195 -> 222
                  196 -> 24
                  197 -> 97
                  198 -> 200
                  199 -> 82
                  200 -> 12
                  201 -> 129
                  202 -> 9
                  203 -> 159
                  204 -> 184
                  205 -> 64
                  206 -> 149
                  207 -> 182
                  208 -> 205
                  209 -> 146
                  210 -> 39
                  211 -> 203
                  212 -> 70
                  213 -> 207
                  214 -> 238
                  215 -> 114
                  216 -> 221
                  217 -> 72
                  218 -> 27
                  219 -> 108
                  220 -> 128
                  221 -> 19
                  222 -> 118
                  223 -> 165
                  224 -> 219
                  225 -> 137
                  226 -> 106
                  227 -> 76
                  228 -> 204
                  229 -> 199
                  230 -> 78
                  231 -> 16
                  232 -> 157
                  233 -> 167
                  234 -> 35
                  235 -> 147
                  236 -> 228
                  237 -> 247
                  238 -> 60
                  239 -> 237
                  240 -> 37
                  241 -> 107
                  242 -> 96
                  243 -> 195
                  244 -> 233
                  245 -> 174
                  246 -> 17
                  247 -> 1
                  248 -> 77
                  249 -> 32
                  250 -> 48
                  251 -> 18
                  252 -> 113
                  253 -> 242
                  254 -> 6
                  else -> 14
              }
              // The low byte and second byte of `keySeed` XOR `mask` seed two separate keys, one
              // for even positions and one for odd positions.
              val mixed = keySeed xor mask
              // Subtracting the offset wraps into 0–255. For example, a byte of 10 with offset 40
              // gives -30, which becomes 226.
              var evenKey = (mixed and 0xff) - offset
              if (evenKey < 0) {
                  evenKey += 256
              }
              var oddKey = ((mixed and 0xffff) ushr 8) - offset
              if (oddKey < 0) {
                  oddKey += 256
              }
              // Positions alternate between the two keys, so each key only ever sees every other
              // char.
              for (i in chars.indices) {
                  if (i % 2 == 0) {
                      chars[i] = (chars[i].code xor evenKey).toChar()
                      // After each char, its key is rotated right by 3 within a byte and XORed
                      // with the decoded char, so every char depends on the ones before it. For
                      // example, key 9 (00001001) rotates to 33 (00100001) before the XOR.
                      evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                  } else {
                      chars[i] = (chars[i].code xor oddKey).toChar()
                      oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                  }
              }
              // Cached and interned, so each slot is decoded at most once and repeated calls
              // return the same string instance.
              decryptedStrings[slot] = String(chars).intern()
          }
          return decryptedStrings[slot]!!
      }
  }
}
