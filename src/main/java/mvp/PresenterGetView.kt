package mvp

/** The bound view under the name some presenters read it by; null while detached. */
fun <V> BasePresenter<V>.getView(): V? = view
