/*
 * Builds a comma-separated label for a list of patient types, or null when the list is empty.
 * Adults map to a single string. Children add a parenthesised qualifier, which a private extension
 * builds from the optional experience and age fields.
 */
package app.doctor.profile

import android.content.res.Resources
import doctor.widget.PatientType
import uikit.R

internal fun patientTypesLabel(patientTypes: List<PatientType>, resources: Resources): String? {
    if (patientTypes.isEmpty()) {
        return null
    }

    // joinToString uses its default ", " separator, so Adults plus Children gives the adults text,
    // ", ", then the children text with its qualifier.
    return patientTypes.joinToString { patientType ->
        when (patientType) {
            PatientType.Adults -> {
                resources.getString(R.string.filter_patients_adults)
            }

            is PatientType.Children -> {
                // When both experience and age are null the qualifier is empty, so this text ends
                // in " ()".
                resources.getString(R.string.filter_patients_children) +
                        " (${patientType.childFilterLabel(resources)})"
            }
        }
    }
}

private fun PatientType.Children.childFilterLabel(resources: Resources): String {
    return when {
        experience != null && age == null -> {
            // The plural form is picked from the value truncated to Int, while the unconverted
            // value is what gets formatted.
            resources.getQuantityString(
                R.plurals.label_filter_experience_equal,
                experience.toInt(),
                experience,
            )
        }

        experience == null && age != null -> {
            resources.getQuantityString(
                R.plurals.children_age,
                age.toInt(),
                age,
            )
        }

        // With both set, the raw experience value is prefixed with a hyphen, e.g. experience 3 and
        // age 10 give "3-" followed by the age plural text for 10.
        experience != null && age != null -> {
            val labelAge = resources.getQuantityString(
                R.plurals.children_age,
                age.toInt(),
                age,
            )
            "$experience-$labelAge"
        }

        else -> ""
    }
}
