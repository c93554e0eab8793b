/*
 * Lets the user choose which SVD nodes stay active by mirroring the SvdRoot hierarchy as a
 * checkbox tree down to register level. showHideNodes builds the tree on the EDT and expands every
 * level except peripherals. If no file is loaded yet, it opens the file chooser before the dialog
 * appears, then blocks in DialogBuilder.show. Toolbar actions and the empty-text link either load
 * a file through loadFile or remove one through UnloadAction, and each keeps SvdRoot and the tree
 * model in step. After the dialog closes, findActive collects the checked nodes and
 * SvdRoot.setActive receives them.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.popup.util.PopupUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.ui.CheckboxTree
import com.intellij.ui.CheckedTreeNode
import com.intellij.ui.ScreenUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import java.awt.Dimension
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.swing.JComponent
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SvdShowHideDialog(private val mySvdRoot: SvdRoot, private val myProject: Project) {

  companion object {
    /**
     * The work runs on Dispatchers.Default. Callers pass an empty mutable set to receive the
     * active nodes, as showHideNodes does, and that caller ignores the Boolean result.
     */
    internal suspend fun findActive(nodes: MutableSet<SvdNode<*>>, parent: CheckedTreeNode): Boolean {
      return withContext(Dispatchers.Default, SvdShowHideDialogCompanionFindActiveClosure2(parent, nodes))
    }
  }

  /**
   * loadFile and UnloadAction treat the direct children of this root as file nodes: loadFile casts
   * each child's userObject to SvdFile.
   */
  private var myCheckedTreeRoot = CheckedTreeNode(mySvdRoot)
  private var myTree: CheckboxTree
  private var myToolbarComponent: JComponent? = null

  init {
    val renderer = SvdShowHideDialogClosure2()
    myTree = SvdShowHideDialogClosure(renderer, myCheckedTreeRoot)
  }

  /**
   * Recurses depth-first and seeds each checkbox from mySvdRoot.isActive. Children that are not
   * SvdNode are skipped, and recursion stops at SvdRegister, so anything below a register gets no
   * checkbox.
   */
  private fun addCheckedFolder(checkedParent: CheckedTreeNode, parent: SvdNode<*>) {
    // don't go below register
    return when (parent) {
      is SvdRegister -> {
      }
      else -> {
        parent.children.filterIsInstance<SvdNode<*>>().forEach {
          val checkedTreeNode = CheckedTreeNode(it)
          checkedTreeNode.isChecked = mySvdRoot.isActive(it)
          checkedParent.add(checkedTreeNode)
          addCheckedFolder(checkedTreeNode, it)
        }
      }
    }
  }

  suspend fun showHideNodes() {
    withContext(Dispatchers.EDT) {
      addCheckedFolder(myCheckedTreeRoot, mySvdRoot)
      myTree.setSelectionRow(0)

      // Expand everything except for peripherals
      TreeUtil.treePathTraverser(myTree)
        .forEach {
          val checkedNode = it.lastPathComponent as CheckedTreeNode
          // Peripherals stay collapsed, so at first the tree shows files and the levels above each
          // peripheral's registers.
          if (checkedNode.userObject !is SvdPeripheral) {
            myTree.expandPath(it)
          }
        }

      val scrollPane = ScrollPaneFactory.createScrollPane(myTree)
      val bounds = ScreenUtil.getMainScreenBounds()
      // For example, a 1920x1080 main screen gives the tree a 960x810 scroll pane.
      scrollPane.preferredSize = Dimension(bounds.width / 2, bounds.height * 3 / 4)
      val actionGroup = DefaultActionGroup()
      val loadAction = SvdShowHideDialogShowHideNodesLoadActionClosure2x1(this, this@SvdShowHideDialog,
                                                                          CLionExecutionBundle.message("svd.load.file"),
                                                                          CLionExecutionBundle.message("svd.load.hardware.definitions.description"),
                                                                          AllIcons.General.Add)
      val actionManager = ActionManager.getInstance()

      actionGroup.add(loadAction)
      actionGroup.add(UnloadAction())

      myTree.emptyText.apply {
        text = CLionExecutionBundle.message("svd.no.registers.loaded")
        // The link launches loadFile in this EDT scope with the current modality as context, so it
        // can run while the dialog is open.
        appendSecondaryText(CLionExecutionBundle.message("svd.load.file"),
                            SimpleTextAttributes.LINK_PLAIN_ATTRIBUTES) { e ->
          this@withContext.launch(ModalityState.current().asContextElement() + CoroutineName("Empty Svd Dialog Load File"),
                                  block = SvdShowHideDialogShowHideNodesClosure2x2x1(this@SvdShowHideDialog))
        }
      }

      // First time loading
      if (mySvdRoot.children.isEmpty()) {
        // Cancelling the chooser here throws CancellationException out of loadFile, which ends
        // showHideNodes before the dialog is ever shown.
        loadFile()
      }

      val builder = DialogBuilder()
      builder.addCloseButton()
      builder.setCenterPanel(scrollPane)
      builder.setTitle(CLionExecutionBundle.message("svd.select.peripherals.to.show"))
      builder.setPreferredFocusComponent(myTree)
      val toolbar = actionManager.createActionToolbar("toolbar", actionGroup, true)
      toolbar.targetComponent = myTree
      // loadFile anchors its "already loaded" balloon on this component. During the first-time
      // load above the field is still null, but the tree then has no file nodes, so that balloon
      // branch cannot be reached.
      myToolbarComponent = toolbar.component

      builder.setNorthPanel(myToolbarComponent!!)
      builder.setHelpId("toolwindows.peripheralview")
      // show returns only when the dialog closes, so the checkbox states are read after the user
      // is done.
      builder.show()

      val nodes = mutableSetOf<SvdNode<*>>()
      findActive(nodes, myCheckedTreeRoot)
      // However the dialog is closed, the checked set replaces the active nodes in SvdRoot.
      mySvdRoot.setActive(nodes)
    }
  }

  /**
   * Removes a top-level file from both the tree and SvdRoot. update enables it only when the
   * selected node holds an SvdFile.
   */
  private inner class UnloadAction : AnAction(CLionExecutionBundle.messagePointer("svd.unload.action"),
                                              CLionExecutionBundle.messagePointer("svd.unload.action.description"),
                                              AllIcons.General.Remove), DumbAware {
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

    override fun actionPerformed(e: AnActionEvent) {
      val path = myTree.selectionPath ?: return
      val checkedTreeNode = path.lastPathComponent as CheckedTreeNode
      val selected = checkedTreeNode.userObject
      if (selected !is SvdFile) return

      // The index must be taken before remove, because nodesWereRemoved reports the former
      // position. Removing the second of three files reports index 1.
      val index = myCheckedTreeRoot.getIndex(checkedTreeNode)
      myCheckedTreeRoot.remove(checkedTreeNode)
      myTree.removeSelectionPath(path)
      (myTree.model as DefaultTreeModel).nodesWereRemoved(myCheckedTreeRoot, intArrayOf(index), arrayOf<Any>(checkedTreeNode))
      // The tree is updated first and SvdRoot afterwards. If no SvdFile is selected, both steps
      // are skipped.
      mySvdRoot.unloadFile(selected)
    }

    override fun update(e: AnActionEvent) {
      val path = myTree.selectionPath
      val fileSelected = path != null && (path.lastPathComponent as CheckedTreeNode).userObject is SvdFile
      e.presentation.isEnabled = fileSelected
    }
  }

  internal suspend fun loadFile() {
    withContext(Dispatchers.EDT) {
      val descriptor = FileChooserDescriptorFactory.createSingleFileDescriptor()
        .withExtensionFilter(CLionExecutionBundle.message("svd.select.peripherals.filter"), "svd", "xml")
      // A cancelled chooser becomes a CancellationException, so the calling coroutine ends without
      // an error being logged.
      val file = FileChooser.chooseFile(descriptor, myProject, null)
                 ?: throw CancellationException("No Svd File Selected")
      try {
        val filePathName = file.path
        // First check if the selected file already exists
        var foundFile: CheckedTreeNode? = null
        var i = 0
        // Files are matched by VfsUtilCore.pathEqualsTo against each stored location, so choosing
        // the same file twice selects it instead of adding a duplicate.
        while (i < myCheckedTreeRoot.childCount && foundFile == null) {
          val fileCheckedNode = myCheckedTreeRoot.getChildAt(i) as CheckedTreeNode
          val svdFile = fileCheckedNode.userObject as SvdFile
          if (VfsUtilCore.pathEqualsTo(file, svdFile.location)) {
            foundFile = fileCheckedNode
          }
          i++
        }

        // If the selected file already exists, make it the selected entry.
        if (foundFile != null) {
          myTree.setSelectionPath(TreePath(arrayOf<Any>(myCheckedTreeRoot, foundFile)))
          return@withContext PopupUtil.showBalloonForComponent(
            myToolbarComponent!!,
            CLionExecutionBundle.message("the.file.s.is.already.loaded", filePathName),
            MessageType.INFO, false, null)
        }

        // Load the file and add it to the tree
        val svdFile = mySvdRoot.addFile(withContext(Dispatchers.IO, SvdShowHideDialogLoadFileSvdFileClosure2x1(file)), file.name, filePathName)
        // The file is handed over on Dispatchers.IO in the statement above, and addFile registers
        // it with SvdRoot before its subtree is mirrored here.
        val checkedFile = CheckedTreeNode(svdFile)
        addCheckedFolder(checkedFile, svdFile)
        // The node is appended last, so the inserted index is childCount - 1. With two files
        // already loaded, that index is 2.
        myCheckedTreeRoot.add(checkedFile)
        (myTree.model as DefaultTreeModel).nodesWereInserted(myCheckedTreeRoot, intArrayOf(myCheckedTreeRoot.childCount - 1))

        // Expand new node below file but not peripherals
        val filePath = TreePath(arrayOf(myCheckedTreeRoot, checkedFile))
        // Only paths under the new file are expanded, so the expansion state of other files is
        // left as the user set it.
        TreeUtil.treePathTraverser(myTree)
          .filter { filePath.isDescendant(it) }
          .filter {
            val checkedNode = it.lastPathComponent as CheckedTreeNode
            checkedNode.userObject !is SvdPeripheral
          }
          .forEach {
            myTree.expandPath(it)
          }

        myTree.selectionPath = filePath
      }
      catch (e: IOException) {
        // On an IOException nothing is added to the tree and the error is logged. A
        // CancellationException is not caught here and still propagates.
        Logger.getInstance(SvdShowHideDialog::class.java).error("Unexpected exception while reading ${file.canonicalPath}", e)
      }
    }
  }
}
