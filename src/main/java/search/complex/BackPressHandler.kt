package search.complex

/**
 * Lets a child fragment hand its back press to a parent that decides what it means.
 */
interface BackPressHandler {

    /**
     * Handles the Back Press event from another fragment.
     * The current fragment should typically do one of 2 things:
     * i) `popBackStack`
     * ii) decide what to do basing on a virtual state that was previously changed by the Back Press source.
     */
    fun handleBackPress()
}
