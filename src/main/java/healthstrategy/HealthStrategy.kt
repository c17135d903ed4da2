package healthstrategy

import healthevents.HealthStrategyEvent
import mvi.BasePresenter

/** A clinic the patient may choose, [option] being what choosing it sends. */
data class ClinicItem(val title: String, val isSelected: Boolean, val option: String)

/** The health plan's screens report the plan's events here (onEvent); the plan's screen reads flow(). */
class HealthStrategyDispatcher : BasePresenter<HealthStrategyEvent>()
