/*
 * Chooses and presents the user circles of a shared session. getUsersForCirclePanel picks up to
 * three users to show, and getUserCountForUserPane and createMoreUsersIconText size the overflow
 * badge. The click and tooltip helpers toggle following, open a per-user action popup, or show a
 * prompt that asks others to follow. User state comes from the project's UserManager. Bundle keys
 * and some texts come from decryptString, which decodes entries of the table that unpackStrings
 * builds once and caches each result by slot.
 */
package com.intellij.cwm.plugin.common.control

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.toolbar.CodeWithMeUsersGroup
import com.intellij.cwm.plugin.common.toolbar.createActionGroup
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.getHost
import com.intellij.cwm.plugin.common.users.isMe
import com.intellij.ide.DataManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.NlsActions
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.GotItComponentBuilder
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger

// Packed string table, unpacked once when the file class is loaded.
private val encryptedStrings: Array<String?> = unpackStrings()
// Lazily filled cache of decoded strings.
private val decryptedStrings: Array<String?> = arrayOfNulls(19)

/**
 * Reads a packed source in chunks. Each chunk is XORed character by character with xorBase
 * combined with a key that cycles through seven values by position, then interned into the next of
 * 19 slots. The character right after a chunk holds the next chunk's length. When the first source
 * runs out, a second source with its own first length and base is read the same way, and the loop
 * stops after it.
 */
private fun unpackStrings(): Array<String?> {
  val result = arrayOfNulls<String>(19)
  var count = 0
  var source = ""
  var sourceLength = source.length
  var chunkLength = 16
  // The loop increments before each substring, so starting at -1 makes the first chunk start at 0;
  // later increments step past the length character.
  var position = -1
  var xorBase = 48
  var lastSource = false
  while (true) {
    position++
    val chars = source.substring(position, position + chunkLength).toCharArray()
    var index = 0
    do {
      // For example, index 8 gives 8 % 7 = 1, so key 124, and with xorBase 48 the character is
      // XORed with 48 xor 124 = 76.
      val key = when (index % 7) {
        0 -> 11
        1 -> 124
        2 -> 83
        3 -> 34
        4 -> 1
        5 -> 101
        else -> 44
      }
      chars[index] = (chars[index].code xor (xorBase xor key)).toChar()
      index++
    } while (index < chars.size)
    result[count++] = String(chars).intern()
    position += chunkLength
    // More input remains, so the character at position is the length prefix of the next chunk.
    if (position < sourceLength) {
      // the next chunk's length is stored in the character before it
      chunkLength = source[position].code
      continue
    }
    // The second source is read only once; lastSource ends the loop after it.
    if (lastSource) {
      break
    }
    source = ""
    sourceLength = source.length
    chunkLength = 11
    position = -1
    xorBase = 56
    lastSource = true
  }
  return result
}

/**
 * Only the low 16 bits of indexSeed xor mask xor the constant pick the slot. The first request for
 * a slot decodes and caches it, and later requests return the cached interned string. Callers pass
 * the mask as a Long truncated to Int.
 */
private fun decryptString(indexSeed: Int, keySeed: Int, mask: Int): String {
  val index = (indexSeed xor mask xor 0xffffbe7b.toInt()) and 0xffff
  if (decryptedStrings[index] == null) {
    val chars = encryptedStrings[index]!!.toCharArray()
    // The low byte of the first encoded character selects a shift from a 256-entry table; bytes
    // not listed fall to the else branch.
    val shift = when (chars[0].code and 0xff) {
      0 -> 208
      1 -> 102
      2 -> 26
      3 -> 6
      4 -> 199
      5 -> 9
      6 -> 75
      7 -> 252
      8 -> 136
      9 -> 231
      10 -> 147
      11 -> 7
      12 -> 65
      13 -> 183
      14 -> 35
      15 -> 248
      16 -> 21
      17 -> 33
      18 -> 74
      19 -> 10
      20 -> 49
      21 -> 59
      22 -> 160
      23 -> 132
      24 -> 47
      25 -> 46
      26 -> 204
      27 -> 174
      28 -> 189
      29 -> 242
      30 -> 84
      31 -> 78
      32 -> 129
      33 -> 1
      34 -> 100
      35 -> 53
      36 -> 131
      37 -> 169
      38 -> 124
      39 -> 30
      40 -> 27
      41 -> 22
      42 -> 94
      43 -> 145
      44 -> 156
      45 -> 255
      46 -> 101
      47 -> 89
      48 -> 73
      49 -> 107
      50 -> 125
      51 -> 36
      52 -> 219
      53 -> 112
      54 -> 212
      55 -> 251
      56 -> 54
      57 -> 210
      58 -> 235
      59 -> 173
      60 -> 143
      61 -> 90
      62 -> 37
      63 -> 95
      64 -> 118
      65 -> 42
      66 -> 195
      67 -> 80
      68 -> 4
      69 -> 23
      70 -> 207
      71 -> 182
      72 -> 246
      73 -> 205
      74 -> 97
      75 -> 17
      76 -> 135
      77 -> 190
      78 -> 234
      79 -> 245
      80 -> 240
      81 -> 108
      82 -> 82
      83 -> 197
      84 -> 45
      85 -> 69
      86 -> 19
      87 -> 55
      88 -> 211
      89 -> 254
      90 -> 150
      91 -> 98
      92 -> 68
      93 -> 196
      94 -> 41
      95 -> 217
      96 -> 226
      97 -> 222
      98 -> 133
      99 -> 44
      100 -> 163
      101 -> 172
      102 -> 13
      103 -> 5
      104 -> 52
      105 -> 99
      106 -> 152
      107 -> 154
      108 -> 176
      109 -> 233
      110 -> 220
      111 -> 253
      112 -> 83
      113 -> 32
      114 -> 111
      115 -> 72
      116 -> 209
      117 -> 12
      118 -> 144
      119 -> 115
      120 -> 141
      121 -> 239
      122 -> 38
      123 -> 51
      124 -> 138
      125 -> 28
      126 -> 214
      127 -> 148
      128 -> 20
      129 -> 128
      130 -> 139
      131 -> 120
      132 -> 223
      133 -> 155
      134 -> 76
      135 -> 236
      136 -> 119
      137 -> 175
      138 -> 194
      139 -> 164
      140 -> 130
      141 -> 225
      142 -> 151
      143 -> 8
      144 -> 50
      145 -> 200
      146 -> 229
      147 -> 29
      148 -> 162
      149 -> 187
      150 -> 218
      151 -> 244
      152 -> 18
      153 -> 15
      154 -> 192
      155 -> 206
      156 -> 198
      157 -> 142
      158 -> 249
      159 -> 186
      160 -> 153
      161 -> 56
      162 -> 185
      163 -> 123
      164 -> 230
      165 -> 228
      166 -> 166
      167 -> 70
      168 -> 88
      169 -> 66
      170 -> 171
      171 -> 62
      172 -> 161
      173 -> 184
      174 -> 61
      175 -> 31
      176 -> 40
      177 -> 167
      178 -> 232
      179 -> 93
      180 -> 60
      181 -> 238
      182 -> 58
      183 -> 34
      184 -> 79
      185 -> 140
      186 -> 170
      187 -> 96
      188 -> 149
      189 -> 110
      190 -> 216
      191 -> 91
      192 -> 2
      193 -> 14
      194 -> 63
      195 -> 121
      196 -> 180
      197 -> 116
      198 -> 215
      199 -> 181
      200 -> 241
      201 -> 81
      202 -> 114
      203 -> 106
      204 -> 158
      205 -> 103
      206 -> 227
      207 -> 48
      208 -> 146
      209 -> 137
      210 -> 213
      211 -> 25
      212 -> 104
      213 -> 250
      214 -> 201
      215 -> 247
      216 -> 191
      217 -> 117
      218 -> 126
      219 -> 157
      220 -> 86
      221 -> 177
      222 -> 85
      223 -> 159
      224 -> 203
      225 -> 105
      226 -> 134
      227 -> 3
      228 -> 24
      229 -> 67
      230 -> 113
      231 -> 43
      232 -> 57
      233 -> 193
      234 -> 64
      235 -> 179
      236 -> 224
      237 -> 221
      238 -> 122
      239 -> 71
      240 -> 0
      241 -> 11
      242 -> 92
      243 -> 127
      244 -> 16
      245 -> 87
      246 -> 243
      247 -> 77
      248 -> 178
      249 -> 188
      250 -> 168
      251 -> 39
      252 -> 109
      253 -> 202
      254 -> 237
      else -> 165
    }
    // The low byte of keySeed xor mask seeds the even-position key and the second byte seeds the
    // odd one. Each has the shift subtracted and is wrapped into 0..255; for example, 10 - 208 =
    // -198 becomes 58.
    val combined = keySeed xor mask
    var evenKey = (combined and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((combined and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions keep separate running keys. After each character, its key is rotated
    // right by 3 within 8 bits and XORed with the just-decoded character, so each output depends
    // on the earlier ones of the same parity.
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      } else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    decryptedStrings[index] = String(chars).intern()
  }
  return decryptedStrings[index]!!
}

/**
 * Previously visible users that are still present fill the slots first.
 * Then the current user (new UI only), the host and the lead take the leading slots,
 * and the remaining free slots get other connected users.
 */
public fun getUsersForCirclePanel(
  prevVisibleUsers: List<RdUserModel>,
  userManager: UserManager,
): List<RdUserModel> {
  // Fills exactly three slots, then overwrites the leading ones by priority, so any carried-over
  // user in those slots is replaced.
  val connectedUsers = userManager.connectedUsers
  // The current user stays eligible even when absent from connectedUsers.
  val stillVisibleUsers = prevVisibleUsers.filter { it.isMe || connectedUsers.contains(it) }
  val visibleUsers: MutableList<RdUserModel?> = ArrayList<RdUserModel?>(3)
  run {
    var i = 0
    while (i < 3) {
      visibleUsers.add(if (i < stillVisibleUsers.size) stillVisibleUsers[i] else null)
      i++
    }
  }
  // Points at the next slot to overwrite. For example, with previous [A,B,C] still connected, a
  // current user M in the new UI, host H and a connected lead L not yet shown, the slots become
  // [M,H,L].
  var visibleUsersIndex = 0
  if (ExperimentalUI.isNewUI()) {
    val meUser = userManager.me.value
    if (meUser != null) {
      visibleUsers[visibleUsersIndex++] = meUser
    }
  }
  val hostUser = userManager.getHost()
  if (hostUser != null) {
    visibleUsers[visibleUsersIndex++] = hostUser
  }
  val leadUser = userManager.lead.value
  // The lead is skipped when already shown or not connected, so a user who was carried over is not
  // placed twice this way.
  if (leadUser != null && !visibleUsers.contains(leadUser) && connectedUsers.contains(leadUser)) {
    visibleUsers[visibleUsersIndex++] = leadUser
  }

  var connectedUserIndex = 0
  // Carried-over slots are stepped over. Empty slots take connected users in list order, skipping
  // anyone already shown. The loop ends when either slots or candidates run out.
  while (visibleUsersIndex in visibleUsers.indices && connectedUserIndex < connectedUsers.size) {
    if (visibleUsers[visibleUsersIndex] != null) {
      visibleUsersIndex++
      continue
    }

    val foundUser = connectedUsers[connectedUserIndex]
    if (!visibleUsers.contains(foundUser)) {
      visibleUsers[visibleUsersIndex++] = foundUser
    }
    connectedUserIndex++
  }

  // Slots left empty are dropped, so fewer than three users can be returned.
  return visibleUsers.filterNotNull()
}

public fun showMakeEveryoneFollowYouPopup(
  project: Project,
  point: RelativePoint,
) {
  val userManager = UserManager.getInstance(project)
  // Without a current user nothing is shown.
  val meUser = userManager.me.value ?: return
  // The link asks other users to follow; the header shows the current user's name with an extra
  // note.
  GotItComponentBuilder {
      link(CodeWithMeCommonBundle.message(decryptString(1455794490 + 22218, 1455794490 + 48683, 139499081940591L.toInt()))) {
          userManager.requestOtherToFollow()
        }
    }
    .withHeader(CodeWithMeUsersGroup.getNameWithInfo(meUser,
        CodeWithMeUsersGroup.getAdditionText(meUser,
          CodeWithMeCommonBundle.message(decryptString(338291670 - 22606, 338291670 - 11228, 117754780069367L.toInt()))),
        false))
    .showButton(false)
    .build(project as Disposable) {
        // The balloon has no button or callout and closes on an outside click or after the link is
        // used.
        setHideOnClickOutside(true)
        setShowCallout(false)
        setHideOnLinkClick(true)
      }
    .show(point, Balloon.Position.below)
}

public fun toggleCircleFollowState(project: Project, user: RdUserModel) {
  val userManager = UserManager.getInstance(project)
  // Clicking the current lead stops following. Any other user is logged, jumped to and then
  // followed, in that order.
  if (userManager.lead.value == user) {
    CodeWithMeLifecycleLogger.onCircleLeftClickStop(user)
    userManager.stopFollowingOrSync()
  } else {
    CodeWithMeLifecycleLogger.onCircleLeftClickStart(user)
    userManager.jumpTo(user)
    userManager.startFollowing(user)
  }
}

/**
 * Creates and shows the action popup for the given user.
 */
public fun circleShowUserGroupPopup(
  project: Project,
  user: RdUserModel,
  point: RelativePoint,
) {
  // The right click is logged before the popup is built.
  CodeWithMeLifecycleLogger.onCircleRightClick(user)
  val actionGroup = UserManager.getInstance(project).createActionGroup(user)
  // The popup is titled with the user's name and takes its data context from the component under
  // the point.
  JBPopupFactory.getInstance().createActionGroupPopup(CodeWithMeUsersGroup.getName(user),
    actionGroup,
    DataManager.getInstance().getDataContext(point.getOriginalComponent()),
    null,
    false).show(point)
}

/**
 * The text for the current user takes precedence, then the text for the lead (compared by
 * equality), then a text for other users.
 */
public fun getCircleTooltipText(lead: RdUserModel?, user: RdUserModel): String {
  if (user.isMe) {
    return CodeWithMeCommonBundle.message(decryptString(1253422410 + 25649, -1253422410 - 47238, 100595470542601L.toInt()))
  }
  val otherIsLead = lead == user
  return if (otherIsLead) {
    CodeWithMeCommonBundle.message(decryptString(1253422410 + 25646, 1253422410 + 27275, 100595470542601L.toInt()))
  } else {
    CodeWithMeCommonBundle.message(decryptString(1253422410 + 25647, 1253422410 + 43774, 100595470542601L.toInt()))
  }
}

public fun getUserCountForUserPane(userManager: UserManager): Int {
  val isNewUI = ExperimentalUI.isNewUI()
  // The current user counts as an extra entry only in the new UI with the session enabled; for
  // example, 4 connected users then give 5.
  val isMeInUsers = isNewUI && userManager.sessionEnabled.value
  return userManager.connectedUsers.size + (if (isMeInUsers) 1 else 0)
}

@NlsActions.ActionText
public fun createMoreUsersIconText(moreUsers: Int): String {
  // The check runs only when JVM assertions are enabled; otherwise zero or negative values fall
  // through to the digit branch.
  assert(moreUsers > 0) { decryptString(820236060 + 47015, 820367130 - 53564, 23007319505077L.toInt()) }
  // Counts 1 to 9 become their digit, for example 7 gives "7"; any count above 9 gives one fixed
  // text.
  return if (moreUsers > 9) decryptString(820236060 + 47012, 820236060 + 58160, 23007319505077L.toInt()) else "" + moreUsers
}
