package app.startup

/**
 * host配置类
 * */
object HostConfig {

    /*
     * The host maps per environment, handed to NetworkConfig.putAppHost by AppInitializer when the
     * app starts. They are mutable so a host can be pointed elsewhere before that (the tests put their
     * loopback server under "common" and "log_report" of every map, its scoring stand-in under "iscp" and its
     * room host under "room"). "room" is the live classroom's room server (https), which AppInitializer hands to the
     * room SDK.
     */
    val prodHosts: MutableMap<String, Any> = mutableMapOf(
        "common" to "https://gateway.service.example",
        "log_report" to "https://openapi.service.example",
        "playback_bridge_host" to "192.168.16.66",
        "iscp" to "wss://iscp.service.example/iscp/",
        "room" to "https://room.service.example",
        "h5_host_list" to ProdDomainList.domains,
    )

    /**
     * Keep the key set the same in all three maps, because hosts are looked up by key whichever
     * environment is active.
     */
    val preHosts: MutableMap<String, Any> = mutableMapOf(
        "common" to "https://pre-gateway.service.example",
        "log_report" to "https://pre-openapi.service.example",
        "playback_bridge_host" to "192.168.16.66",
        "iscp" to "wss://pre-iscp.service.example/iscp/",
        "room" to "https://pre-room.service.example",
        "h5_host_list" to PreDomainList.domains,
    )

    /**
     * "common" and "iscp" use plain http and ws here, unlike the https and wss used in pre and
     * prod.
     */
    val testHosts: MutableMap<String, Any> = mutableMapOf(
        "common" to "http://stage-gateway.qa-service.example",
        "log_report" to "https://pre-openapi.service.example",
        "playback_bridge_host" to "192.168.16.66",
        "iscp" to "ws://stage-iscp.qa-service.example/iscp/",
        "room" to "https://stage-room.qa-service.example",
        "h5_host_list" to TestDomainList.domains,
    )

    /**
     * WebView白名单 生产
     */
    object ProdDomainList {
        // Every entry has a leading dot. The pre and test lists are these four plus one sandbox
        // domain each.
        val domains = arrayListOf(
            ".portal-one.example",
            ".portal-two.example",
            ".promo-site.example",
            ".portal-three.example"
        )
    }

    /**
     * WebView白名单 预发
     */
    object PreDomainList {
        val domains = arrayListOf(
            ".portal-one.example",
            ".portal-two.example",
            ".promo-site.example",
            ".portal-three.example",
            ".pre.sandbox-one.example"
        )
    }

    /**
     * WebView白名单 测试
     */
    object TestDomainList {
        val domains = arrayListOf(
            ".portal-one.example",
            ".portal-two.example",
            ".promo-site.example",
            ".portal-three.example",
            ".test.sandbox-two.example"
        )
    }
}
