/*
 * Picks the asset file that stands in for an HTTP response; null means no mock, otherwise it is a
 * path under USER_MOCKS built from the request path.
 */
package com.ixvilix.crewmobile.v2.core.data.mapper

import okhttp3.Request

/**
 * Maps [okhttp3.Request] to asset file name.
 */
class HttpRequestToAssetFileMapper {
    fun map(request: Request, mock: String?): String? {
        if (mock.isNullOrEmpty()) {
            return null
        }

        // Leading slashes are dropped, so /rest/foo/bar maps to USER_MOCKS/rest/foo/bar.json.
        return when (val path = request.url.encodedPath.trimStart('/')) {
            "config.json" -> null
            "uploads/dashboardconfig/ch__dc.json" -> null
            "ws/v1/auth/authenticate" -> "USER_MOCKS/$mock/${mock}_authenticate.json"
            "rest/batch/chunked" -> "USER_MOCKS/$mock/${mock}_batch.json"
            "rest/welcome/" -> "USER_MOCKS/$mock/${mock}_welcome.json"
            else -> if (path.startsWith("rest/crewonflight")) {
                "USER_MOCKS/rest/crewonflight/crewonflight.json"
            } else {
                "USER_MOCKS/$path.json"
            }
        }
    }
}
