package me.ondoc.patient.ui.screens.search.cities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import di.ComponentsHolder
import hr0.CitySearchMode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Picks a search's city among those the server knows: a tap hands back (id, name, subway count) as "extra::city". */
class CitySearchActivity : Activity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_pick)
        val list = findViewById<ListView>(R.id.sp_list)!!
        disposables.add(ComponentsHolder.patientEndpoints.searchCities(null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cities ->
                list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, cities.map { it.name })
                list.setOnItemClickListener { _, _, position, _ ->
                    val city = cities[position]
                    setResult(RESULT_OK, Intent().putExtra("extra::city", Triple(city.id, city.name.orEmpty(), city.subwaysCount)))
                    finish()
                }
            }, { Toast.makeText(this, it.message, Toast.LENGTH_LONG).show() }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        /** Opens the city search, its result going to [fragment] (else [activity]) under [requestCode]. */
        fun start(activity: Activity, fragment: Fragment?, requestCode: Int, mode: CitySearchMode) {
            val intent = Intent(activity, CitySearchActivity::class.java).putExtra("extra::mode", mode)
            if (fragment == null) activity.startActivityForResult(intent, requestCode) else fragment.startActivityForResult(intent, requestCode)
        }
    }
}
