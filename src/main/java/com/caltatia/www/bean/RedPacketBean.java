/*
 * Paged coupon list: BaseListBean supplies the total page count, and this class adds three
 * per-status counts and the list of items.
 */
package com.caltatia.www.bean;

import com.caltatia.www.base.BaseListBean;

import java.util.List;

/**
 * 红包/加息券列表bean，count1..3 为待使用、已使用、已过期张数
 */
public class RedPacketBean extends BaseListBean {

    private int count1;
    private int count2;
    private int count3;
    private List<RedPacketBeanItem> list;

    public int getCount1() {
        return count1;
    }

    public int getCount2() {
        return count2;
    }

    public int getCount3() {
        return count3;
    }

    public List<RedPacketBeanItem> getList() {
        return list;
    }
}
