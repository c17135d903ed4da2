/*
 * Reads a city id and the subways picked before from the intent, then loads that city's subways on
 * the io scheduler and fills a multiple-choice list on the main thread, with the earlier picks
 * checked. The Done button becomes visible and gets its handler only after the load, and it
 * returns the checked stations. The load's subscription sits in disposables, which onDestroy
 * clears so a late answer does not reach a finished activity.
 */
package me.ondoc.patient.ui.screens.search.subways

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import di.ComponentsHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Picks the subway stations of a city for a search, those picked before checked: "Select" hands back
 * the checked (id, name) as "extra::subway".
 */
class SubwaySearchActivity : Activity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_pick)
        val list = findViewById<ListView>(R.id.sp_list)!!
        val done = findViewById<View>(R.id.sp_btn_done)!!
        @Suppress("UNCHECKED_CAST")
        val selected = (intent.getSerializableExtra(EXTRA_SELECTED) as List<Pair<Long, String>>?).orEmpty().map { it.first }
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        // If the city extra is missing, 0 is sent as the city id.
        disposables.add(ComponentsHolder.patientEndpoints.getSubways(intent.getLongExtra(EXTRA_CITY, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ subways ->
                list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, subways.map { it.name })
                // Row index equals the index in subways, since the adapter was built from the same
                // list in the same order.
                subways.forEachIndexed { index, subway -> list.setItemChecked(index, subway.id in selected) }
                done.visibility = View.VISIBLE
                done.setOnClickListener {
                    // For example, with subways [A, B, C] and rows 0 and 2 checked, the result is
                    // [(A.id, A.name), (C.id, C.name)].
                    val checked = subways.filterIndexed { index, _ -> list.isItemChecked(index) }.map { it.id to it.name }
                    // The list is wrapped in an ArrayList so it can travel as a Serializable
                    // extra.
                    setResult(RESULT_OK, Intent().putExtra("extra::subway", ArrayList(checked)))
                    finish()
                }
            }, { Toast.makeText(this, it.message, Toast.LENGTH_LONG).show() }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_CITY = "extra::city_id"
        private const val EXTRA_SELECTED = "extra::selected_subways"

        /** Opens the subways of [cityId], its result going to [fragment] (else [activity]) under [reqCode]. */
        fun open(activity: Activity, fragment: Fragment?, cityId: Long, selectedSubways: List<Pair<Long, String>>, reqCode: Int) {
            val intent = Intent(activity, SubwaySearchActivity::class.java)
                .putExtra(EXTRA_CITY, cityId)
                .putExtra(EXTRA_SELECTED, ArrayList(selectedSubways))
            // When a fragment is given, it starts the activity, so the result reaches that
            // fragment rather than the activity.
            if (fragment == null) activity.startActivityForResult(intent, reqCode) else fragment.startActivityForResult(intent, reqCode)
        }
    }
}
