/*
 * A text view that shows a consultation type's name and icon, with an optional service name. The
 * type can come from the consultation_type XML attribute or from setConsultationType.
 */
package me.ondoc.platform.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.resources.R
import app.theme.DimenRes
import me.ondoc.patient.data.models.MedRecordConsultationType

class MedRecordConsultationTypeView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        applyAttributes(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.MedRecordConsultationTypeViewStates)
            // The attribute value must be a valid MedRecordConsultationType ordinal and defaults
            // to VISIT. It is turned into a type string with toType(), and setConsultationType
            // maps it back with fromType.
            val consultationType = MedRecordConsultationType.values()[array.getInteger(R.styleable.MedRecordConsultationTypeViewStates_consultation_type, MedRecordConsultationType.VISIT.ordinal)].toType()
            array.recycle()
            setConsultationType(consultationType)
        }
    }

    private fun setLeftDrawable(drawable: Drawable?) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    fun setConsultationType(consultationType: String?, serviceName: String? = null) {
        val modelType = MedRecordConsultationType.fromType(consultationType)
        // For VISIT with service "X", the title is "<visit name> (X)". For another type with "X",
        // it is just "X". With a null or empty service, it is the type's name.
        var title = if (modelType == MedRecordConsultationType.VISIT &&
            serviceName?.isNotEmpty() == true
        ) {
            "${modelType.getNameType(context)} ($serviceName)"
        } else if (serviceName?.isNotEmpty() == true ) {
            "$serviceName"
        } else {
            "${modelType.getNameType(context)}"
        }
        setText(title)
        // Half margin between the icon and the text.
        compoundDrawablePadding = context.resources.getDimensionPixelSize(marginHalf)
        setLeftDrawable(modelType.getIcon(context))
    }

    companion object {
        val marginHalf = DimenRes.margin_half
    }
}
