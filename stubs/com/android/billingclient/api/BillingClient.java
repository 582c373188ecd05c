package com.android.billingclient.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play billing, which is not served here: a store that is never reached.
 * Every purchase fails, nothing is owned and no price is known, unless a test's own call to
 * sell or setPrice says otherwise.
 */
public class BillingClient {

    private final Map<String, String> prices = new HashMap<>();
    private final Set<String> forSale = new HashSet<>();
    private final Set<String> owned = new HashSet<>();

    /**
     * The store's price text for sku, or null when none is known.
     */
    public String getPrice(String sku) {
        return prices.get(sku);
    }

    /**
     * Returns true when the purchase of sku completed; it is then owned.
     */
    public boolean purchase(String sku) {
        if (!forSale.contains(sku))
            return false;
        owned.add(sku);
        return true;
    }

    public boolean isOwned(String sku) {
        return owned.contains(sku);
    }

    /**
     * For tests only: later purchases of sku complete.
     */
    public void sell(String sku) {
        forSale.add(sku);
    }

    /**
     * For tests only: the store gives this price for sku.
     */
    public void setPrice(String sku, String price) {
        prices.put(sku, price);
    }
}
