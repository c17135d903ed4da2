/*
 * Binds one ToothModel to a list row inflated from item_tooth. The custom tooth view draws the
 * tooth from its number and state, and a label shows the number. Two text views show the notes
 * from before and after treatment, falling back to a shared "not specified" string.
 */
package app.dent

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bindings.bindView
import coreui.R as CoreR
import me.ondoc.data.models.ToothModel
import me.ondoc.patient.ui.screens.dent.teeth.ToothView
import teeth.R

/**
 * The constructor is private, so rows are made through Factory.create, which inflates the layout
 * without attaching it to the parent and leaves attaching to RecyclerView.
 */
class ToothViewHolder private constructor(root: View) : RecyclerView.ViewHolder(root) {

    private val toothView: ToothView by bindView(R.id.it_tooth_view)

    private val toothNumberView: TextView by bindView(R.id.it_tv_tooth_number)

    val beforeTreatmentView: TextView by bindView(R.id.it_tv_before_treatment)

    val afterTreatmentView: TextView by bindView(R.id.it_tv_after_treatment)

    @SuppressLint("SetTextI18n")
    fun bind(tooth: ToothModel) {
        val number = tooth.number
        toothView.setTooth(number, tooth.state)
        toothNumberView.text = number.toString()

        val beforeTreatment = tooth.beforeTreatment
        // Null and empty notes both show the placeholder, so a row reused from another tooth never
        // keeps that tooth's old text.
        if (!beforeTreatment.isNullOrEmpty()) {
            beforeTreatmentView.text = beforeTreatment
        } else {
            beforeTreatmentView.setText(CoreR.string.not_specified)
        }
        val afterTreatment = tooth.afterTreatment
        if (!afterTreatment.isNullOrEmpty()) {
            afterTreatmentView.text = afterTreatment
        } else {
            afterTreatmentView.setText(CoreR.string.not_specified)
        }
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ToothViewHolder {
            return ToothViewHolder(
                root = inflater.inflate(R.layout.item_tooth, parent, false)
            )
        }
    }
}
