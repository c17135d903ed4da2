package delegates

import me.ondoc.data.models.local.LocalAnalysisIndicatorModel

/** The indicators screen as its delegate drives it. */
interface ExaminationDetailsPresenter {
    fun showIndicators(indicators: List<LocalAnalysisIndicatorModel>)

    /** The shown list changed in place. */
    fun refreshIndicators()

    fun closeEditing()
}
