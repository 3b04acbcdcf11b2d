/*
 * Payment order that the game fills through setters. ChannelApi.pay serializes it with Gson, so
 * each field name here is the JSON key the channel receives.
 */
package com.velvonex.base.bean;

public class Order {
    /**
     * There are no getters: Gson reads the private fields directly, leaving out unset strings and
     * sending unset ints as 0.
     */
    private int money;
    private String cpOrderId;
    private String productId;
    private String productName;
    private int productCount;
    private String productDescription;
    private String notifyUrl;
    private String payExtraData;

    public void setMoney(int money) {
        this.money = money;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPayExtraData(String payExtraData) {
        this.payExtraData = payExtraData;
    }
}
