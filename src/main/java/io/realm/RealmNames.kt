package io.realm

typealias u0_2 = Realm

typealias g1_2<E> = RealmList<E>

typealias p1_2<E> = RealmResults<E>

typealias s1_2<T> = RealmChangeListener<T>

typealias j1_2 = RealmModel
