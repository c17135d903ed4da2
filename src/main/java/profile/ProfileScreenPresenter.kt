package profile

/**
 * A presenter of a [ProfileView], as the classes that implement it without [ProfilePresenter]'s
 * loading (`app.synetec.SyneTecStore`) name it; [ProfilePresenter] is one.
 */
interface ProfileScreenPresenter
