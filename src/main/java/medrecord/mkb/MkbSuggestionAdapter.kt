package medrecord.mkb

import android.content.Context
import me.ondoc.data.models.MkbModel
import suggestions.ServerSuggestionAdapter

/** The diagnoses a field offers, as "code: title"; a tap on one picks it. */
class MkbSuggestionAdapter(context: Context, private val callbacks: MkbSearchView) :
    ServerSuggestionAdapter<MkbModel>(context, MkbModel::class.java) {

    fun updateSuggestions(suggestions: List<MkbModel>) = show(suggestions)

    override fun titleOf(item: MkbModel): String = item.getComplexTitle()

    override fun idOf(item: MkbModel): Long = item.id

    override fun onPicked(item: MkbModel) = callbacks.onMkbSelected(item.id, item.getComplexTitle())
}
