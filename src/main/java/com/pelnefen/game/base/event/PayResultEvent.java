/*
 * Carries a payment's app, the two order ids, the amount and the status as public fields with
 * plain accessors.
 */
package com.pelnefen.game.base.event;

/**
 * The result of a payment a game started; status 1 is paid.
 */
public class PayResultEvent {
    public String appId;
    public String cpOrderId;
    public String orderId;
    /**
     * A float cannot hold most decimal amounts exactly. For example, 0.1 is stored as a nearby
     * binary value, so comparisons of amounts need a tolerance.
     */
    public float amount;
    /**
     * status reads 0 when unset, which is not the paid value 1.
     */
    public int status;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
