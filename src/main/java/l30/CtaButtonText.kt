package l30

/** The terms screen's button text: Accept asks to confirm first, Continue goes on to the next step. */
internal enum class CtaButtonText { Accept, Continue }
