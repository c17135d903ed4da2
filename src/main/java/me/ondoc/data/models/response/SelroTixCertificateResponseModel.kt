package me.ondoc.data.models.response

/** A program's certificate as the server answers it: its [id]. */
class SelroTixCertificateResponseModel(val id: Long)
