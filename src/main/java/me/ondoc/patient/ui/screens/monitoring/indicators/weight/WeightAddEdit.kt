/*
 * Builds the weight add/edit screen: an activity hosts the fragment, whose presenter holds an
 * add/edit delegate and a delete delegate that both get the entry id. The fragment fills its field
 * from the add/edit delegate's local model, checks the typed value and puts it back into that
 * model before the base applyChanges runs. The add/edit delegate writes the model into a list-type
 * Realm row in its own transaction; the delete delegate removes the row with the screen's id.
 */
package me.ondoc.patient.ui.screens.monitoring.indicators.weight

import android.widget.EditText
import app.authflow.BaseActivity
import app.monitoring.VeltaRoAddEditPresenterDelegate
import app.monitoring.VeltaRoAddEditView
import app.monitoring.VeltaRoProgressBasePresenter
import app.monitoring.VeltaRoProgressView
import app.monitoring.indicators.VeltaRoAddEditFragment
import app.monitoring.indicators.VeltaRoAddEditPresenter
import bindings.bindView
import coreres.StringRes
import di.ComponentsHolder
import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.VeltaRoWrapperType
import monitoring.ResourceIds
import mvp.BasePresenter
import processing.ActionProcessor
import util.DateUtils

/** Hosts the weight's add/edit screen; the entry's id comes as [VeltaRoAddEditFragment.MONITORED_ENTRY_ID]. */
class WeightAddEditActivity : BaseActivity() {
    override fun getScreenClassName(): String = WeightAddEditFragment::class.java.name
}

/** Adds a weight, or edits or deletes the one whose id the screen got. */
class WeightAddEditFragment : VeltaRoAddEditFragment<VeltaRoAddEditView>() {

    override lateinit var presenter: WeightAddEditPresenter

    override val titleResId: Int = StringRes.monitoring_weight

    private val valueView by bindView<EditText>(ResourceIds.fmaes_et_value)

    override fun initPresenter() {
        presenter = WeightAddEditPresenter(ComponentsHolder.processor())
    }

    override fun initViews() {
        super.initViews()
        // Only a non-null value is shown, so a new weight opens with an empty field.
        presenter.veltaRoAddEditDelegate.localModel.value?.let { valueView.setText(it.toString()) }
    }

    override fun applyChanges() {
        // A comma counts as the decimal point: "72,5" becomes 72.5; text that still isn't a number
        // gives null.
        val value = valueView.text.toString().replace(',', '.').toDoubleOrNull()
        // Empty, unreadable, zero or negative input marks the field and returns, leaving the local
        // model and the store untouched.
        if (value == null || value <= 0.0) {
            valueView.error = getString(StringRes.monitoring_weight_value)
            return
        }
        // The add and edit requests copy the value from the local model, so it is set before
        // super.applyChanges runs.
        presenter.veltaRoAddEditDelegate.localModel.value = value
        super.applyChanges()
    }
}

class WeightAddEditPresenter(processor: ActionProcessor) :
    BasePresenter<VeltaRoAddEditView>(), VeltaRoAddEditPresenter<VeltaRoAddEditView> {

    override val veltaRoAddEditDelegate = WeightAddEditDelegate(processor)
    override val deleteVeltaRoDelegate = WeightDeleteDelegate(processor)

    override fun setVeltaRoId(entryId: Long) {
        // Both delegates need the id: one loads and saves the entry, the other deletes it.
        veltaRoAddEditDelegate.setVeltaRoId(entryId)
        deleteVeltaRoDelegate.setVeltaRoId(entryId)
    }
}

/** Keeps the weight in the device's store: a new one gets the next free id. */
class WeightAddEditDelegate(processor: ActionProcessor) :
    VeltaRoAddEditPresenterDelegate<VeltaRoAddEditView, LocalWeightModel>(processor) {

    override var localModel = LocalWeightModel()

    override fun loadEntry(entryId: Long) {
        val stored = WeightModel.findById(getRealm(), entryId)
        // An id with no stored row starts a new weight stamped with the current time; otherwise
        // the stored fields are copied, so edits stay off the Realm object until they are saved.
        localModel = if (stored == null) {
            LocalWeightModel(creationTime = DateUtils.formatNow())
        } else {
            LocalWeightModel(stored.id, stored.creationTime, stored.value, stored.sortTime)
        }
    }

    override fun createAddRequest(): Flowable<Unit> = store { realm ->
        val id = (WeightModel.findAllByViewType(realm, VeltaRoWrapperType.LIST).maxOfOrNull { it.id } ?: 0L) + 1
        WeightModel.new(realm, VeltaRoWrapperType.LIST).also { it.id = id }
    }

    override fun createEditRequest(): Flowable<Unit> = store { realm ->
        WeightModel.findOrCreate(realm, VeltaRoWrapperType.LIST, getVeltaRoId()).also { it.id = getVeltaRoId() }
    }

    private fun store(row: (Realm) -> WeightModel): Flowable<Unit> {
        // The model object is taken when the request is built, so a later loadEntry that replaces
        // localModel doesn't change what this request writes.
        val model = localModel
        // Runs on the subscribing thread and opens its own Realm instance there, since Realm
        // instances are bound to a thread.
        return Flowable.fromCallable {
            Realm.getDefaultInstance().run {
                executeTransaction { realm ->
                    row(realm).apply {
                        creationTime = model.creationTime
                        value = model.value
                        // sortTime is the creation time in epoch millis; a creation time that
                        // DateUtils.parse can't read gives 0.
                        sortTime = DateUtils.parse(model.creationTime)?.time ?: 0L
                    }
                }
                close()
            }
        }
    }
}

/** Deletes the weight with the screen's id from the device's store. */
class WeightDeleteDelegate(processor: ActionProcessor) : VeltaRoProgressBasePresenter<VeltaRoProgressView>(processor) {

    override fun createRequest(): Flowable<Unit> {
        val id = getVeltaRoId()
        return Flowable.fromCallable {
            Realm.getDefaultInstance().run {
                // An id with no stored row deletes nothing.
                executeTransaction { realm -> WeightModel.findById(realm, id)?.deleteFromRealm() }
                close()
            }
        }
    }
}
