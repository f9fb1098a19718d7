/*
 * Unlike Google Analytics' builder, this one has no build(), so nothing it collects leaves the
 * object.
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Google Analytics' hit builders: a screen view collects its products and dimensions. */
public class HitBuilders {

    public static class ScreenViewBuilder {

        private final List<Product> products = new ArrayList<>();
        private final Map<String, String> fields = new HashMap<>();
        private ProductAction productAction;

        public ScreenViewBuilder addProduct(Product product) {
            products.add(product);
            return this;
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            productAction = action;
            return this;
        }

        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            fields.put("cd" + index, dimension);
            return this;
        }
    }
}
