package app.startup

/**
 * host配置类
 * */
object HostConfig {

    val prodHosts = mapOf(
        "common" to "https://gateway.service.example",
        "log_report" to "https://openapi.service.example",
        "h5_host_list" to ProdDomainList.domains,
    )

    val preHosts = mapOf(
        "common" to "https://pre-gateway.service.example",
        "log_report" to "https://pre-openapi.service.example",
        "h5_host_list" to PreDomainList.domains,
    )

    val testHosts = mapOf(
        "common" to "http://stage-gateway.qa-service.example",
        "log_report" to "https://pre-openapi.service.example",
        "h5_host_list" to TestDomainList.domains,
    )

    /**
     * WebView白名单 生产
     */
    object ProdDomainList {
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
