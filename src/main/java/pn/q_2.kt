package pn

/** Minified name of the exception a `when` over a sealed type throws when no branch matches. */
typealias q_2 = NoWhenBranchMatchedException
