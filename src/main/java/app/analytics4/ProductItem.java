/*
 * A final BaseItem subtype that passes every constructor argument straight to BaseItem.
 */
package app.analytics4;

public final class ProductItem extends BaseItem {
    public ProductItem(String name, PurchaseEventProductInfo purchaseEventProductInfo, boolean flag, String value) {
        super(name, purchaseEventProductInfo, flag, value);
    }
}
