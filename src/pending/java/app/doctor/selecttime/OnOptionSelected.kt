package app.doctor.selecttime

import kotlin.Unit

import options.Options

import viewmodel.SelectTimeViewModel

class OnOptionSelected(
    private val dispatcher: SelectTimeViewModel,
) : (Options.Group.Item) -> Unit {
    /**
     * Forwards the chosen group item unchanged as OptionSelected.
     */
    override fun invoke(it: Options.Group.Item) {
        dispatcher.onEvent(
            SelectTimeViewModel.Event.Action.OptionSelected(it),
        )
    }
}
