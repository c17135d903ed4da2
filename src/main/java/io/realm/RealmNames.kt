/*
 * Realm under the name u0_2, for code that refers to it that way.
 */
package io.realm

typealias u0_2 = Realm
