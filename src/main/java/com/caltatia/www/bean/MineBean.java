/*
 * Holds account figures, two counters and a nested object of link Strings as a mutable bean with
 * only getters and setters. balance, totalAssets and income are Strings, so they are null until
 * set and callers must parse them. envelopCount and couponCount are ints, so they start at 0. The
 * nested MineBeanChild is reached only through urlObject, which stays null until setUrlObject is
 * called, so callers must check it before reading any link.
 */
package com.caltatia.www.bean;

public class MineBean {

    private String balance;
    private String totalAssets;
    private String name;
    private String income;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real count of zero.
     */
    private int envelopCount;
    private int couponCount;
    /**
     * Independent of FragmentIndexBean's field of the same name; setting one never updates the
     * other.
     */
    private String redFlag;
    /**
     * A String with no allowed values defined here; any text or null is kept unchanged.
     */
    private String verifyStatus;
    private MineBeanChild urlObject;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * Returns the same child object that was stored, so changing its links through this reference
     * changes this bean's data.
     */
    public MineBeanChild getUrlObject() {
        return urlObject;
    }

    public void setUrlObject(MineBeanChild urlObject) {
        this.urlObject = urlObject;
    }

    public int getEnvelopCount() {
        return envelopCount;
    }

    public void setEnvelopCount(int envelopCount) {
        this.envelopCount = envelopCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public String getRedFlag() {
        return redFlag;
    }

    public void setRedFlag(String redFlag) {
        this.redFlag = redFlag;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    /**
     * Holds twelve independent String fields, each null until its setter runs; no field depends on
     * another and nothing is validated.
     */
    public static class MineBeanChild {

        private String aboutUrl;
        private String rechargeUrl;
        private String myInvestmentUrl;
        private String helpCenterUrl;
        private String totalAssetsUrl;
        private String contactCustomerUrl;
        private String userCenterUrl;
        private String myBankCardUrl;
        /**
         * A separate field from FragmentIndexBean.riskTestUrl; the two can differ, and setting one
         * leaves the other untouched.
         */
        private String riskTestUrl;
        private String myBillUrl;
        private String withdrawUrl;
        private String incomeUrl;

        public String getAboutUrl() {
            return aboutUrl;
        }

        public void setAboutUrl(String aboutUrl) {
            this.aboutUrl = aboutUrl;
        }

        public String getRechargeUrl() {
            return rechargeUrl;
        }

        public void setRechargeUrl(String rechargeUrl) {
            this.rechargeUrl = rechargeUrl;
        }

        public String getMyInvestmentUrl() {
            return myInvestmentUrl;
        }

        public void setMyInvestmentUrl(String myInvestmentUrl) {
            this.myInvestmentUrl = myInvestmentUrl;
        }

        public String getHelpCenterUrl() {
            return helpCenterUrl;
        }

        public void setHelpCenterUrl(String helpCenterUrl) {
            this.helpCenterUrl = helpCenterUrl;
        }

        public String getTotalAssetsUrl() {
            return totalAssetsUrl;
        }

        public void setTotalAssetsUrl(String totalAssetsUrl) {
            this.totalAssetsUrl = totalAssetsUrl;
        }

        public String getContactCustomerUrl() {
            return contactCustomerUrl;
        }

        public void setContactCustomerUrl(String contactCustomerUrl) {
            this.contactCustomerUrl = contactCustomerUrl;
        }

        public String getUserCenterUrl() {
            return userCenterUrl;
        }

        public void setUserCenterUrl(String userCenterUrl) {
            this.userCenterUrl = userCenterUrl;
        }

        public String getMyBankCardUrl() {
            return myBankCardUrl;
        }

        public void setMyBankCardUrl(String myBankCardUrl) {
            this.myBankCardUrl = myBankCardUrl;
        }

        public String getRiskTestUrl() {
            return riskTestUrl;
        }

        public void setRiskTestUrl(String riskTestUrl) {
            this.riskTestUrl = riskTestUrl;
        }

        public String getMyBillUrl() {
            return myBillUrl;
        }

        public void setMyBillUrl(String myBillUrl) {
            this.myBillUrl = myBillUrl;
        }

        public String getWithdrawUrl() {
            return withdrawUrl;
        }

        public void setWithdrawUrl(String withdrawUrl) {
            this.withdrawUrl = withdrawUrl;
        }

        /**
         * Like every getter here, returns the stored value or null and never supplies a fallback.
         */
        public String getIncomeUrl() {
            return incomeUrl;
        }

        public void setIncomeUrl(String incomeUrl) {
            this.incomeUrl = incomeUrl;
        }
    }
}
