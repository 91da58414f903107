/*
 * Holds the liveness server addresses of the session; null until set.
 */
package com.sdk.getidlib.model.data.repository.liveness

class LivenessRepository {
    var servers: List<String>? = null
        private set

    fun setLivenessServers(servers: List<String>?) {
        this.servers = servers
    }
}
