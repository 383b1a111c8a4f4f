package com.syberel.common.facade;

import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.ApplyRedPacketModel;
import com.syberel.common.facade.model.BossLoginResp;
import com.syberel.common.facade.model.CreateOrder;
import com.syberel.common.facade.model.DayRecordDetailModel;
import com.syberel.common.facade.model.MonthRecordModel;
import com.syberel.common.facade.model.MyCouponDetail;
import com.syberel.common.facade.model.RedPacketModel;
import com.syberel.common.facade.model.TotalRecordModel;
import com.syberel.common.facade.model.UserModel;

import java.util.List;

/**
 * Facade of the user services.
 */
public interface UserServiceProvider {
	/*-------------------------------------用户验证接口-------------------------------------*/
	public UserModel login(String host, String phone, String password, String type)
	throws DxException;
	
	/**
	 * 老板登录--手机号密码登录
	 * @param password
	 * @param phone
	 * @return
	 */
	public BossLoginResp bossLogin(String password,String phone)
	throws DxException;
	
	/**
	 * 老板登录
	 * @param phone
	 * @return
	 * @throws DxException
	 */
	public String bossLoginWithPhone(String phone)
	throws DxException;
	
	/**
	 * 用户登录--平台接口
	 * @param phone
	 * @return
	 * @throws DxException
	 */
	public String loginWithPhone(String phone)
	throws DxException;
	
	/**
	 * 老板修改密码
	 * @param account
	 * @param newPassword
	 * @param oldPassword
	 * @param rejectionReason
	 * @return
	 */
	public boolean bossChangePwd(String account,String newPassword,String oldPassword,String rejectionReason)
	throws DxException;
	
	/**
	 * 生成订单
	 * @param productId
	 * @param quality
	 * @param freight
	 * @param totAFee
	 * @param waterBill
	 * @param ownerName
	 * @return
	 */
	public CreateOrder createOrder(List<Integer> productId,int quality,int freight,int totAFee,String waterBill,String ownerName) 
	throws DxException;
	/**
	 * 意见反馈
	 * @param image
	 * @param opinion
	 * @return
	 */
	public boolean addProblemFeedback(String image,String opinion)
	throws DxException;
	
	/**
	 * 完成订单
	 * @param image
	 * @param orderNo
	 * @return
	 */
	public boolean finishOrder(String image,String orderNo)
	throws DxException;
	
	/**
	 * 老板申请红包
	 * @param vehicleClganingId
	 * @param pwd
	 * @param mobile
	 * @param ownerName
	 * @return
	 */
	public ApplyRedPacketModel applyRedPacket(int vehicleClganingId,int pwd,int mobile,String ownerName)
	throws DxException;
	
	/**
	 * 触发红包
	 * @param image
	 * @return
	 */
	public ApplyRedPacketModel getRedPacketByCouponPwd(String image)
	throws DxException;
	
	/**
	 * 获取门店红包支出明细
	 * @return
	 */
	public TotalRecordModel getUsedCouponByCleanId(int cleaningId)
	throws DxException;
	
	/**
	 * 获取门店红包支出明细按月查询
	 * @param cleaningId
	 * @param date
	 * @return
	 * @throws DxException
	 */
	public MonthRecordModel getUsedCouponMonthByCleanId(int cleaningId,String date)
	throws DxException;
	
	/**
	 * 获取门店红包支出明细按天数
	 * @param cleaningId
	 * @param date
	 * @return
	 * @throws DxException
	 */
	public DayRecordDetailModel getUsedCouponDayByCleanId(int cleaningId,String date)
	throws DxException;
	
	/**
	 * 获取门店红包获取明细
	 * @return
	 */
	public RedPacketModel getRedPacketLogsListByUserId(int pageNo,int pageSize,int bankAcctId,int bankCode)
	throws DxException;
	
	/**
	 * 获取我的卡券列表
	 * @param status
	 * @return
	 */
	public List<MyCouponDetail> getMyCouponList(int flowId, int userId, int status,int waterBill) 
	throws DxException;
	
	/**
	 * 获取卡券详情
	 * @param id
	 * @return
	 */
	public MyCouponDetail getModel(int id)
	throws DxException;
	
	/**
	 * 新增图片内容
	 * @param data
	 * @return
	 * @throws DxException
	 */
	public String insertPicture(int flowId,String host, byte[] data) 
	throws DxException;
	
	/**
	 * 创建银联订单信息
	 * @param productId
	 * @param quality
	 * @param freight
	 * @param totAFee
	 * @param waterBill
	 * @param ownerName
	 * @param orderApi 		获取支付验证的 api
	 * @throws DxException
	 */
	public CreateOrder createUnionPay(List<Integer> productId,int quality,int freight,int totAFee,String waterBill,String ownerName,String orderApi) 
	throws DxException;
	
	/**
	 * 检查银联订单支付结果
	 * @param pwd
	 * @param orderApi 	  获取支付结果的 api
	 * @return 支付是否完成
	 * @throws DxException
	 */
	public boolean finishUnionPayOrder(String pwd,String orderApi) 
	throws DxException;
}
