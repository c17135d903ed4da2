package analyzes.categories.filter

import me.ondoc.patient.core.ui.vm.ListItem
import model.Analysis

/** The rows of the analyses showcase's sections: a section's header and a complex of analyses. */
sealed class ActionSource : ListItem() {

    /** A section's header, hidden where the section has no title to show. */
    data class SectionHeader(override val id: String, private val visible: Boolean) : ActionSource() {
        fun isVisible(): Boolean = visible
    }

    /** A complex of analyses ([analysis]); its section's title shows above the first one only. */
    data class FilterStoreEvent(override val id: String, private val analysis: Analysis, private val titleVisible: Boolean) : ActionSource() {
        fun analysis(): Analysis = analysis

        fun isTitleVisible(): Boolean = titleVisible
    }
}
