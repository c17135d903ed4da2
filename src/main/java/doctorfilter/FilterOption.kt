package doctorfilter

/** An appointment type's option of the doctor filter, as the filter states' builder names it. */
typealias FilterOption = filters.MiniFilterState.Option
