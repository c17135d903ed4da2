package dentistry

import me.ondoc.data.models.local.LocalToothModel

/** A tooth's record on its own screen, as [ToothPresenter] shows it. */
interface ToothView {
    fun showToothState(number: Long, state: String?)

    fun showBeforeTreatment(beforeTreatment: String?)

    fun showAfterTreatment(afterTreatment: String?)

    /** The edit was emptied: the tooth stays as it was. */
    fun applyTooth(tooth: LocalToothModel)

    /** Asks whether to keep the changed [tooth]. */
    fun showSaveDialog(tooth: LocalToothModel)

    fun showNothingChanged()
}

/** What a tooth's screen asks of its presenter. */
interface ToothPresenterContract<View : ToothView> {
    fun reset()

    fun submit()

    fun setTooth(tooth: LocalToothModel)

    fun setAfterTreatment(afterTreatment: String?)

    fun setBeforeTreatment(beforeTreatment: String?)

    fun setState(toothState: String)
}
