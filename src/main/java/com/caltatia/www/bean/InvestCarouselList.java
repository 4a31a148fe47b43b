/*
 * Data for the home page's scrolling investment records: a list of entries, each holding a phone
 * number, an amount and a creation time as strings, with getters only.
 */
package com.caltatia.www.bean;

import java.util.List;

/**
 * 首页出借记录滚动数据
 */
public class InvestCarouselList {

    private List<InvestListBean> investList;

    public List<InvestListBean> getInvestList() {
        return investList;
    }

    public static class InvestListBean {

        private String mobilePhone;
        private String investAmount;
        private String createTime;

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getInvestAmount() {
            return investAmount;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
