/*
 * Extends BaseListBean with a single product list whose elements are
 * FragmentIndexBean.ProductListBean, stored and returned by reference.
 */
package com.caltatia.www.bean;

import com.caltatia.www.base.BaseListBean;

import java.util.List;

/**
 * 理财列表bean
 */

public class ManageMoneyBean extends BaseListBean {

    private List<FragmentIndexBean.ProductListBean> productList;

    public List<FragmentIndexBean.ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<FragmentIndexBean.ProductListBean> productList) {
        this.productList = productList;
    }
}
