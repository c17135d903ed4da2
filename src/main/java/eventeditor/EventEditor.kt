package eventeditor

/** How often an event repeats. */
sealed interface Repeat {
    sealed interface Fixed : Repeat {
        data object None : Fixed
    }

    sealed class Every(val count: Int, val unit: String) : Repeat {
        data class Day(val n: Int) : Every(n, "DAY")
        data class Week(val n: Int) : Every(n, "WEEK")
        data class Month(val n: Int) : Every(n, "MONTH")
        data class Year(val n: Int) : Every(n, "YEAR")
    }
}

/** A row of the editor's lists: a reminder, so many [Item.Entry.minutes] before the start. */
sealed interface ItemRef {
    sealed interface Item : ItemRef {
        data class Entry(val minutes: Int, val isSelected: Boolean) : Item
    }

    companion object {
        /** The reminders the editor offers: at the start, 15 min, 1 h, 1 day before. */
        val reminderOptions = listOf(0, 15, 60, 24 * 60).map { Item.Entry(it, false) }
    }
}
