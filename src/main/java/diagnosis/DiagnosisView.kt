package diagnosis

/** Shows a record's diagnosis, null when it has none. */
interface DiagnosisView {
    fun showDiagnosis(diagnosis: String?)
}
