package me.ondoc.core.rx

import common.adapt
import io.reactivex.Flowable

/** The app's Rx threading for a repository's answer ([common.adapt]). */
fun <T> Flowable<T>.asAdapter(): Flowable<T> = adapt()
