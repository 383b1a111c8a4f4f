package com.syberel.common.facade;

import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.BannerAdvertisementModel;
import com.syberel.common.facade.model.BusinessActivitiesModel;
import com.syberel.common.facade.model.CityListModel;
import com.syberel.common.facade.model.GetOnBannerModel;
import com.syberel.common.facade.model.ReviewsModel;
import com.syberel.common.facade.model.VehicleCleaningAndProductList;
import com.syberel.common.facade.model.VehicleCleaningInfo;

import java.util.List;

/**
 * Facade of the business services.
 */
public interface BusinessServiceProvider {
	/*------------------------------------- 洗车服务接口 -------------------------------------*/
	/**
	 * Get the vehicle cleaning information, by the cleaning id
	 * @param vcid
	 * @return
	 * @throws DxException
	 */
	public VehicleCleaningInfo getVehicleCleaningInfo(int vcid)
	throws DxException;
	
	/**
	 * Get all of the available vehicle cleaning information by city, keyword and sort type
	 * @param lat 		the latitude of current location (-90.0 to + 90.0)
	 * @param lon 	the longitude of current location (-180.0 to + 180.0)
	 * @param city 			the city name
	 * @param price 		the price for query
	 * @param searchkey 		the keyword for query
	 * @param Sorttype 		the sort type
	 * @param range		the distance for query
	 * @param pageIndex 		page number
	 * @param pageSize 		page size
	 * @return
	 * @throws DxException
	 */
	public VehicleCleaningAndProductList getVehicleCleaningAndProductList(double lat, double lon, String city, double price, String searchkey, String Sorttype, int range, int pageIndex, int pageSize)
	throws DxException;
	
	/**
	 * 获取活动列表
	 * @param pageIndex	页码
	 * @param pageSize	每页列表数量
	 * @return
	 * @throws DxException
	 */
	List<BusinessActivitiesModel> getListPage(int pageIndex,int pageSize)
	throws DxException;
	/**
	 * Add the record of cleaning which is not available
	 * @param Name the name of the vehicle cleaning
	 * @param Tel the phone of the vendor
	 * @param Address the address of the vehicle cleaning
	 * @param UserId
	 * @return
	 * @throws DxException
	 */
	public boolean addUnFindVehicleCleaning(String Name, String Tel, String Address, int UserId)
	throws DxException;
	
	/**
	 * Get the available city list 
	 * @param AreaId
	 * @return
	 * @throws DxException
	 */
	public List<CityListModel> getAllCityList(int AreaId)
	throws DxException;
	
	/**
	 * Add the review 
	 * @param ObjectID
	 * @param scope
	 * @param Title
	 * @param content
	 * @param CreateUserId
	 * @param Type
	 * @param CouponPwd
	 * @return
	 * @throws DxException
	 */
	public boolean addReview(int ObjectID, int scope, String Title, String content, int CreateUserId, int Type, String CouponPwd)
	throws DxException;
	/**
	 * 获取广告列表
	 * @return
	 * @throws DxException
	 */
	public List<BannerAdvertisementModel> getAdvertisement()
			throws DxException;
	
	/**
	 * Get review list
	 * @param objectId      	服务Id, 门店Id, 或商品Id
	 * @param type 		评论类型
	 * @return
	 * @throws DxException
	 */
	public ReviewsModel getReviewList(int objectId, int type, int pageIndex, int pageSize)
	throws DxException;
	
	/**
	 * Get review hot label list
	 * @return
	 * @throws DxException
	 */
	public List<String> getReviewHotLabelList()
	throws DxException;
	
	/**
	 * Report the errors happen in the requests to server
	 * @param UserPhone the phone of the reporting user
	 * @param Address the corrected address
	 * @throws DxException
	 */
	public String reportErrors(String UserPhone, int WashRoomId, int IsAddressError, String Address, int IsPhoneError, int IsMapError, double Position_X, double Position_y, int IsBusinessClose, int IsBusinessSame, int SubmitUserId)
	throws DxException;
	
	/**
	 * 获取广告信息
	 */
	public GetOnBannerModel getOnBanner(String city)
		throws DxException;
	
}
