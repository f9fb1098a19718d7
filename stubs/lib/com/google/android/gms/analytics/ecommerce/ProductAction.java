/*
 * Kept values are never read; Google Analytics sends them with the hit.
 */
package com.google.android.gms.analytics.ecommerce;

/** Stand-in for Google Analytics' e-commerce action: keeps the values it is given. */
public class ProductAction {

    private final String action;
    private int checkoutStep;
    private String transactionId;
    private double transactionRevenue;

    public ProductAction(String action) {
        this.action = action;
    }

    public ProductAction setCheckoutStep(int step) {
        checkoutStep = step;
        return this;
    }

    public ProductAction setTransactionId(String id) {
        transactionId = id;
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        transactionRevenue = revenue;
        return this;
    }
}
