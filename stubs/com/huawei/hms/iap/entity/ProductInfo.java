// Stand-in for the Huawei IAP SDK (not served by any registry): the details of one product, as the
// stand-in store (IapClient) makes them up.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;
    private final int priceType;
    private final String subPeriod;
    private final String productName;
    private final String price;
    private final String productDesc;

    public ProductInfo(String productId, int priceType, String subPeriod, String productName, String price,
            String productDesc) {
        this.productId = productId;
        this.priceType = priceType;
        this.subPeriod = subPeriod;
        this.productName = productName;
        this.price = price;
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public int getPriceType() {
        return priceType;
    }

    /** ISO 8601 period of a subscription ("P3M", "P1Y"), null otherwise. */
    public String getSubPeriod() {
        return subPeriod;
    }

    public String getProductName() {
        return productName;
    }

    /** The price with its currency, e.g. "€1.99". */
    public String getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
