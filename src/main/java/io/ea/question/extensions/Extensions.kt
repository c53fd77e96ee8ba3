@file:JvmName("Extensions")

package io.ea.question.extensions

import android.content.ContentValues
import android.widget.TextView
import com.pelmetor.richtext.RichTextRenderer
import com.pelmetor.richtext.mess.TextFormatter
import io.ea.question.model.Question
import org.json.JSONArray
import org.json.JSONObject

/*
 * Kotlin forms of the helpers in ValueUtils, JsonUtils2 and RichTextUtils, under the names the
 * Kotlin files import.
 */

fun contentValues(vararg pairs: Pair<String, Any?>): ContentValues = ValueUtils.toContentValues(*pairs)

/**
 * These only forward, so behaviour on bad or empty input is that of the Java helpers.
 */
fun String.parseObject(): JSONObject = JsonUtils2.parseObject(this)

fun formatFloat(f: Float): String = RichTextUtils.formatFloat(f)

fun String.displayFormatted(vararg formats: String): CharSequence = RichTextUtils.displayFormatted(this, *formats)

/**
 * Same as String.displayFormatted, for callers holding the text as an argument.
 */
fun composeSpannable(txt: String, vararg formats: String): CharSequence = RichTextUtils.displayFormatted(txt, *formats)

fun CharSequence.concat(vararg txts: CharSequence): CharSequence = RichTextUtils.concat(this, *txts)

/**
 * Mask 6 leaves the two arguments after the texts at their defaults; the nulls only hold their
 * places.
 */
fun TextView.showAll(vararg txts: CharSequence): Unit =
        RichTextUtils.`showAll$default`(this, arrayOf(*txts), null, null, 6, null)

fun showRichText(view: TextView, txt: CharSequence, options: RichTextRenderer.RenderOptions,
                 function: ((JSONObject) -> CharSequence?)?): Unit = RichTextUtils.show(view, txt, options, function)

/**
 * Read through on every access; nothing is kept in this file.
 */
val parser: RichTextRenderer get() = RichTextUtils.getParser()

val Question<*, *, *>.styleFor: RichTextRenderer.RenderOptions get() = RichTextUtils.styleFor(this)

val String.isEmptyJsonText: Boolean get() = RichTextUtils.isEmptyJsonText(this)

val JSONObject.isPlaceHolder: Boolean get() = RichTextUtils.isPlaceholder(this)

/**
 * Trims the brackets and blanks around a placeholder of a blank.
 */
val blankPlaceholderStyle: TextFormatter.RunAdjuster get() = RichTextUtils.getPlaceholderHandler()

/**
 * The colour is passed as the single format.
 */
fun String.colored(color: String): CharSequence = RichTextUtils.displayFormatted(this, color)

/**
 * Shared by every caller, so it must not be changed.
 */
val emptyJsonArray: JSONArray get() = JsonUtils2.getEmptyArray()
