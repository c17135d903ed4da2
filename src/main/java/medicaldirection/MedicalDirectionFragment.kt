/*
 * Loads the medical directions from the patient endpoints on the io scheduler and lists their
 * names on the main thread. A tap sets the host activity's result to that direction, as a
 * one-element list holding its (id, name) pair under "extra::direction", and finishes the
 * activity. A failed load shows the error's message in a toast. The request lives in a
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package medicaldirection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import di.ComponentsHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Picks the medical direction a clinic is searched by: a tap hands it back, as a list of (id, name), as "extra::direction". */
class MedicalDirectionFragment : Fragment() {

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_search_pick, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ListView>(R.id.sp_list)!!
        disposables.add(ComponentsHolder.patientEndpoints.getMedicalDirections()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ directions ->
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, directions.map { it.name })
                // The listener is set inside the success callback, so a row's position indexes the
                // same directions list whose names the adapter shows.
                list.setOnItemClickListener { _, _, position, _ ->
                    val direction = directions[position]
                    requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("extra::direction", arrayListOf(direction.id to direction.name)))
                    requireActivity().finish()
                }
            }, { Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG).show() }))
    }

    override fun onDestroyView() {
        // Clearing drops a pending request, so its callback can't reach the destroyed list or call
        // requireContext after the fragment has gone.
        disposables.clear()
        super.onDestroyView()
    }
}
