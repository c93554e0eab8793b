/*
 * UI helpers for the C/C++ toolchain settings. They recognise CMake and gdb paths supplied by a
 * toolset, build smaller error text and coloured HTML spans, and fill combo boxes. They also wire
 * browse buttons, including WSL paths and macOS .app bundles, and bind the toolchain combo box to
 * string properties. addChecker returns a debounced Runnable that must run on the event dispatch
 * thread: each call cancels the previous check, prepares state on the EDT, runs the background
 * part after a delay and applies the result back on the EDT. The GraphProperty binding syncs combo
 * and property both ways, using two guards that stop the updates from feeding back.
 */
@file:JvmName("CPPToolchainsUIUtils")

package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.wsl.ui.browseWslPath
import com.intellij.ide.DataManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.util.AbstractProgressIndicatorBase
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.ColorUtil
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.TextAccessor
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.MutableProperty
import com.intellij.ui.dsl.builder.Row
import com.intellij.util.Alarm
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.text.nullize
import com.intellij.util.ui.UIUtil
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.toolchains.OSType
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls
import java.awt.event.ActionListener
import java.awt.event.ItemEvent
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Function
import javax.swing.Icon
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JTextField
import kotlin.reflect.KMutableProperty0

private val ERROR_TEXT_ATTRIBUTES = smallerTextAttributes(SimpleTextAttributes.ERROR_ATTRIBUTES)

private val TEST_TOOLCHAINS_KEY = Key.create<CPPToolchainsPanel>("clion.toolchains.test.configurable")

// Remote-like toolsets provide CMake at the fixed system location
fun CPPToolSet.isToolSetCMake(cmakeExecutable: File?): Boolean {
  // Only remote-like toolset kinds qualify, and a null file never matches.
  return kind.isRemoteLike && cmakeExecutable != null && FileUtil.pathsEqual("/usr/bin/cmake", cmakeExecutable.path)
}

val CPPToolSet.toolSetCMakeTitle: String
  get() = ToolchainsBundle.message("cpp.toolchains.toolset.cmake.title", name)

fun CPPToolSet.isToolSetGdb(gdbExecutable: File?): Boolean {
  // Both sides are normalized, so /usr/./bin/gdb equals /usr/bin/gdb; a null gdbPath never equals
  // a non-null file.
  return gdbExecutable != null && gdbExecutable.normalize() == gdbPath?.normalize()
}

val CPPToolSet.toolSetGdbTitle: String
  get() = ToolchainsBundle.message("cpp.toolchains.toolset.gdb.title", name)

fun showLLDBFirst(osType: OSType): Boolean = osType == OSType.MAC

@Deprecated("use runChecker")
@ApiStatus.Obsolete
fun <StateT> addChecker(
  disposable: Disposable,
  checker: Checker<StateT>,
  setProgressIcon: (Icon?) -> Unit,
  confirmCheck: () -> Boolean = { true },
): Runnable {
  // Requests run on a pooled thread, and the Alarm is bound to the same disposable as the
  // indicator cleanup below.
  val alarm = Alarm(Alarm.ThreadToUse.POOLED_THREAD, disposable)
  var currentIndicator = AbstractProgressIndicatorBase()
  // The lambda reads the variable at disposal time, so whichever check is current then gets
  // cancelled.
  Disposer.register(disposable) { currentIndicator.cancel() }
  val runnable = Runnable {
    ThreadingAssertions.assertEventDispatchThread()
    // Cancelling first means a slower earlier check can never apply a stale result after this one
    // starts.
    currentIndicator.cancel()
    if (!confirmCheck()) return@Runnable
    val localIndicator = AbstractProgressIndicatorBase()
    // Each run captures its own indicator, so a later call invalidates this run's background work
    // and its EDT apply step.
    currentIndicator = localIndicator
    val state = checker.prepareOnAWT()
    setProgressIcon(AnimatedIcon.Default())
    // Delayed by 300 ms, so rapid repeated calls each cancel the one before and only the latest
    // runs to completion.
    alarm.addRequest(
      {
        if (localIndicator.isCanceled) return@addRequest
        try {
          ProgressManager.getInstance().executeProcessUnderProgress({ checker.runInBackground(state) }, localIndicator)
          UIUtil.invokeLaterIfNeeded {
            if (!localIndicator.isCanceled) {
              setProgressIcon(null)
              checker.applyOnAWT(state)
            }
          }
        }
        catch (e: ProcessCanceledException) {
        }
      },
      300)
  }
  return runnable
}

/**
 * Only the background and foreground colours become span attributes; style flags such as bold are
 * not carried over.
 */
internal fun HtmlBuilder.append(text: String, attributes: SimpleTextAttributes) {
  var span = HtmlChunk.span()
    .addText(text)
  attributes.bgColor?.let { span = span.attr("bgcolor", ColorUtil.toHtmlColor(it)) }
  attributes.fgColor?.let { span = span.attr("fgcolor", ColorUtil.toHtmlColor(it)) }
  append(span)
}

@Nls
fun getNotFoundMessage(isBundled: Boolean, isFromToolset: Boolean): String =
  when {
    isFromToolset -> ToolchainsBundle.message("cpp.toolchains.package.not.found.install")
    isBundled -> ToolchainsBundle.message("cpp.toolchains.environment.not.supported")
    else -> ToolchainsBundle.message("cpp.toolchains.not.found")
  }

internal fun smallerTextAttributes(attributes: SimpleTextAttributes) =
  attributes.derive(attributes.style or SimpleTextAttributes.STYLE_SMALLER, null, null, null)

fun getERROR_TEXT_ATTRIBUTES(): SimpleTextAttributes {
  return ERROR_TEXT_ATTRIBUTES
}

fun setComboboxEmptyText(f: JComboBox<Any>, text: String) {
  // Assumes the combo box editor component is a JBTextField; any other editor fails the cast.
  val textField: JBTextField = f.editor.editorComponent as JBTextField
  textField.emptyText.setText(text)
}

internal fun <T> setComboBoxModelItems(comboBox: ComboBox<T>,
                                       currentItem: T,
                                       availableItems: List<T>,
                                       prototypeItemFactory: Function<String, T>) {
  // A current item missing from the list is appended at the end, so it can still be selected
  // below.
  val myAvailableItems = if (availableItems.contains(currentItem)) availableItems.toMutableList() else availableItems + currentItem
  comboBox.model = CollectionComboBoxModel(myAvailableItems)
  val prototypeLength = 15
  // The preferred width is capped at 15 characters: items "gcc" and "clang-15" give 8, hence
  // "AAAAAAAA". Null items count as length 0, and the list is never empty because the current item
  // is always in it.
  val maxLength: Int = Math.min(prototypeLength, myAvailableItems.asSequence().map { it?.toString()?.length ?: 0 }.maxOrNull() ?: prototypeLength)
  comboBox.prototypeDisplayValue = prototypeItemFactory.apply(StringUtil.repeat("A", maxLength))
  comboBox.selectedItem = currentItem
}

fun getTEST_TOOLCHAINS_KEY(): Key<CPPToolchainsPanel> {
  return TEST_TOOLCHAINS_KEY
}

fun getToolchainsPanelIfOpen(): CPPToolchainsPanel? {
  val application = ApplicationManager.getApplication()
  // In unit test mode, a panel stored on the application under the test key takes precedence over
  // the Settings lookup.
  if (application.isUnitTestMode) {
    val panel = application.getUserData(TEST_TOOLCHAINS_KEY)
    if (panel != null) return panel
  }
  // Returns null when no Settings dialog is in the data context, the found configurable is not the
  // toolchains one, or its panel is not yet initialized.
  val settings = Settings.KEY.getData(DataManager.getInstance().dataContext)
  return (settings?.find("CPPToolchains") as? CPPToolchainsConfigurable)?.getPanelIfInitialized()
}

fun getBrowseWslDistributionAction(
  field: JTextField,
  getToolSet: () -> CPPToolSet,
  onFileChosen: ((File) -> Unit)?
): ActionListener {
  // The field must be a JBTextField; any other JTextField fails this cast.
  val component = field as JBTextField

  val textAccessor = object : TextAccessor {
    override fun getText(): String = component.text

    override fun setText(text: String) {
      component.text = text
      // Fires the callback whenever the WSL browser writes a chosen path through this accessor.
      onFileChosen?.invoke(File(text))
    }
  }

  return ActionListener {
    val wsl = getToolSet() as? WSL
    // Does nothing unless the current toolset is WSL with a distribution set.
    val dist = wsl?.wslDistribution ?: return@ActionListener
    browseWslPath(textAccessor, dist, component)
  }
}

internal fun <Comp : JComponent> addComponentBrowseListener(
  field: ComponentWithBrowseButton<Comp>,
  title: () -> String,
  executable: Boolean,
  expectedExecutableName: String? = null,
  editable: Boolean = true,
  osType: OSType = OSType.getCurrent(),
  onFileChosen: ((File) -> Unit)? = null
) {
  // The editable flag applies only to combo box or text field children.
  field.childComponent.let {
    when(it) {
      is JComboBox<*> -> it.setEditable(editable)
      is JTextField -> it.setEditable(editable)
    }
  }
  // On macOS an .app bundle may be chosen instead of the executable inside it
  val isAppBundle: (File) -> Boolean = {
    osType == OSType.MAC && expectedExecutableName != null && it.isDirectory && FileUtilRt.extensionEquals(it.name, "app")
  }
  // The !! relies on isAppBundle having checked the name is non-null. For Foo.app with name
  // "cmake" this gives Foo.app/Contents/bin/cmake if that file exists, else the bundle directory
  // unchanged.
  val getFileFromAppBundle: (File) -> File = {
    expectedExecutableName!!
    val executableFile = File(it, "/Contents/bin/" + expectedExecutableName)
    if (executableFile.exists()) executableFile else it
  }
  val macBundleExtractor: (File?) -> File? = {
    if (it != null && isAppBundle(it)) getFileFromAppBundle(it) else it
  }
  val descriptor = CPPToolchainsUIUtilsAddComponentBrowseListenerDescriptorClosure(isAppBundle, osType, title, !executable)

  // The text accessor is chosen by the child component's type; any other component type falls back
  // to the closure accessor.
  @Suppress("UNCHECKED_CAST")
  val accessor: TextComponentAccessor<Comp> = when (field.childComponent) {
    is JTextField -> TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT
    is JComboBox<*> -> TextComponentAccessor.STRING_COMBOBOX_WHOLE_TEXT
    else -> CPPToolchainsUIUtilsAddComponentBrowseListenerAccessorClosure()
  } as TextComponentAccessor<Comp>

  field.addActionListener(CPPToolchainsUIUtilsAddComponentBrowseListenerClosure(field, descriptor, accessor, macBundleExtractor, onFileChosen))
}

fun Row.toolchainComboBox(modelBinding: MutableProperty<String?>, combobox: CPPToolchainsComboBox = CPPToolchainsComboBox()): Cell<CPPToolchainsComboBox> {
  return cell(combobox)
    .bind(CPPToolchainsComboBox::getToolchainName, { c, v -> c.reset(v) }, modelBinding)
}

fun Row.toolchainComboBox(prop: KMutableProperty0<String>): Cell<CPPToolchainsComboBox> {
  // Blank strings read as null and a null write stores "", so the combo box sees no selection
  // rather than an empty name.
  return toolchainComboBox(MutableProperty({ prop.get().nullize(true) }, { prop.set(it ?: "") }))
}

fun Row.toolchainComboBox(prop: GraphProperty<String?>, combobox: CPPToolchainsComboBox): Cell<CPPToolchainsComboBox> {
  val cellBuilder = toolchainComboBox(MutableProperty(prop::get, prop::set), combobox)

  // writeGuard blocks re-entry while the property value is pushed into the combo; readGuard blocks
  // re-entry while the combo selection is pushed into the property.
  val readGuard = AtomicBoolean(false)
  val writeGuard = AtomicBoolean(false)

  prop.afterChange { value ->
    writeGuard.preventRecursion {
      cellBuilder.component.reset(value)
    }
  }
  cellBuilder.component.addItemListener {
    // Deselect events and selections naming the same toolchain as the property are ignored, so
    // resetting the combo does not write the value straight back.
    if (it.stateChange == ItemEvent.SELECTED && cellBuilder.component.toolchainName != prop.get()) {
      readGuard.preventRecursion {
        prop.set(cellBuilder.component.toolchainName)
      }
    }
  }

  return cellBuilder
}

private inline fun AtomicBoolean.preventRecursion(action: () -> Unit) {
  // A nested call finds the flag already set and returns without running; finally clears it even
  // if the action throws.
  if (!compareAndSet(false, true)) {
    return
  }
  try {
    action()
  }
  finally {
    set(false)
  }
}
