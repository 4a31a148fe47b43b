/*
 * One coupon record: an int status plus string fields for amounts, name, deadline, validity times
 * and investment limits, each read through a getter only; amounts and times stay strings, and
 * nothing here parses or formats them.
 */
package com.caltatia.www.bean;

/**
 * 单张红包/加息券，status 0 待使用，1 已使用，2 已过期
 */
public class RedPacketBeanItem {

    private int status;
    private String amount;
    private String name;
    private String investAmountStr;
    private String investDeadline;
    private String beginTime;
    private String endTime;
    private String minInvestAmountStr;
    private String maxInvestAmountStr;

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public String getInvestAmountStr() {
        return investAmountStr;
    }

    public String getInvestDeadline() {
        return investDeadline;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMinInvestAmountStr() {
        return minInvestAmountStr;
    }

    public String getMaxInvestAmountStr() {
        return maxInvestAmountStr;
    }
}
