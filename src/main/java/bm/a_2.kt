package bm

/** RxAndroid's AndroidSchedulers, under its minified name. */
typealias a_2 = io.reactivex.android.schedulers.AndroidSchedulers
