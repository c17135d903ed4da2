package api

typealias ApiBaseUrl = network.ApiBaseUrl
