package me.ondoc.patient.ui.screens.dent.card

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import me.ondoc.data.models.ToothModel
import tooth.ToothClickHandler

/**
 * The teeth chart: the upper jaw (18 to 11, 21 to 28) over the lower one (48 to 41, 31 to 38), a
 * cell a tooth with its number; a tooth the checkup recorded shows its state under it. A tap
 * names the tooth, a new one (no state) where the checkup recorded none.
 */
class DentalCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var listener: ToothClickHandler? = null

    init {
        orientation = VERTICAL
    }

    fun setOnToothClickListener(listener: ToothClickHandler?) {
        this.listener = listener
    }

    fun setTeethData(teeth: List<ToothModel>) {
        removeAllViews()
        val byNumber = teeth.associateBy { it.number }
        for (jaw in JAWS) {
            val row = LinearLayout(context)
            for (number in jaw) {
                val tooth = byNumber[number]
                val cell = TextView(context).apply {
                    gravity = Gravity.CENTER
                    text = if (tooth?.state.isNullOrEmpty()) "$number" else "$number\n${tooth?.state}"
                    setOnClickListener {
                        listener?.onToothSelected(tooth ?: ToothModel().also { it.number = number })
                    }
                }
                row.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private companion object {
        val JAWS: List<List<Long>> = listOf(
            (18L downTo 11L) + (21L..28L),
            (48L downTo 41L) + (31L..38L),
        )
    }
}
