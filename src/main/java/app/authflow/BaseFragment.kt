/*
 * Makes app.fragment.base.BaseFragment reachable under the authflow package as well.
 */
package app.authflow

typealias BaseFragment = app.fragment.base.BaseFragment
