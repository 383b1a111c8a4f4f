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
	public UserModel login(String telphone, String code, String token, String Are)
	throws DxException;
	
	/**
	 * 老板登录--手机号密码登录
	 * @param telphone
	 * @param userpwd
	 * @return
	 */
	public BossLoginResp bossLogin(String telphone,String userpwd)
	throws DxException;
	
	/**
	 * 老板登录
	 * @param telphone
	 * @return
	 * @throws DxException
	 */
	public String bossLoginWithPhone(String telphone)
	throws DxException;
	
	/**
	 * 用户登录--平台接口
	 * @param telphone
	 * @return
	 * @throws DxException
	 */
	public String loginWithPhone(String telphone)
	throws DxException;
	
	/**
	 * 老板修改密码
	 * @param TelPhone
	 * @param NewPwd
	 * @param OldPwd
	 * @param Code
	 * @return
	 */
	public boolean bossChangePwd(String TelPhone,String NewPwd,String OldPwd,String Code)
	throws DxException;
	
	/**
	 * 生成订单
	 * @param RedlogIDs
	 * @param Userid
	 * @param ProductId
	 * @param Count
	 * @param cardNo
	 * @param area
	 * @return
	 */
	public CreateOrder createOrder(List<Integer> RedlogIDs,int Userid,int ProductId,int Count,String cardNo,String area) 
	throws DxException;
	/**
	 * 意见反馈
	 * @param userTel
	 * @param content
	 * @return
	 */
	public boolean addProblemFeedback(String userTel,String content)
	throws DxException;
	
	/**
	 * 完成订单
	 * @param ordernumber
	 * @param cardNo
	 * @return
	 */
	public boolean finishOrder(String ordernumber,String cardNo)
	throws DxException;
	
	/**
	 * 老板申请红包
	 * @param cleanid
	 * @param userid
	 * @param Type
	 * @param couponPassword
	 * @return
	 */
	public ApplyRedPacketModel applyRedPacket(int cleanid,int userid,int Type,String couponPassword)
	throws DxException;
	
	/**
	 * 触发红包
	 * @param couponPassword
	 * @return
	 */
	public ApplyRedPacketModel getRedPacketByCouponPwd(String couponPassword)
	throws DxException;
	
	/**
	 * 获取门店红包支出明细
	 * @return
	 */
	public TotalRecordModel getUsedCouponByCleanId(int mId)
	throws DxException;
	
	/**
	 * 获取门店红包支出明细按月查询
	 * @param mId
	 * @param date
	 * @return
	 * @throws DxException
	 */
	public MonthRecordModel getUsedCouponMonthByCleanId(int mId,String date)
	throws DxException;
	
	/**
	 * 获取门店红包支出明细按天数
	 * @param mId
	 * @param date
	 * @return
	 * @throws DxException
	 */
	public DayRecordDetailModel getUsedCouponDayByCleanId(int mId,String date)
	throws DxException;
	
	/**
	 * 获取门店红包获取明细
	 * @return
	 */
	public RedPacketModel getRedPacketLogsListByUserId(int userId,int pageIndex,int pageSize,int status)
	throws DxException;
	
	/**
	 * 获取我的卡券列表
	 * @param pageIndex
	 * @return
	 */
	public List<MyCouponDetail> getMyCouponList(int userId, int type, int pageIndex,int pageSize) 
	throws DxException;
	
	/**
	 * 获取卡券详情
	 * @param Id
	 * @return
	 */
	public MyCouponDetail getModel(int Id)
	throws DxException;
	
	/**
	 * 新增图片内容
	 * @param pictureBinary
	 * @return
	 * @throws DxException
	 */
	public String insertPicture(int userId,String mimeType, byte[] pictureBinary) 
	throws DxException;
	
	/**
	 * 创建银联订单信息
	 * @param RedlogIDs
	 * @param Userid
	 * @param ProductId
	 * @param Count
	 * @param cardNo
	 * @param area
	 * @param PayMethod
	 * @throws DxException
	 */
	public CreateOrder createUnionPay(List<Integer> RedlogIDs,int Userid,int ProductId,int Count,String cardNo,String area,String PayMethod) 
	throws DxException;
	
	/**
	 * 检查银联订单支付结果
	 * @param ordernumber
	 * @param cardNo 	  车牌号码
	 * @return 支付是否完成
	 * @throws DxException
	 */
	public boolean finishUnionPayOrder(String ordernumber,String cardNo) 
	throws DxException;
}
