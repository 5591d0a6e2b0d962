/*
 * Immutable holder for one SKU string, copied once from a mutable Builder.
 */
package billing;

public final class SkuInfo {

    public final String sku;

    public SkuInfo(Builder builder) { this.sku = builder.sku; }

    public static final class Builder {

        public String sku;
    }
}
