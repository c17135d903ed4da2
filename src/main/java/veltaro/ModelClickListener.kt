package veltaro

/** Hears a tap on a row; the row hands its model (for the monitored values, the value's id). */
interface ModelClickListener {
    fun onModelClicked(model: Any?)
}
