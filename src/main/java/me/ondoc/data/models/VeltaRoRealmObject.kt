package me.ondoc.data.models

import io.realm.RealmModel

/**
 * A stored monitored indicator value.
 */
interface VeltaRoRealmObject : VeltaRoModel, RealmModel
