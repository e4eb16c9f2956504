/*
 * Configures a given PtrFrameLayout for both pull-down refresh and pull-up loading, with one
 * classic header view placed at the top and a second one used as the footer. Both header instances
 * are kept in static fields, so each call replaces the pair created by the previous call.
 */
package com.caldanor.czzgh3.util;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新上拉加载的工具类
 * 
 */
public class PtrLoadMoreUtil {
	// 上下拉刷新的头
	public static PtrClassicDefaultHeader ptrClassicDefaultHeader;
	public static PtrClassicDefaultHeader ptrClassicDefaultHeader2;

	public static PtrFrameLayout initPTR(Context mContext,
			final PtrFrameLayout ptr_framelayout) {
		ptrClassicDefaultHeader = new PtrClassicDefaultHeader(
				mContext);
		ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(
				mContext);
		//上下拉刷新默认参数设置
		ptr_framelayout.setPullToRefresh(true);//下拉刷新
		ptr_framelayout.setResistance(1.7f);// 设置阻尼大小
		ptr_framelayout.setRatioOfHeaderHeightToRefresh(1.2f);// 当下拉到多出一部分时才开始刷新
		ptr_framelayout.setDurationToClose(200);// 回弹动画的运动时间
		ptr_framelayout.setDurationToCloseHeader(1000);// header回弹动画的运动时间
		ptr_framelayout.setPullToRefresh(true);
		ptr_framelayout.setKeepHeaderWhenRefresh(true);// 刷新时是否保持header的位置
		ptr_framelayout.setMode(PtrFrameLayout.Mode.BOTH);// 刷新模式设置为上下拉
		ptr_framelayout.setHeaderView(ptrClassicDefaultHeader);// 设置header
		// Registering each header view as a UI handler lets it react to the layout's pull and
		// refresh state changes.
		ptr_framelayout.addPtrUIHandler(ptrClassicDefaultHeader);
		ptr_framelayout.setFooterView(ptrClassicDefaultHeader2);// 设置footer
		ptr_framelayout.addPtrUIHandler(ptrClassicDefaultHeader2);
		return ptr_framelayout;
	}
}
