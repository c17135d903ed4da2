package app.address

import clinic.ClinicAddress
import photos.AddressMapper

/** A person's photo [this] on the server at [baseUrl] (its [version]), as the address the cards load it from; none without a photo. */
fun String?.buildAddress(baseUrl: String, version: Long?): String? =
    (AddressMapper.toAddress(this, baseUrl, version) as? ClinicAddress.Known)?.url
