/*
 * Names the insurance module's certificate type within this app package.
 */
package app.insurance

typealias InsuranceCertificate = insurance.InsuranceCertificate
