/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from a given
 * process. It shows the requester's pid and executable, offers a choice between a local agent and
 * a specified key file, lists an access type, and has a collapsible view of the process tree or
 * command line. Form fields are bound to AuthDialogState through the Kotlin UI DSL, and the bound
 * values are written back only when applyChangesToState calls DialogPanel.apply. The
 * commandLineVisible property is state shared by the link, the link's text and the scroll pane's
 * visibility. Every user-facing text comes from PlatformFrontendSplitBundle, with keys produced by
 * decryptString from a table the companion object builds once, when the class loads.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The constructor does all the set-up: it builds the panels, sets the wrapping panel as the dialog
 * centre, and adds the Cancel and OK actions and the title, each with bundle text.
 */
internal class SshAuthRequestDialog(private val coroutineScope: CoroutineScope, private val authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo) : DialogBuilder() {
  /**
   * Starts false, so the command line area is hidden when the dialog first appears; only the
   * link's click handler flips it.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Holds the inner DSL panel rather than the panel shown as the dialog centre, because only the
   * DSL panel owns the field bindings that apply() writes to state.
   */
  private val dialogPanel: DialogPanel

  init {
    // The pair's first element is the BorderLayout wrapper that gets shown, and the second is the
    // DSL panel kept for apply().
    val panels = createAuthRequestPanel(authDialogState, requesterProcess)
    dialogPanel = panels.second
    this.setCenterPanel(panels.first)
    this.addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(2023327590 - 21600, -2023327590 - -(-31385).toChar().code, 77650737047140L.toInt())))
    this.addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(2023327590 - 21605, -2023327590 - -11804, 77650737047140L.toInt())))
    this.setTitle(PlatformFrontendSplitBundle.message(decryptString(2023327590 - 21606, 2023327590 - 7305, 77650737047140L.toInt())))
  }

  /**
   * Until this runs, edits stay in the Swing components, and authDialogState keeps its old
   * forwarding type, key path and access type.
   */
  fun applyChangesToState() {
    // this will update state automatically
    dialogPanel.apply()
  }

  /**
   * Builds the DSL form, wraps it with a read-only text area in a BorderLayout panel, and wires
   * both to commandLineVisible, returning the wrapper and the form as a pair.
   */
  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val dialogPanel = panel {
      row {
        @Suppress("HardCodedStringLiteral")
        label(PlatformFrontendSplitBundle.message(decryptString(-1729730790 - -(-10055).toChar().code, -1729730790 - -(-23207).toChar().code, 49549308013247L.toInt())))
      }

      panel {
        // The pid and executable rows are laid out with this spacing configuration instead of the
        // default one.
        val spacingConfiguration = SshAuthRequestDialogCreateAuthRequestPanelPanelSpacingConfigurationClosure1x2x1()

        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            @Suppress("HardCodedStringLiteral")
            comment(PlatformFrontendSplitBundle.message(decryptString(1473751080 + 14476, 1473751080 + 4864, 113461624829402L.toInt()))).gap(RightGap.SMALL)
            @Suppress("HardCodedStringLiteral")
            label(requesterProcess.pid.toString())
          }

          row {
            @Suppress("HardCodedStringLiteral")
            comment(PlatformFrontendSplitBundle.message(decryptString(1311486420 + (-7813).toChar().code, -1311617490 - -(-19305).toChar().code, 7350000584254L.toInt()))).gap(RightGap.SMALL)
            @Suppress("HardCodedStringLiteral")
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The group binds whichever radio button is selected to its ForwardingType value, through
      // the property closure built from connectionParams below.
      val mode = buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(-1630904010 + -(-32227).toChar().code, 1630904010 + 32452, 121348375038573L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)

          icon(AllIcons.General.ContextHelp)
            .applyToComponent {
              @Suppress("HardCodedStringLiteral")
              toolTipText = PlatformFrontendSplitBundle.message(decryptString(630184560 + (-9036).toChar().code, 630184560 + (-5333).toChar().code, 64553988694609L.toInt()))
            }
        }

        row {
          val keyPathRadioButton = radioButton(PlatformFrontendSplitBundle.message(decryptString(-1085783880 + -(-29022).toChar().code, 1085783880 + (-17469).toChar().code, 87294124468076L.toInt())), ForwardingType.SpecifiedKey)
            .gap(RightGap.SMALL)
          // Typing or browsing a path selects the SpecifiedKey radio button, so filling in the
          // field also switches the mode.
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-1085783880 + -(-29017).toChar().code, -1085783880 - 24060, 87294124468076L.toInt())))
            .align(AlignX.FILL)
            .onChanged { keyPathRadioButton.selected(true) }
            .validationOnApply {
              // The check reads forwardingType from the state, not from the radio button, so it
              // sees the value the state holds when validation runs; when that value is not
              // SpecifiedKey, null is returned and the field raises no error.
              val typeAuthenticator = authDialogState.connectionParams.forwardingType == ForwardingType.SpecifiedKey
              if(!typeAuthenticator) return@validationOnApply null else {
                validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)

              }
              }
            .bindText(SshAuthRequestDialogCreateAuthRequestPanelPanelKeyTextFieldClosure1x3x2x3(authDialogState.connectionParams))
          // Runs on Dispatchers.IO inside the dialog's coroutineScope, so the Swing thread is not
          // held up, and it is given both the state and the key text field.
          coroutineScope.launch(Dispatchers.IO, block = SshAuthRequestDialogCreateAuthRequestPanelPanelClosure1x3x2x1(authDialogState, keyTextField))
        }
      }.bind(SshAuthRequestDialogCreateAuthRequestPanelPanelClosure1x4(authDialogState.connectionParams).toMutableProperty(), ForwardingType::class.java)

      // The combo box offers every ProvideAccessType entry, and its selection is bound as a
      // nullable property through the closure over authDialogState.
      row(PlatformFrontendSplitBundle.message(decryptString(-1567859340 - 1560, 1567859340 + 15943, 103464194294303L.toInt()))) {
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(SshAuthRequestDialogCreateAuthRequestPanelPanelClosure1x5x1(authDialogState).toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        // The first text is computed from the current visibility, and each click inverts
        // commandLineVisible; the afterChange listener then recomputes the text so it matches the
        // new state.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }

    // The form and the scroll pane are added with layout constraint strings returned by
    // decryptString.
    val processCommandLinePanel = JPanel(BorderLayout())
    processCommandLinePanel.add(dialogPanel, decryptString(-1224193800 + -(-11057).toChar().code, -1224324870 - -(-12688).toChar().code, 81933866852686L.toInt()))

    // With no process tree there is only a command line, which is wrapped at word boundaries and
    // gets no horizontal scroll bar. A process tree keeps its lines unwrapped and scrolls
    // horizontally as needed.
    val isSingleLineCommand = requesterProcess.processTree == null

    val processTreeOrCommand = requesterProcess.processTree ?: requesterProcess.fullCommandLine
    val commandLineText = JTextArea(processTreeOrCommand).apply {
      lineWrap = isSingleLineCommand
      wrapStyleWord = isSingleLineCommand
      // Five rows set the area's preferred height; longer text scrolls vertically.
      rows = 5
      isEditable = false
    }

    val scrollPane = ScrollPaneFactory.createScrollPane(
      commandLineText,
      true
    ).apply {
      // The initial visibility is copied from the property, because the listener below only reacts
      // to later changes.
      isVisible = commandLineVisible.get()
    }

    // Before the dialog is displayed there is no window, or it is not showing, so the toggle is
    // ignored. Otherwise the pane is shown or hidden and the window is resized to its new
    // preferred height, keeping its width, so it grows or shrinks to fit.
    commandLineVisible.afterChange {
      val window = SwingUtilities.windowForComponent(scrollPane)

      if(window == null || !window.isShowing) return@afterChange

      scrollPane.isVisible = it
      scrollPane.revalidate()
      window.revalidate()
      window.setSize(window.width, window.preferredSize.height)
    }

    scrollPane.horizontalScrollBarPolicy = if (isSingleLineCommand) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
    scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED

    processCommandLinePanel.add(scrollPane, decryptString(-1224193800 + -(-11055).toChar().code, -1224193800 + -(-1191).toChar().code, 81933866852686L.toInt()))
    // A width of 450 is the minimum, and the -1 height sets no real minimum height.
    processCommandLinePanel.minimumSize = Dimension(450, -1)
    return processCommandLinePanel to dialogPanel
  }

  /**
   * Non-empty text is valid only if that path exists; for example, a typed path to a missing key
   * file yields a ValidationInfo. Empty text is accepted when the auto-detected path exists, and
   * otherwise falls through to the same existence check on the text.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    if(text.isNotEmpty()) {
      return if(!Files.exists(Path.of(text))) {
        ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(111802710 - (-7594).toChar().code, -111802710 - -32066, 97908186219114L.toInt())))
      } else null
    } else {
      // an empty field falls back to the auto-detected key path
      if(Files.exists(Path.of(autoDetectedKeyPath?: text))) {
        return null
      }
      return if(!Files.exists(Path.of(text))) {
        ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(111802710 - (-7594).toChar().code, -111802710 - -32066, 97908186219114L.toInt())))
      } else null
    }
  }

  /**
   * Picks one of two bundle messages from the current visibility, so the link text always
   * describes the next action.
   */
  private fun getLinkText() = when (commandLineVisible.get()) {
    true -> PlatformFrontendSplitBundle.message(decryptString(-953665320 - -9705, 953665320 + 13085, 93573498817470L.toInt()))
    false -> PlatformFrontendSplitBundle.message(decryptString(-953665320 - -9704, -953665320 - 9477, 93573498817470L.toInt()))
  }

  companion object {
    /**
     * Both tables have 35 slots. The encoded table is filled in init, and the decoded table starts
     * empty and is filled lazily by decryptString.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Builds the encoded string table from the packed string data.
    init {
      // Each chunk of the packed data is preceded by a character whose code is its length. Each
      // character is XORed with the block seed XOR a mask that repeats every 7 positions. After
      // the first block, a second block with its own seed and first chunk length is read, and then
      // the loop stops.
      val strings = arrayOfNulls<String>(35)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = '\u000e'.code
      var offset = -1
      var seed = 31
      var lastBlock = false
      while (true) {
        // Starting at -1, this increment moves past the length character, so the substring covers
        // only the chunk.
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          val mask = when (position % 7) {
            0 -> 105
            1 -> 97
            2 -> 13
            3 -> 2
            4 -> 99
            5 -> 9
            else -> 49
          }
          chars[position] = (chars[position].code xor (seed xor mask)).toChar()
          position++
        } while (position < chars.size)
        // Each decoded chunk takes the next slot, so the total number of chunks must not exceed
        // 35.
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (lastBlock) {
          break
        }
        data = ""
        dataLength = "".length
        chunkLength = '\u000b'.code
        offset = -1
        seed = 108
        lastBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(35)
    }

    // Decodes an entry of the string table on first use and caches it.
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      val slot = (index xor salt xor 0x1561) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val mask = when (chars[0].code and 0xff) {
          0 -> 132; 1 -> 164; 2 -> 147; 3 -> 84; 4 -> 122; 5 -> 247; 6 -> 100; 7 -> 245
          8 -> 104; 9 -> 36; 10 -> 15; 11 -> 90; 12 -> 21; 13 -> 95; 14 -> 121; 15 -> 176
          16 -> 98; 17 -> 226; 18 -> 154; 19 -> 4; 20 -> 42; 21 -> 236; 22 -> 145; 23 -> 52
          24 -> 56; 25 -> 113; 26 -> 103; 27 -> 181; 28 -> 195; 29 -> 253; 30 -> 210; 31 -> 213
          32 -> 96; 33 -> 225; 34 -> 222; 35 -> 23; 36 -> 201; 37 -> 75; 38 -> 61; 39 -> 167
          40 -> 179; 41 -> 68; 42 -> 54; 43 -> 150; 44 -> 105; 45 -> 153; 46 -> 166; 47 -> 199
          48 -> 87; 49 -> 204; 50 -> 232; 51 -> 79; 52 -> 24; 53 -> 66; 54 -> 212; 55 -> 106
          56 -> 168; 57 -> 180; 58 -> 107; 59 -> 255; 60 -> 94; 61 -> 117; 62 -> 238; 63 -> 191
          64 -> 183; 65 -> 249; 66 -> 73; 67 -> 50; 68 -> 196; 69 -> 53; 70 -> 205; 71 -> 111
          72 -> 51; 73 -> 129; 74 -> 7; 75 -> 16; 76 -> 193; 77 -> 93; 78 -> 65; 79 -> 28
          80 -> 45; 81 -> 33; 82 -> 244; 83 -> 240; 84 -> 80; 85 -> 133; 86 -> 227; 87 -> 173
          88 -> 162; 89 -> 2; 90 -> 198; 91 -> 109; 92 -> 76; 93 -> 151; 94 -> 223; 95 -> 19
          96 -> 32; 97 -> 34; 98 -> 250; 99 -> 38; 100 -> 188; 101 -> 115; 102 -> 242; 103 -> 252
          104 -> 229; 105 -> 27; 106 -> 239; 107 -> 138; 108 -> 58; 109 -> 71; 110 -> 141; 111 -> 99
          112 -> 214; 113 -> 69; 114 -> 30; 115 -> 126; 116 -> 206; 117 -> 46; 118 -> 140; 119 -> 116
          120 -> 155; 121 -> 0; 122 -> 136; 123 -> 197; 124 -> 237; 125 -> 177; 126 -> 220; 127 -> 9
          128 -> 10; 129 -> 152; 130 -> 243; 131 -> 251; 132 -> 219; 133 -> 43; 134 -> 230; 135 -> 97
          136 -> 189; 137 -> 59; 138 -> 165; 139 -> 216; 140 -> 124; 141 -> 233; 142 -> 112; 143 -> 5
          144 -> 200; 145 -> 35; 146 -> 3; 147 -> 8; 148 -> 18; 149 -> 160; 150 -> 48; 151 -> 234
          152 -> 241; 153 -> 186; 154 -> 14; 155 -> 228; 156 -> 55; 157 -> 202; 158 -> 119; 159 -> 163
          160 -> 118; 161 -> 63; 162 -> 217; 163 -> 22; 164 -> 144; 165 -> 128; 166 -> 156; 167 -> 89
          168 -> 178; 169 -> 74; 170 -> 224; 171 -> 246; 172 -> 185; 173 -> 148; 174 -> 72; 175 -> 125
          176 -> 175; 177 -> 88; 178 -> 174; 179 -> 85; 180 -> 108; 181 -> 44; 182 -> 190; 183 -> 248
          184 -> 149; 185 -> 91; 186 -> 13; 187 -> 101; 188 -> 67; 189 -> 49; 190 -> 29; 191 -> 57
          192 -> 40; 193 -> 146; 194 -> 182; 195 -> 170; 196 -> 161; 197 -> 208; 198 -> 70; 199 -> 203
          200 -> 12; 201 -> 81; 202 -> 17; 203 -> 92; 204 -> 192; 205 -> 6; 206 -> 102; 207 -> 169
          208 -> 209; 209 -> 187; 210 -> 11; 211 -> 60; 212 -> 114; 213 -> 78; 214 -> 184; 215 -> 110
          216 -> 131; 217 -> 215; 218 -> 127; 219 -> 171; 220 -> 207; 221 -> 20; 222 -> 139; 223 -> 172
          224 -> 47; 225 -> 37; 226 -> 158; 227 -> 31; 228 -> 137; 229 -> 41; 230 -> 218; 231 -> 231
          232 -> 143; 233 -> 157; 234 -> 120; 235 -> 123; 236 -> 1; 237 -> 62; 238 -> 135; 239 -> 211
          240 -> 142; 241 -> 77; 242 -> 25; 243 -> 254; 244 -> 86; 245 -> 235; 246 -> 221; 247 -> 39
          248 -> 26; 249 -> 134; 250 -> 194; 251 -> 159; 252 -> 82; 253 -> 83; 254 -> 130
          else -> 64
        }
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - mask
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - mask
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The result is cached, so each slot is decoded only on its first request.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
