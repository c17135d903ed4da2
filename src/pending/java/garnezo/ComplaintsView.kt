package garnezo

interface ComplaintsView {

    /**
     * Receives the complaints text as a non-null string.
     */
    fun showComplaints(complaints: String)
}
