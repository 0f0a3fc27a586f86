package com.melderio.cyvonex.engine.sensor;

/**
 * Product name sent with every analytics event as the "product" super property. Set before
 * SensorHelper.init.
 */
public class SensorConfig {
    private static String sProduct = "";

    public static String getProduct() {
        return sProduct;
    }

    public static void setProduct(String product) {
        // Null is stored as empty text, so getProduct never returns null.
        sProduct = product == null ? "" : product;
    }
}
