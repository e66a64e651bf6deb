/*
 * 替身（stand-in）：代替 ConvenientBanner 轮播库的 com.bigkoo.convenientbanner.holder.CBViewHolderCreator，
 * 为每一页创建一个 Holder。
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
