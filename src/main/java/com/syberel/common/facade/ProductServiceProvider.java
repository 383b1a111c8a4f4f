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
	 * @param cleaningId
	 * @param businessId
	 * @param host
	 * @param path
	 * @param pageSize
	 * @param pageNo
	 * @param token
	 * @return
	 * @throws DxException
	 */
	public CouponModel getCouponList (int cleaningId, int businessId, String host, String path, int pageSize, int pageNo, String token)
	throws DxException;
	
	/**
	 * 赠送好友优惠券
	 * @param mobile
	 * @param friendPhone
	 * @param id
	 * @return
	 * @throws DxException
	 */
	public boolean gift (int mobile, String friendPhone, String id)
	throws DxException;
	
	/**
	 * 使用优惠券
	 * @param mobile
	 * @param id
	 * @return
	 * @throws DxException
	 */
	public boolean useCoupons (int mobile, String id)
	throws DxException;

}
