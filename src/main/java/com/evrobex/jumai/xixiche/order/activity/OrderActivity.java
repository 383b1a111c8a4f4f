/*
 * Runs the order-and-pay screen for one product passed in the intent as a serialized
 * ProductDetailModel. The user picks a quantity, optional red envelopes and a payment method, and
 * may enter a card number; setTotalPrice keeps effectivePrice in step with count and
 * totalRedAmount. On confirm, createOrder registers the order on a worker thread and then takes
 * one of three routes. A zero price is finished directly; an order with an empty tn is paid
 * through MobileSecurePayer, whose reply arrives in mHandler; otherwise the UnionPay SDK is used,
 * whose reply arrives in onActivityResult. The UnionPay SE query started in initview reports back
 * through onResult or onError, which set seType and isAndroidPay and reveal the payment rows.
 */
package com.evrobex.jumai.xixiche.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;
import com.evrobex.jumai.xixiche.order.pay.BaseHelper;
import com.evrobex.jumai.xixiche.order.pay.Md5Algorithm;
import com.evrobex.jumai.xixiche.order.pay.MobileSecurePayer;
import com.evrobex.jumai.xixiche.order.pay.PayOrder;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.CreateOrder;
import com.syberel.common.facade.model.ProductDetailModel;
import com.syberel.common.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher to gate the pay button on card length, and UPQuerySEPayInfoCallback to
 * receive the SE payment query result.
 */
public class OrderActivity extends BaseActivity implements TextWatcher, UPQuerySEPayInfoCallback

{
	/**
	 * Views are bound by the afinal ViewInject annotation; a click attribute of "btnClick" sends
	 * taps on that view to btnClick.
	 */
	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;
	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
	TextView btnLeft;

	/**
	 * A quantity button is disabled in two steps: setClickable(false) and the "_on" background,
	 * always applied together.
	 */
	@ViewInject(click = "btnClick", id = R.id.btn_minus)
	TextView btnMinus;
	@ViewInject(click = "btnClick", id = R.id.btn_plus)
	TextView btnPlus;

	@ViewInject(id = R.id.ticket_name)
	TextView ticketName;
	@ViewInject(id = R.id.ticket_price)
	TextView ticketPrice;
	@ViewInject(id = R.id.buy_limit_tips)
	TextView buyLimitTips;
	@ViewInject(id = R.id.buy_amount)
	TextView totalAmount;
	@ViewInject(id = R.id.order_price_effectively)
	TextView orderPriceEffectively;

	@ViewInject(click = "btnClick", id = R.id.btn_pay_sure)
	TextView btnPaySure;

	/**
	 * The two checkboxes behave as an exclusive pair through the listeners installed in initCheck.
	 */
	@ViewInject(id = R.id.cb_yunpay)
	CheckBox cbYunpay;
	@ViewInject(id = R.id.cb_androidpay)
	CheckBox cbAndroidpay;
	@ViewInject(id = R.id.et_card_number)
	EditText etCardNumber;
	@ViewInject(id = R.id.ll_input_card)
	LinearLayout llInputCard;
	@ViewInject(id = R.id.rl_androidpay)
	RelativeLayout rlAndroidpay;
	@ViewInject(id = R.id.rl_yunpay)
	RelativeLayout rlYunpay;
	@ViewInject(id = R.id.iv_androidpay)
	ImageView ivAndroidpay;
	@ViewInject(click = "btnClick", id = R.id.red_envelope_ll)
	LinearLayout redEnvelopeLl;

	/**
	 * Filled from etCardNumber on the UI thread before the worker thread starts, then read by
	 * constructPreCardPayOrder.
	 */
	private String cardNo = "";

	private String productName;

	/**
	 * count starts at 1. maxCount stays 0 unless a sale limit applies, and then the equality
	 * checks against it never match, so plus stays enabled.
	 */
	private int count = 1;
	private int maxCount = 0;
	/**
	 * Discount returned by the red envelope screen; setTotalPrice subtracts it from count *
	 * unitPrice.
	 */
	private double totalRedAmount = 0;
	/**
	 * A value of exactly 0 makes createOrder finish the order without any payment SDK.
	 */
	private double effectivePrice = 0;
	private final String mMode = "00";// 发布
	/**
	 * Comma-separated list scanned for "Union" and "UnionAndroid" in onResult and onError to
	 * decide which payment rows to show.
	 */
	private String paymentMethod = "";
	/**
	 * "" when the first checkbox is chosen and "5" for the second; it is sent to createUnionPay
	 * and selects startSEPay over startPay.
	 */
	private String payType = "";
	/**
	 * Set only by onResult and handed to UPPayAssistEx.startSEPay.
	 */
	private String seType = "";

	private double unitPrice;
	private ProductDetailModel productDetailModel;
	private String comefrom;
	/**
	 * Starts true and is overwritten by the SE query callback; when false, an SE payment attempt
	 * only shows an error toast.
	 */
	private boolean isAndroidPay = true;
	/**
	 * Written on the worker thread; mHandler and onActivityResult read its order number and total
	 * to fill the success screen.
	 */
	private CreateOrder createOrder;
	/**
	 * Stays null until the red envelope screen returns ids; it is passed to that screen again and
	 * to createUnionPay.
	 */
	private List<Integer> redIdList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initview();
	}

	private void initview()
	{
		// "1" and "2" choose which PayOrder builder createOrder uses later; any other value skips
		// the card-specific setup below.
		comefrom = getIntent().getStringExtra("comefrom");
		productDetailModel = (ProductDetailModel) getIntent()
				.getSerializableExtra("productDetailModel");
		unitPrice = productDetailModel.getSalesPrice();
		productName = productDetailModel.getName();
		paymentMethod = productDetailModel.getPaymentMethod();
		// Listeners are attached before anything can check a box, so the first check already
		// updates payType and the card row.
		initCheck();

		if ("1".equals(comefrom))
		{
			// 手势充值
		}

		else if ("2".equals(comefrom))
		{
			// 充值卡
			if ("false".equals(productDetailModel.getIsNeedCard()))
			{
				// Without a card, the quantity stays fixed at 1 and the pay button is enabled
				// here, since the card-length watcher that would normally enable it never fires.
				btnMinus.setClickable(false);
				btnMinus.setBackgroundResource(R.drawable.btn_minus_on);
				btnPlus.setClickable(false);
				btnPlus.setBackgroundResource(R.drawable.btn_plus_on);
				btnPaySure.setBackgroundResource(R.drawable.selector_btn_login_start);
				btnPaySure.setClickable(true);
				llInputCard.setVisibility(View.GONE);
			} else
			{
				llInputCard.setVisibility(View.VISIBLE);
			}

			// A purchase limit applies only when both the cycle and the per-cycle count are
			// nonzero; maxCount then caps the plus button.
			if (productDetailModel.getSaleLimit() != null
					&& productDetailModel.getSaleLimit().getBuyCycle() != 0
					&& productDetailModel.getSaleLimit()
							.getBuyCycleCountLimit() != 0)
			{

				maxCount = productDetailModel.getSaleLimit()
						.getBuyCycleCountLimit();
				buyLimitTips.setText(getString(
						R.string.pay_order_car_ticket_limit_tips,
						productDetailModel.getSaleLimit().getBuyCycle(),
						productDetailModel.getSaleLimit()
								.getBuyCycleCountLimit()));
			} else
			{
				buyLimitTips.setText(R.string.pay_order_car_ticket_tips);
			}
		}

		// First price uses count 1 and no red envelopes.
		setTotalPrice();// 设置优惠后的价格

		tvTitle.setText(R.string.pay_title);

		ticketName.setText(productName);
		ticketPrice.setText(StringUtil.formatPrice(unitPrice)
				+ getString(R.string.price_yuan));
		totalAmount.setText(String.valueOf(count));

		// count is still 1 here, so minus always starts disabled; plus starts disabled only when
		// the limit is exactly 1.
		if (count == 1)
		{
			btnMinus.setClickable(false);
			btnMinus.setBackgroundResource(R.drawable.btn_minus_on);
		}
		if (maxCount == 1)
		{
			btnPlus.setClickable(false);
			btnPlus.setBackgroundResource(R.drawable.btn_plus_on);
		}

		etCardNumber.addTextChangedListener(this);

		// Asks the UnionPay SDK for SE pay info; the answer comes back through onResult or
		// onError.
		UPPayAssistEx.getSEPayInfo(OrderActivity.this, this);

	}

	private void initCheck()
	{
		// Checking this box unchecks the other box and clears payType, then shows the card input
		// only for products that need a card; unchecking it hides the input.
		cbYunpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					cbAndroidpay.setChecked(false);
					payType = "";
					if ("false".equals(productDetailModel.getIsNeedCard()))
					{
						llInputCard.setVisibility(View.GONE);
					} else
					{
						llInputCard.setVisibility(View.VISIBLE);
					}
				} else
				{
					llInputCard.setVisibility(View.GONE);
				}
			}
		});
		// Checking this box sets payType "5"; unchecking the first box triggers its listener with
		// false, which hides the card input.
		cbAndroidpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					cbYunpay.setChecked(false);
					payType = "5";
					llInputCard.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Example: count 3, unitPrice 10.00 and totalRedAmount 35 give -5, which is clamped to 0 and
	 * sends createOrder down the no-payment path.
	 */
	private void setTotalPrice()
	{
		effectivePrice = count * unitPrice - totalRedAmount;// 抵消后的价格
		if (effectivePrice < 0)
		{
			effectivePrice = 0;
		}
		orderPriceEffectively.setText(getString(
				R.string.order_total_price_effectively,
				StringUtil.formatPrice(effectivePrice)));
	}

	/** 按钮监听事件 **/
	public void btnClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_minus:
		{
			// Disabling minus at 1 keeps the button from taking count below 1; plus is enabled
			// again unless count equals maxCount.
			count--;
			totalAmount.setText(String.valueOf(count));
			if (count == 1)
			{
				btnMinus.setClickable(false);
				btnMinus.setBackgroundResource(R.drawable.btn_minus_on);
			} else
			{
				btnMinus.setClickable(true);
				btnMinus.setBackgroundResource(R.drawable.selector_btn_minus);
			}

			if (count == maxCount)
			{
				btnPlus.setClickable(false);
				btnPlus.setBackgroundResource(R.drawable.btn_plus_on);
			} else
			{
				btnPlus.setClickable(true);
				btnPlus.setBackgroundResource(R.drawable.selector_btn_plus);

			}
			setTotalPrice();// 设置优惠后的价格
		}
			break;
		case R.id.btn_plus:

		{
			// Example with maxCount 3: count 2 becomes 3 and plus is disabled; minus is always
			// enabled once count has grown past 1.
			count++;
			totalAmount.setText(String.valueOf(count));
			btnMinus.setClickable(true);
			btnMinus.setBackgroundResource(R.drawable.selector_btn_minus);
			setTotalPrice();// 设置优惠后的价格
			if (count == maxCount)
			{
				btnPlus.setClickable(false);
				btnPlus.setBackgroundResource(R.drawable.btn_plus_on);
			}
		}
			break;

		case R.id.btn_public_topbar_left:
			finish();
			break;
		case R.id.btn_pay_sure:// 支付
			createOrder();
			break;
		case R.id.red_envelope_ll:
			// Request code 1989 is how onActivityResult recognises this screen's reply; the
			// current ids and amount are sent so the selection can be shown again.
			startActivityForResult(new Intent(this, SelectRedRevelopeActivity.class)
					.putIntegerArrayListExtra("redIdList", (ArrayList<Integer>) redIdList)
					.putExtra("totalRedAmount", totalRedAmount), 1989);
			break;
		default:
			break;
		}
	}

	private void createOrder()
	{
		// Only a zero count reaches this guard; the minus button normally stops at 1.
		if (count == 0)
		{
			btnMinus.setClickable(false);
			CustomToast.showShortText(OrderActivity.this,
					R.string.please_select_one_card_at_less);
		} else
		{

			final int productId = productDetailModel.getId();
			// A card product needs at least 14 characters after trimming before any network call
			// is made.
			if ("true".equals(productDetailModel.getIsNeedCard()))
			{
				// 充值卡需要输入卡号
				cardNo = etCardNumber.getText().toString().trim();
				if (TextUtils.isEmpty(cardNo) || cardNo.length() < 14)
				{
					Toast.makeText(this, "请正确输入卡号", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Read again so products without a card also pass the field's current text to
			// createUnionPay.
			cardNo = etCardNumber.getText().toString().trim();

			// Every branch below dismisses this dialog itself, some through runOnUiThread.
			showLoadingDialog(getString(R.string.loading_data));
			// Service calls run on this thread; dialog and SDK calls are posted back with
			// runOnUiThread.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						createOrder = new UserServiceProviderImpl()
								.createUnionPay(
										redIdList,
										GlobalConstant
												.getUserId(OrderActivity.this),
										productId,
										count,
										cardNo,
										TAPreferenceConfig
												.getPreferenceConfig(
														OrderActivity.this)
												.getString(
														"location_city",
														""), payType);

						if (createOrder != null)
						{
							// Zero price: finishUnionPayOrder is called with the order number and
							// an empty second argument. A false result or a DxException, where
							// isFinishOrder stays false, leads to OrderFailedActivity.
							if (effectivePrice == 0)
							{
								boolean isFinishOrder = false;
								try
								{
									isFinishOrder = new UserServiceProviderImpl()
											.finishUnionPayOrder(
													createOrder.getOrderno(), "");
								} catch (final DxException e)
								{
									runOnUiThread(new Runnable()
									{
										public void run()
										{
											dismissLoadingDialog();
											// Text from MESSAGEMAPSTRING for the error code is
											// preferred; when it is empty, the string resource id
											// from MESSAGEMAP is used instead.
											if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING
													.get(e.getErrMsg())))
											{
												CustomToast
														.showShortText(
																OrderActivity.this,
																getString(ServerConstant.ReturnCode.MESSAGEMAP
																		.get(e.getErrMsg())));
											} else
											{
												CustomToast
														.showShortText(
																OrderActivity.this,
																ServerConstant.ReturnCode.MESSAGEMAPSTRING
																		.get(e.getErrMsg()));
											}
										}
									});
								}
								if (isFinishOrder)
								{
									dismissLoadingDialog();
									Intent intent = new Intent(
											OrderActivity.this,
											OrderSuccessActivity.class);
									intent.putExtra("ordernumber",
											createOrder.getOrderno());
									intent.putExtra("totalPrice",
											createOrder.getTotalprice());
									startActivity(intent);
									finish();
								} else
								{
									dismissLoadingDialog();
									startActivity(new Intent(OrderActivity.this,
											OrderFailedActivity.class));
								}
							} else
							{
								// An empty tn means the MobileSecurePayer route with a locally
								// signed PayOrder; a non-empty tn is handed to the UnionPay SDK.
								if (TextUtils.isEmpty(createOrder.getTn()))
								{
									// 通联
									dismissLoadingDialog();
									PayOrder order = null;
									// Only comefrom "1" or "2" builds an order; other values leave
									// it null before toJSONString.
									if ("1".equals(comefrom))
									{// 手势
										order = constructGesturePayOrder(
												createOrder.getOrderno(),
												effectivePrice);
									}
									// 2 充值卡
									else if ("2".equals(comefrom))
									{
										cardNo = etCardNumber.getText()
												.toString().trim();
										order = constructPreCardPayOrder(
												createOrder.getOrderno(),
												effectivePrice);
									}
									// 发起请求
									String content4Pay = BaseHelper
											.toJSONString(order);
									MobileSecurePayer msp = new MobileSecurePayer();
									// The result is posted to mHandler with what = 1, the only
									// case handleMessage acts on.
									msp.pay(content4Pay, mHandler, 1,
											OrderActivity.this, false);
								} else
								{// 银联
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											dismissLoadingDialog();
											// payType "5" starts SE pay with the seType from
											// onResult when isAndroidPay is true; every other
											// payType uses startPay. Both SDK calls report back
											// through onActivityResult.
											if (TextUtils.equals(payType, "5"))
											{
												if (isAndroidPay)
												{
													UPPayAssistEx.startSEPay(
															OrderActivity.this,
															null,
															null,
															createOrder.getTn(),
															mMode, seType);
												} else
												{
													CustomToast.showShortText(
															OrderActivity.this,
															"支付失败，请检查是否绑定银行卡");
												}

											} else
											{
												UPPayAssistEx
														.startPay(
																OrderActivity.this,
																null,
																null,
																createOrder.getTn(),
																mMode);

											}
										}

									});

								}

							}
						}
					} catch (final DxException e)
					{
						// createUnionPay failed: the error toast is posted to the UI thread, and
						// the failure screen is started without waiting for it.
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								dismissLoadingDialog();
								if (TextUtils
										.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING
												.get(e.getErrMsg())))
								{
									CustomToast
											.showShortText(
													OrderActivity.this,
													getString(ServerConstant.ReturnCode.MESSAGEMAP
															.get(e.getErrMsg())));
								} else
								{
									CustomToast
											.showShortText(
													OrderActivity.this,
													ServerConstant.ReturnCode.MESSAGEMAPSTRING
															.get(e.getErrMsg()));
								}
							}
						});
						Intent intent = new Intent(OrderActivity.this,
								OrderFailedActivity.class);
						startActivity(intent);
					}
				}
			}).start();
		}

	}

	/** 手势单 */
	private PayOrder constructGesturePayOrder(String ordernumber,
			double totalPrice)
	{

		// dt_order is the local time as fourteen digits, year first down to seconds.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String timeString = dataFormat.format(date);
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		order.setNo_order(ordernumber);
		order.setDt_order(timeString);
		order.setName_goods(productName);// 商品名称
		order.setNotify_url("http://pay.carwash.example/notify_url.aspx");
		order.setSign_type("MD5");
		order.setValid_order("10080");
		order.setUser_id(GlobalConstant.getUserId(this) + "");
		// Locale.US forces a dot separator with two decimals, so 12.5 is sent as "12.50" whatever
		// the device locale.
		order.setMoney_order(String.format(Locale.US, "%.2f", totalPrice));
		order.setFlag_modify("0"); // 修改标识
		order.setRisk_item(constructRiskItem()); // 风控参数
		order.setOid_partner("YOUR_OID_PARTNER");
		// The signature covers the sorted fields as they are at this point, so any field changed
		// after this line would no longer match the sign.
		final String content = BaseHelper.sortParam(order);
		String sign = Md5Algorithm.getInstance().sign(content,
				"YOUR_MD5_KEY");
		order.setSign(sign);

		return order;
	}

	private String constructRiskItem()
	{

		JSONObject mRiskItem = new JSONObject();
		try
		{
			mRiskItem.put("user_info_bind_phone",
					GlobalConstant.getTelephone(this));
			StringBuilder sb = new StringBuilder();
			String creatDate = GlobalConstant.getCreateDate(this);
			if (!TextUtils.isEmpty(creatDate))
			{
				// Splits on every non-digit and joins all pieces except the last; for example
				// "11-22 33.4" gives pieces 11, 22, 33 and 4, so the result is "112233".
				final String[] arr = creatDate.split("[^\\d]");
				for (int i = 0; i < arr.length - 1; i++)
				{
					sb.append(arr[i]);
				}
			}
			mRiskItem
					.put("user_info_dt_register", sb);// 用户注册时间
			mRiskItem.put("user_info_mercht_userno",
					GlobalConstant.getUserId(this));// 商户侧用户编号
			mRiskItem.put("frms_ware_category", "1011");// 虚拟商品
			mRiskItem.put("request_imei", ""); // IMEI
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return mRiskItem.toString();
	}

	/** 充值卡单 */
	private PayOrder constructPreCardPayOrder(String ordernumber,
			double totalPrice)
	{

		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String timeString = dataFormat.format(date);
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		order.setNo_order(ordernumber);
		order.setDt_order(timeString);
		order.setName_goods(productName);// 商品名称
		order.setNotify_url("http://pay.carwash.example/notify_url.aspx");
		order.setSign_type("MD5");
		order.setValid_order("10080");
		order.setUser_id(GlobalConstant.getUserId(this) + "");
		order.setMoney_order(String.format(Locale.US, "%.2f", totalPrice));
		// Differs from constructGesturePayOrder only by card_no, taken from cardNo as read from
		// the input field.
		order.setCard_no(cardNo);
		order.setFlag_modify("0"); // 修改标识
		order.setRisk_item(constructRiskItem()); // 风控参数
		order.setOid_partner("YOUR_OID_PARTNER");
		final String content = BaseHelper.sortParam(order);
		String sign = Md5Algorithm.getInstance().sign(content,
				"YOUR_MD5_KEY");
		order.setSign(sign);

		return order;
	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread building the
	 * activity, and handleMessage runs there.
	 */
	private Handler mHandler = createHandler();

	private Handler createHandler()
	{
		return new Handler()
		{
			public void handleMessage(Message msg)
			{
				String strRet = (String) msg.obj;
				switch (msg.what)
				{
				case 1:
				{
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					// Code "0000" with result_pay SUCCESS opens the success screen, and any other
					// result shows a dialog. "2008" shows a dialog only while PROCESSING and is
					// silent otherwise; any other code shows a dialog.
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");
					if ("0000".equals(retCode))
					{
						String resulPay = objContent
								.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(resulPay))
						{
							Intent intent = new Intent(OrderActivity.this,
									OrderSuccessActivity.class);
							intent.putExtra("ordernumber",
									createOrder.getOrderno());
							intent.putExtra("totalPrice",
									createOrder.getTotalprice());
							startActivity(intent);
							finish();
						} else
						{
							BaseHelper.showDialog(OrderActivity.this, "提示",
									retMsg + "，交易状态码:" + retCode,
									android.R.drawable.ic_dialog_alert);
						}

					} else if ("2008".equals(retCode))
					{
						String resulPay = objContent
								.optString("result_pay");
						if ("PROCESSING".equalsIgnoreCase(resulPay))
						{
							BaseHelper
									.showDialog(
											OrderActivity.this,
											"提示",
											objContent.optString("ret_msg")
													+ "交易状态码：" + retCode,
											android.R.drawable.ic_dialog_alert);
						}

					} else
					{
						BaseHelper.showDialog(OrderActivity.this, "提示", retMsg
								+ "，交易状态码:" + retCode,
								android.R.drawable.ic_dialog_alert);

					}

				}
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A null intent or a non-OK result is ignored for both request codes.
		if (RESULT_OK == resultCode && null != data)
		{
			if (1989 == requestCode)
			{
				// The returned amount replaces the previous discount and ids replaces redIdList;
				// totalCount is read but not used.
				totalRedAmount = data.getDoubleExtra("redenvelopeprice", 0);
				data.getIntExtra("totalCount", 0);
				redIdList = data.getIntegerArrayListExtra("ids");
				setTotalPrice();
			} else
			{
				// 支付结果
				String str = data.getExtras().getString("pay_result");
				if (str.equalsIgnoreCase("success"))
				{
					Intent intent = new Intent(OrderActivity.this,
							OrderSuccessActivity.class);
					intent.putExtra("ordernumber", createOrder.getOrderno());
					intent.putExtra("totalPrice", createOrder.getTotalprice());
					startActivity(intent);
					finish();
				} else if (str.equalsIgnoreCase("fail"))
				{
					Intent intent = new Intent(OrderActivity.this,
							OrderFailedActivity.class);
					startActivity(intent);
				} else if (str.equalsIgnoreCase("cancel"))
				{
				}
			}
		}

	}

	// 检查卡号是否输入
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Example: 14 characters keep the pay button grey and unclickable, while 15 or more enable
		// it.
		if (!TextUtils.isEmpty(s) && s.length() >= 15)
		{
			btnPaySure
					.setBackgroundResource(R.drawable.selector_btn_login_start);
			btnPaySure.setClickable(true);
		} else
		{
			btnPaySure.setBackgroundResource(R.drawable.btn_check_gray);
			btnPaySure.setClickable(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	/**
	 * The SE query failed, so SE pay is marked unavailable while the rows are still revealed from
	 * paymentMethod. This seType is the callback's parameter; the field keeps its earlier value.
	 */
	@Override
	public void onError(String SEName, String seType, String errorCode,
			String errorDesc)
	{
		isAndroidPay = false;
		if (!TextUtils.isEmpty(paymentMethod))
		{
			String[] payArray = paymentMethod.split(",");
			for (String payStr : payArray)
			{
				if (TextUtils.equals(payStr, "Union"))
				{
					rlYunpay.setVisibility(View.VISIBLE);
				} else if (TextUtils.equals(payStr, "UnionAndroid"))
				{
					// Only the four recognised seType values show the row, each with its own icon;
					// any other value leaves the row hidden.
					if (TextUtils.equals(seType, "02"))
					{
						rlAndroidpay.setVisibility(View.VISIBLE);
						ivAndroidpay.setImageResource(R.drawable.icon_sanxing_pay);
					} else if (TextUtils.equals(seType, "04"))
					{
						rlAndroidpay.setVisibility(View.VISIBLE);
						ivAndroidpay.setImageResource(R.drawable.icon_huawei_pay);
					} else if (TextUtils.equals(seType, "27"))
					{
						rlAndroidpay.setVisibility(View.VISIBLE);
						ivAndroidpay.setImageResource(R.drawable.icon_meizu_pay);
					} else if (TextUtils.equals(seType, "25"))
					{
						rlAndroidpay.setVisibility(View.VISIBLE);
						ivAndroidpay.setImageResource(R.drawable.icon_mi_pay);
					}
				}

			}
		}
	}

	@Override
	public void onResult(String SEName, String seType, int cardNumbers,
			Bundle reserved)
	{
		// Stored for startSEPay; the rows are then revealed exactly as in onError.
		this.seType = seType;
		isAndroidPay = true;

		if (!TextUtils.isEmpty(paymentMethod))
		{
			String[] payArray = paymentMethod.split(",");
			for (String payStr : payArray)
			{
				if (TextUtils.equals(payStr, "Union"))
				{
					rlYunpay.setVisibility(View.VISIBLE);
				} else if (TextUtils.equals(payStr, "UnionAndroid"))
				{
					if (TextUtils.equals(seType, "02"))
					{
						rlAndroidpay.setVisibility(View.VISIBLE);
						ivAndroidpay.setImageResource(R.drawable.icon_sanxing_pay);
					} else if (TextUtils.equals(seType, "04"))
					{
						rlAndroidpay.setVisibility(View.VISIBLE);
						ivAndroidpay.setImageResource(R.drawable.icon_huawei_pay);
					} else if (TextUtils.equals(seType, "27"))
					{
						rlAndroidpay.setVisibility(View.VISIBLE);
						ivAndroidpay.setImageResource(R.drawable.icon_meizu_pay);
					} else if (TextUtils.equals(seType, "25"))
					{
						rlAndroidpay.setVisibility(View.VISIBLE);
						ivAndroidpay.setImageResource(R.drawable.icon_mi_pay);
					}
				}
			}
		}
	}

}
