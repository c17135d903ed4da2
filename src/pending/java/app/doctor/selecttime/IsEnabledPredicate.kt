package app.doctor.selecttime

import ho.o_2

import i1.m_2
import i1.p_2

import appointment.booking.SelectTimeState

object IsEnabledPredicate : o_2<SelectTimeState, m_2, Int, Boolean> {
    /**
     * Returns it.isEnabled unchanged. composer.U(831638190) and composer.O() must stay paired
     * around the read.
     */
    override fun s(it: SelectTimeState, composer: m_2, changed: Int): Boolean {
        composer.U(831638190)
        if (p_2.L()) {
            p_2.U(
                831638190,
                changed,
                -1,
                "me.ondoc.patient.features.doctor.select.time.ui.SelectTimeScreen.<anonymous> (SelectTimeScreen.kt:317)",
            )
        }
        val value = it.isEnabled
        if (p_2.L()) {
            p_2.T()
        }
        composer.O()
        return value
    }
}
