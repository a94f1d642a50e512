package unnamed

/**
 * The VPN server a profile names; a data class because GameVpnService copies it with named
 * arguments.
 */
data class VpnEndpoint(
    @JvmField val host: String,
    @JvmField val port: Int,
    @JvmField val uuid: String,
    @JvmField val protocol: String,
    @JvmField val transport: String,
    @JvmField val wsPath: String,
    @JvmField val packetEncoding: String,
    @JvmField val publicKey: String,
    @JvmField val shortId: String,
    @JvmField val serverName: String,
    @JvmField val fingerprint: String,
    @JvmField val flow: String,
    @JvmField val tlsEnabled: Boolean
)
