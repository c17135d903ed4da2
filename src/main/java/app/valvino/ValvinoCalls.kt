package app.valvino

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.viewholders.HeaderViewHolder
import app.ui.viewholders.SpecializationViewHolder
import me.ondoc.patient.ui.screens.search.subways.SubwaySearchActivity

/** A header row made from a [context] (the form the older clinic search's adapter calls). */
fun HeaderViewHolder.Companion.create(context: Context, parent: ViewGroup): HeaderViewHolder =
    create(LayoutInflater.from(context), parent)

/** A specialization row made from a [context] (the form the older clinic search's adapter calls). */
fun SpecializationViewHolder.Companion.create(context: Context, parent: ViewGroup): SpecializationViewHolder =
    create(LayoutInflater.from(context), parent)

/** Opens the subway search (the name the older clinic filter calls [SubwaySearchActivity.Companion.open] by). */
fun SubwaySearchActivity.Companion.start(activity: Activity, fragment: Fragment?, cityId: Long, selectedSubways: List<Pair<Long, String>>, reqCode: Int) =
    open(activity, fragment, cityId, selectedSubways, reqCode)
