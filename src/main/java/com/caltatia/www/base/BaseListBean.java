/*
 * Base for paged list beans, carrying the total page count.
 */
package com.caltatia.www.base;

/**
 * 分页列表bean的父类
 */
public class BaseListBean {

    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }
}
