/*
 * Gives paymentmethod code the name CardSource for cards.CardSource, with no new type.
 */
package paymentmethod

typealias CardSource = cards.CardSource
