package programflow

/** The program activation flow that hosts the company list: it starts its next step with the flow's [arguments]. */
interface CompanyFlowHost {
    fun restartFlow(arguments: HashMap<String, Any>)
}
