/*
 * Nothing reads them here; Google Analytics adds them to the hit a builder sends.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics' e-commerce product: keeps the values it is given. */
public class Product {

    private final Map<String, Object> values = new HashMap<>();

    private Product put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Product setId(String id) { return put("id", id); }

    public Product setName(String name) { return put("name", name); }

    public Product setVariant(String variant) { return put("variant", variant); }

    public Product setCategory(String category) { return put("category", category); }

    public Product setBrand(String brand) { return put("brand", brand); }

    public Product setPrice(double price) { return put("price", price); }

    public Product setQuantity(int quantity) { return put("quantity", quantity); }
}
