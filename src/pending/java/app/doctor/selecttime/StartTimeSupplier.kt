package app.doctor.selecttime

import e1.c4_2

import i1.s1_2

import java.time.LocalTime

import viewmodel.SelectTimeViewModel

class StartTimeSupplier(
    private val stateHolder: s1_2<c4_2>,
) : () -> SelectTimeViewModel.Event.Action.Interval.StartTime {
    /**
     * h() is passed as the hour and f() as the minute, so 9 and 30 give 09:30. LocalTime.of throws
     * when either is out of range.
     */
    override fun invoke(): SelectTimeViewModel.Event.Action.Interval.StartTime {
        val localTime = LocalTime.of(
            stateHolder.value.h(),
            stateHolder.value.f(),
        )

        return SelectTimeViewModel.Event.Action.Interval.StartTime(localTime)
    }
}
