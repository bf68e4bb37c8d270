/*
 * Single-method callback interface whose implementations receive an int position argument.
 */
package com.pelratix.shangzhi.ui.scroview.banner.view;

public interface GuoBannerScrollerClickItemLister {
    public void onClickItem(int position);
}
