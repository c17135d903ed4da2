package xm

/** RxJava's Schedulers, under its minified name. */
typealias a_2 = io.reactivex.schedulers.Schedulers
