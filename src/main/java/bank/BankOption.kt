/*
 * Lets bank code use payment.BankOption under its plain name.
 */
package bank

typealias BankOption = payment.BankOption
