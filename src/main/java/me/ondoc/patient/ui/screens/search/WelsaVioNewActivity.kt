package me.ondoc.patient.ui.screens.search

import android.content.Context
import android.content.Intent
import app.search.putQuery
import me.ondoc.patient.ui.screens.clinics.select.IxbeDexActivity

/** The clinic search the screen router opens: the clinic selection's complex search ([IxbeDexActivity]). */
object WelsaVioNewActivity {
    /**
     * Opens the clinic search; a [query] given opens straight on its results (the search's filter
     * diff), else on the query input.
     */
    @Suppress("UNUSED_PARAMETER")
    fun start(context: Context, specialization: String?, cityId: Long?, query: String?, location: Boolean) {
        val intent = Intent(context, IxbeDexActivity::class.java)
        if (!query.isNullOrEmpty()) intent.putExtra("extra::search_filter_diff", HashMap<String, Any>().putQuery(query))
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }
}
