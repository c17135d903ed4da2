package me.ondoc.patient.ui.screens.examinations.editing

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import garnezo.R
import me.ondoc.data.models.local.LocalLinkModel

/**
 * The web addresses attached to a record, one field each, and always one empty field below them
 * for the next address.
 */
class LinksOnDocumentsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        setLinks(null)
    }

    fun setLinks(links: List<LocalLinkModel>?) {
        removeAllViews()
        links.orEmpty().forEach { addField(it.url) }
        addField(null)
    }

    /** The addresses typed, blank fields left out. */
    fun getUrls(): List<String> = fields().map { it.text.toString().trim() }.filter { it.isNotEmpty() }

    /** Every address typed is a web address. */
    fun isValid(): Boolean = getUrls().all { Patterns.WEB_URL.matcher(it).matches() }

    fun destroy() {
        removeAllViews()
    }

    private fun fields(): List<EditText> = (0 until childCount).map { getChildAt(it) as EditText }

    private fun addField(url: String?) {
        val field = EditText(context).apply {
            hint = context.getString(R.string.examination_link)
            inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_URI
            setText(url)
        }
        // Typing in the last field opens the next one.
        field.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                if (!s.isNullOrEmpty() && fields().lastOrNull() === field) addField(null)
            }
        })
        addView(field, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
