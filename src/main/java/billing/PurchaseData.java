/*
 * Deprecated mutable holder pairing a text value with an untyped items list.
 */
package billing;

import java.util.List;

@Deprecated
public final class PurchaseData {

    public String text;
    public List items;
}
