package garnezo

interface ComplaintsView {

    /** Null when the record has none. */
    fun showComplaints(complaints: String?)
}
