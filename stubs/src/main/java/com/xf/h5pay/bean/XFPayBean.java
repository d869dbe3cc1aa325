// Stand-in for the XianFeng H5 pay SDK: one order.
package com.xf.h5pay.bean;

public class XFPayBean {
    public String amount, appname, extern, goods;

    public void setAmount(String amount) { this.amount = amount; }
    public void setAppname(String appname) { this.appname = appname; }
    public void setExtern(String extern) { this.extern = extern; }
    public void setGoods(String goods) { this.goods = goods; }
}
