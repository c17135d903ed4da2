package program.selection

import me.ondoc.data.models.SelroTixProgramOptionWithLimitModel
import me.ondoc.patient.data.models.vm.SelroTixProgramLimitsAndOptionsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

/** What is left of a program option's limit: the limit less its uses, never below none; no limit, nothing counted. */
class ProgramLimitsRulesTest {

    private fun left(limit: Int?, used: Int) = SelroTixProgramLimitsAndOptionsViewModel(SelroTixProgramOptionWithLimitModel(1, "Visits", limit, used)).remaining

    @Test
    fun whatIsLeftIsTheLimitLessItsUsesAndNeverBelowNone() {
        assertEquals(listOf(3, 0, 0, null), listOf(left(5, 2), left(5, 5), left(5, 7), left(null, 4)))
    }
}
