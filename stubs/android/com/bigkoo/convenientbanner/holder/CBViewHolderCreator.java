// Stand-in for ConvenientBanner's CBViewHolderCreator (makes one page holder).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
