/*
 * Read-only view of a processing server reply; there are no setters, Gson fills the fields from
 * matching JSON keys, and a missing key leaves its getter returning null.
 */
package com.ixrenor.paynet.processing.response;

public class StatusResponse {

    private String status;
    private String orderId;
    private String authResponseCode;
    private String authApprCode;
    private String emvIssuerResponse;

    public String getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAuthResponseCode() {
        return authResponseCode;
    }

    public String getAuthApprCode() {
        return authApprCode;
    }

    public String getEmvIssuerResponse() {
        return emvIssuerResponse;
    }
}
