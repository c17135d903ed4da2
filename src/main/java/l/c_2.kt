/*
 * Gives AppCompatActivity the short name c_2 within package l.
 */
package l

typealias c_2 = androidx.appcompat.app.AppCompatActivity
