/*
 * Lets package customnav use customnavigation.CustomNavigation under its plain name.
 */
package customnav

typealias CustomNavigation = customnavigation.CustomNavigation
