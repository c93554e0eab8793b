/*
 * Converts a Swing JComboBox into a remote UI control, building an editor-backed combo box when
 * the Swing box is editable and a plain selection combo box otherwise. Items come from running
 * each model element through the combo box's own cell renderer and converting the rendered
 * component. Selections made on the remote control are written back to the Swing selectedIndex,
 * and for non-editable boxes a list-data listener tied to the lifetime rebuilds the remote items
 * whenever the Swing model changes. The property keys it reads are produced by decodeString from a
 * string table that the companion's initializer builds when the class loads.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil.trackComponentDefaultProperties
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil.trackComponentNamedProperty
import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
    override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
        // The editable check is made once, at conversion time, so the kind of control built is
        // fixed for the life of the returned control.
        return (if (component.isEditable) component.getEditable(lifetime, trackOptions) else component.getNonEditable(lifetime, trackOptions))
                .also { control ->
                    control.enabled.set(component.isEnabled)
                    component.trackComponentDefaultProperties(trackOptions, control, lifetime)

                    // The callback maps the tracked property's value onto the control's validation
                    // result.
                    component.trackComponentNamedProperty(decodeString(1966312140 + 1856, 1966312140 + 14000, 24590654090329L.toInt()), trackOptions, lifetime){
                        // Any other value leaves the current validation result untouched
                        when (it){
                            decodeString(188871870 - 8339, 188871870 - 29346, 14444163885690L.toInt()) -> control.validationResult.set(ValidationResult(ValidationStates.validationError))
                            decodeString(188871870 - 8346, -188871870 - -4287, 14444163885690L.toInt()) -> control.validationResult.set(ValidationResult(ValidationStates.validationWarning))
                            // A null value, such as a cleared property, resets the control to the
                            // passed state.
                            null -> control.validationResult.set(ValidationResult(ValidationStates.validationPassed))
                        }
                    }

                    // Because also is inline, this return exits convert itself, so the value of
                    // also is never used. The control is wrapped in an empty border only when the
                    // client property is exactly true; an absent or any other value returns it
                    // unwrapped.
                    return if (component.getClientProperty(decodeString(1966312140 + 1855, 1966312140 + 19934, 24590654090329L.toInt())) != true) control else control.withBorder(BeEmptyBorder())
                }
    }


    private fun JComboBox<T>.getEditable(lifetime: Lifetime, trackOptions: TrackOptions): BeEditorComboBox {
        // Items are rendered once here and are not refreshed later when the Swing model changes.
        val items = convertEditableItems(this, trackOptions, lifetime)
        val model = editor.editorComponent.toBeModel(trackOptions, lifetime)
        val beComboBox = BeEditorComboBox(model)
        beComboBox.values.addAll(items)
        beComboBox.validationStyle.set(ValidationStyle.Border)
        // Unlike the non-editable path, this write-back does not check modelChangeTrack, so every
        // remote index change is applied, bracketed by the optional before and after callbacks.
        beComboBox.selectedIndex.change.advise(lifetime) {
            trackOptions.beforeModelChange?.invoke()
            selectedIndex = it
            trackOptions.afterModelChange?.invoke()
        }
        return beComboBox
    }

    private fun JComboBox<T>.getNonEditable(lifetime: Lifetime, trackOptions: TrackOptions): BeComboBox {
        // This is a var so that the listener's update can replace it, which keeps the selection
        // callback's indexOf working against the latest list.
        var items = convertNonEditableItems(this, trackOptions, lifetime)
        // Fallback chain: the item at selectedIndex, where getOrNull turns -1 (no selection) into
        // null; then the first item; then, for an empty model, the renderer's output for a null
        // value at index 0. For example, three items with selectedIndex -1 select the first item.
        val selected = items.getOrNull(selectedIndex) ?: items.firstOrNull()
            ?: renderer.getListCellRendererComponent(JList(), null, 0, false, false).toBeModel(trackOptions, lifetime)
        return lifetime.combobox(items, selected, "", { newSelected ->
            if (trackOptions.modelChangeTrack) {
                trackOptions.beforeModelChange?.invoke()

                // The provider can redirect the write to another combo box; if it returns null or
                // a non-JComboBox, the write goes to this box.
                val component = trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*> ?: this
                // If newSelected is not in the current list, indexOf gives -1, which clears the
                // Swing selection.
                component.selectedIndex = items.indexOf(newSelected)

                trackOptions.afterModelChange?.invoke()
            }
        }, { it }).also { combobox ->
            if (trackOptions.componentChangeTrack) {
                // All three list events trigger the same full rebuild rather than a patch of the
                // changed interval.
                val dataListener = object : ListDataListener {
                    override fun contentsChanged(e: ListDataEvent) = update()
                    override fun intervalAdded(e: ListDataEvent) = update()
                    override fun intervalRemoved(e: ListDataEvent) = update()

                    private fun update() {
                        combobox.apply {
                            values.clear()
                            // The remote values are cleared and refilled, and items is reassigned
                            // to the same new list so later selections resolve to the right Swing
                            // index.
                            convertNonEditableItems(this@getNonEditable, trackOptions, lifetime).also { items = it }.forEach { values.add(it) }
                        }
                    }
                }
                // The listener is added only while the lifetime is alive and is removed when the
                // lifetime ends, so the Swing model does not keep calling into a terminated
                // control.
                lifetime.bracketIfAlive({
                    model.addListDataListener(dataListener)
                }, {
                    model.removeListDataListener(dataListener)
                })
            }
        }
    }

    /**
     * The converter receives each element together with its model index, in model order, and an
     * empty model yields an empty list.
     */
    private fun <R> convertItems(comboBox: JComboBox<T>, itemConverter: (T, Int) -> R): List<R> {
        val size = comboBox.model.size
        return (0 until size).map { i ->
            itemConverter(comboBox.model.getElementAt(i), i)
        }
    }

    /**
     * Each item is rendered as unselected and unfocused into a fresh JList and converted with a
     * new TrackOptions built from the same session and false. The !! throws if the renderer
     * returns null.
     */
    private fun convertEditableItems(comboBox: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): List<BeControl> {
        return convertItems(comboBox) { item, i ->
            comboBox.renderer.getListCellRendererComponent(JList(), item, i, false, false)!!.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
        }
    }

    /**
     * The body is the same as convertEditableItems; both are kept as separate entry points for the
     * two paths.
     */
    private fun convertNonEditableItems(comboBox: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): List<BeControl> {
        return convertItems(comboBox) { item, i ->
            comboBox.renderer.getListCellRendererComponent(JList(), item, i, false, false)!!.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
        }
    }

    companion object {
        // Partly decoded string table, filled once when the class is loaded
        private val encodedStrings: Array<String?>
        // Fully decoded strings, filled lazily on first lookup
        private val decodedStrings: Array<String?>

        /**
         * Builds the 11-slot table in two passes. Each pass walks its source in chunks: the first
         * chunk length is preset and each later chunk is preceded by one character giving its
         * length. Every chunk is XORed and interned into the next slot, and the second pass starts
         * again with its own source, initial chunk length and key.
         */
        init {
            val strings = arrayOfNulls<String>(11)
            var count = 0
            var source = ""
            var sourceLength = source.length
            var chunkLength = '\t'.code
            var position = -1
            var key = 78
            var lastPass = false
            while (true) {
                position++
                val chars = source.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // Each character is XORed with the pass key combined with a per-position key
                    // that repeats every seven positions, so index 8 uses the same position key as
                    // index 1.
                    chars[index] = (chars[index].code xor (key xor chunkKey(index))).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < sourceLength) {
                    // Each further chunk is prefixed with its length
                    chunkLength = source[position].code
                    continue
                }
                if (lastPass) break
                lastPass = true
                source = ""
                sourceLength = source.length
                chunkLength = '\u0002'.code
                position = -1
                key = 108
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(11)
        }

        /**
         * Repeats with period 7 over the position within a chunk.
         */
        private fun chunkKey(index: Int): Int = when (index % 7) {
            0 -> 92; 1 -> 80; 2 -> 95; 3 -> 44; 4 -> 96; 5 -> 16
            else -> 4
        }

        /**
         * Explicit entries cover 0 to 254; the caller masks its input to 0..255, so only 255
         * reaches the else branch.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 44; 1 -> 222; 2 -> 248; 3 -> 78; 4 -> 134; 5 -> 62; 6 -> 6; 7 -> 4; 8 -> 132; 9 -> 43
            10 -> 229; 11 -> 125; 12 -> 17; 13 -> 97; 14 -> 228; 15 -> 196; 16 -> 183; 17 -> 115; 18 -> 169; 19 -> 42
            20 -> 135; 21 -> 207; 22 -> 206; 23 -> 77; 24 -> 45; 25 -> 143; 26 -> 204; 27 -> 3; 28 -> 160; 29 -> 211
            30 -> 111; 31 -> 148; 32 -> 161; 33 -> 168; 34 -> 253; 35 -> 68; 36 -> 102; 37 -> 254; 38 -> 251; 39 -> 167
            40 -> 158; 41 -> 104; 42 -> 27; 43 -> 235; 44 -> 121; 45 -> 242; 46 -> 195; 47 -> 114; 48 -> 205; 49 -> 249
            50 -> 172; 51 -> 84; 52 -> 58; 53 -> 93; 54 -> 217; 55 -> 41; 56 -> 63; 57 -> 15; 58 -> 32; 59 -> 250
            60 -> 116; 61 -> 186; 62 -> 230; 63 -> 236; 64 -> 72; 65 -> 106; 66 -> 81; 67 -> 124; 68 -> 175; 69 -> 157
            70 -> 39; 71 -> 2; 72 -> 94; 73 -> 162; 74 -> 56; 75 -> 218; 76 -> 201; 77 -> 69; 78 -> 59; 79 -> 50
            80 -> 54; 81 -> 117; 82 -> 185; 83 -> 165; 84 -> 149; 85 -> 60; 86 -> 67; 87 -> 70; 88 -> 76; 89 -> 96
            90 -> 181; 91 -> 1; 92 -> 187; 93 -> 245; 94 -> 26; 95 -> 21; 96 -> 247; 97 -> 238; 98 -> 255; 99 -> 10
            100 -> 163; 101 -> 100; 102 -> 23; 103 -> 109; 104 -> 216; 105 -> 197; 106 -> 12; 107 -> 188; 108 -> 209; 109 -> 150
            110 -> 108; 111 -> 82; 112 -> 191; 113 -> 184; 114 -> 213; 115 -> 7; 116 -> 52; 117 -> 200; 118 -> 193; 119 -> 219
            120 -> 147; 121 -> 103; 122 -> 140; 123 -> 152; 124 -> 155; 125 -> 159; 126 -> 61; 127 -> 173; 128 -> 192; 129 -> 40
            130 -> 178; 131 -> 189; 132 -> 180; 133 -> 79; 134 -> 119; 135 -> 9; 136 -> 179; 137 -> 164; 138 -> 18; 139 -> 110
            140 -> 233; 141 -> 212; 142 -> 215; 143 -> 80; 144 -> 136; 145 -> 223; 146 -> 95; 147 -> 25; 148 -> 37; 149 -> 28
            150 -> 16; 151 -> 166; 152 -> 24; 153 -> 203; 154 -> 113; 155 -> 19; 156 -> 139; 157 -> 31; 158 -> 141; 159 -> 234
            160 -> 66; 161 -> 138; 162 -> 101; 163 -> 65; 164 -> 225; 165 -> 120; 166 -> 92; 167 -> 244; 168 -> 47; 169 -> 174
            170 -> 142; 171 -> 53; 172 -> 224; 173 -> 85; 174 -> 151; 175 -> 89; 176 -> 29; 177 -> 176; 178 -> 34; 179 -> 91
            180 -> 199; 181 -> 99; 182 -> 237; 183 -> 22; 184 -> 90; 185 -> 122; 186 -> 38; 187 -> 145; 188 -> 88; 189 -> 137
            190 -> 0; 191 -> 128; 192 -> 64; 193 -> 14; 194 -> 107; 195 -> 202; 196 -> 20; 197 -> 154; 198 -> 71; 199 -> 252
            200 -> 73; 201 -> 118; 202 -> 208; 203 -> 112; 204 -> 86; 205 -> 126; 206 -> 133; 207 -> 57; 208 -> 11; 209 -> 46
            210 -> 194; 211 -> 105; 212 -> 190; 213 -> 5; 214 -> 48; 215 -> 49; 216 -> 246; 217 -> 74; 218 -> 227; 219 -> 214
            220 -> 35; 221 -> 51; 222 -> 221; 223 -> 87; 224 -> 170; 225 -> 129; 226 -> 83; 227 -> 36; 228 -> 131; 229 -> 243
            230 -> 123; 231 -> 239; 232 -> 231; 233 -> 156; 234 -> 171; 235 -> 177; 236 -> 240; 237 -> 98; 238 -> 127; 239 -> 220
            240 -> 55; 241 -> 241; 242 -> 130; 243 -> 75; 244 -> 232; 245 -> 30; 246 -> 198; 247 -> 146; 248 -> 226; 249 -> 144
            250 -> 13; 251 -> 182; 252 -> 8; 253 -> 153; 254 -> 210
            else -> 33
        }

        /**
         * Requires the derived slot to fall within 0..10, the table size; any other slot throws an
         * index error. Results are cached per slot, so only the first call for a slot does the
         * decoding work.
         */
        private fun decodeString(id: Int, seed: Int, mask: Int): String {
            val slot = (id xor mask xor 0x3e56) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first character's low byte, passed through the substitution table, gives a
                // shift that is subtracted from both starting keys.
                val shift = substitution(chars[0].code and 0xff)
                val mixed = seed xor mask
                // The even key starts from the low byte of seed xor mask and the odd key from its
                // second byte. A negative result wraps into 0..255; for example, a low byte of 10
                // with a shift of 20 gives -10, then 246.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    // Even and odd positions use separate rolling keys
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte and then XORed with
                        // the character just decoded, so each output depends on the earlier
                        // characters at the same parity. For example, a key of 1 rotates to 32.
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interning makes repeated lookups return the same String instance as other
                // interned equal strings.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
