package app.doctor.selecttime

import e1.c4_2

import i1.s1_2

import java.time.LocalTime

import viewmodel.SelectTimeViewModel

class EndTimeSupplier(
    private val stateHolder: s1_2<c4_2>,
) : () -> SelectTimeViewModel.Event.Action.Interval.EndTime {
    /**
     * h() becomes the hour and f() the minute, so 17 and 0 give 17:00. Out-of-range values throw.
     */
    override fun invoke(): SelectTimeViewModel.Event.Action.Interval.EndTime {
        val localTime = LocalTime.of(
            stateHolder.value.h(),
            stateHolder.value.f(),
        )

        return SelectTimeViewModel.Event.Action.Interval.EndTime(localTime)
    }
}
