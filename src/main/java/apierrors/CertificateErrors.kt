package apierrors

import api.ApiErrorCodes

/** The server's code for a certificate whose number is known but whose owner's data don't match it. */
fun ApiErrorCodes.certificateDataErrorCode(): Int = 409
