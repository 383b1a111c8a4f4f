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
	 * @param id
	 * @return
	 * @throws DxException
	 */
	public VehicleCleaningInfo getVehicleCleaningInfo(int id)
	throws DxException;
	
	/**
	 * Get all of the available vehicle cleaning information by city, keyword and sort type
	 * @param latitude 		the latitude of current location (-90.0 to + 90.0)
	 * @param longitude 	the longitude of current location (-180.0 to + 180.0)
	 * @param city 			the city name
	 * @param distance 		the distance for query
	 * @param keyword 		the keyword for query
	 * @param sortType 		the sort type
	 * @param pageNo		page number
	 * @param pageSize 		page size
	 * @param userId 		user id
	 * @return
	 * @throws DxException
	 */
	public VehicleCleaningAndProductList getVehicleCleaningAndProductList(double latitude, double longitude, String city, double distance, String keyword, String sortType, int pageNo, int pageSize, int userId)
	throws DxException;
	
	/**
	 * 获取活动列表
	 * @param pageNo	页码
	 * @param pageSize	每页列表数量
	 * @return
	 * @throws DxException
	 */
	List<BusinessActivitiesModel> getListPage(int pageNo,int pageSize)
	throws DxException;
	/**
	 * Add the record of cleaning which is not available
	 * @param name the name of the vehicle cleaning
	 * @param phone the phone of the vendor
	 * @param address the address of the vehicle cleaning
	 * @param userId
	 * @return
	 * @throws DxException
	 */
	public boolean addUnFindVehicleCleaning(String name, String phone, String address, int userId)
	throws DxException;
	
	/**
	 * Get the available city list 
	 * @param userId
	 * @return
	 * @throws DxException
	 */
	public List<CityListModel> getAllCityList(int userId)
	throws DxException;
	
	/**
	 * Add the review 
	 * @param userId
	 * @param rating
	 * @param content
	 * @param pictures
	 * @param orderId
	 * @param businessId
	 * @param productId
	 * @return
	 * @throws DxException
	 */
	public boolean addReview(int userId, int rating, String content, String pictures, int orderId, int businessId, String productId)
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
	 * @param id      	服务Id, 门店Id, 或商品Id
	 * @param type 		评论类型
	 * @return
	 * @throws DxException
	 */
	public ReviewsModel getReviewList(int id, int pageSize, int pageNo, int type)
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
	 * @param host the server host
	 * @param errors the errors to report
	 * @throws DxException
	 */
	public String reportErrors(String host, int pageSize, int pageNo, String errors, int userId, int systemType, double latitudeFuzzy, double longitudeFuzzy, int cleaningId, int productId, int businessId)
	throws DxException;
	
	/**
	 * 获取广告信息
	 */
	public GetOnBannerModel getOnBanner(String host)
		throws DxException;
	
}
