package com.syberel.common.facade;

import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.CouponModel;
import com.syberel.common.facade.model.ProductDetailModel;

/**
 * Facade of the product services: product detail, plus listing, gifting and using coupons. Every
 * call declares DxException for failures.
 */
public interface ProductServiceProvider {
	/*-------------------------------------产品接口 -------------------------------------*/
	/**
	 * 获取商品详情
	 * @param productId
	 * @return
	 * @throws DxException
	 */
	public ProductDetailModel getProductDetail (int productId)
	throws DxException;
	
	/**
	 * 获取卡券列表
	 * @param pageIndex
	 * @param pageSize
	 * @param orderBy
	 * @param city
	 * @param Type
	 * @param Price
	 * @param Keyword
	 * @return
	 * @throws DxException
	 */
	public CouponModel getCouponList (int pageIndex, int pageSize, String orderBy, String city, int Type, int Price, String Keyword)
	throws DxException;
	
	/**
	 * 赠送好友优惠券
	 * @param cardid
	 * @param phoneNum
	 * @param receiveNum
	 * @return
	 * @throws DxException
	 */
	public boolean gift (int cardid, String phoneNum, String receiveNum)
	throws DxException;
	
	/**
	 * 使用优惠券
	 * @param mId
	 * @param cardPwd
	 * @return
	 * @throws DxException
	 */
	public boolean useCoupons (int mId, String cardPwd)
	throws DxException;

}
