/*
 * Gives the shared order and placeholder bindings names in this package.
 */
package me.ondoc.patient.features.analyzes.databinding

typealias ItemOrderBinding = databinding.OrderBinding
typealias PlaceholderBinding = databinding.PlaceholderBinding
