/*
 * Exercises the facade's user, product and business providers against the BackendServer from
 * shared(). The tests read SMS codes, stored records and queued replies from that server to check
 * what each call sends and gets back. The login helper asks for an SMS code and then logs in with
 * the code the server issued. The buy helper creates and finishes an order and then lists the
 * buyer's coupons. Each test logs in with a different phone number, and shop totals are compared
 * before and after a redemption rather than against fixed values. errorPaths stops the server and
 * always starts it again.
 */
package com.syberel.common.facade.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;

import backend.BackendServer;

import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.BossLoginResp;
import com.syberel.common.facade.model.CityListModel;
import com.syberel.common.facade.model.CreateOrder;
import com.syberel.common.facade.model.DriverInfo;
import com.syberel.common.facade.model.GetOnBannerModel;
import com.syberel.common.facade.model.MonthRecordModel;
import com.syberel.common.facade.model.MyCouponDetail;
import com.syberel.common.facade.model.TotalRecordModel;
import com.syberel.common.facade.model.UserModel;
import com.syberel.common.facade.model.VehicleCleaningAndProductList;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.http.HttpBasicAuthentication;

/** Library jobs 20 and 21 and the facade's error paths, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProviderImplTest {

	/**
	 * The server comes from shared(), so records it already holds may include work done before
	 * this test; this is why shopOwnerCalls compares counts before and after.
	 */
	private final BackendServer server = BackendServer.shared();
	private final UserServiceProviderImpl users = new UserServiceProviderImpl();

	/**
	 * loginWithPhone asks the server for a code first. smsCode then reads back the code issued for
	 * this phone, and login presents it with an empty third argument and the city.
	 */
	private UserModel login(String phone) throws DxException {
		users.loginWithPhone(phone);
		return users.login(phone, server.smsCode(phone), "", "上海");
	}

	/** Buys count tickets of a product and returns the buyer's newest tickets. */
	private List<MyCouponDetail> buy(UserModel user, int productId, int count) throws DxException {
		// finishOrder must answer true before the coupon list is read, so the tickets of the
		// finished order are in the list that callers index into.
		CreateOrder order = users.createOrder(null, user.getId(), productId, count, "沪A12345", "上海");
		assertTrue(users.finishOrder(order.getOrderno(), "沪A12345"));
		return users.getMyCouponList(user.getId(), 1, 0, 20);
	}

	/** Job 20: shop-owner calls answer from what was stored. */
	@Test
	public void shopOwnerCalls() throws Exception {
		// Buys one ticket of product 1 as a fresh user and keeps its password, which useCoupons
		// redeems at the shop further down.
		String ticket = buy(login("13700000020"), 1, 1).get(0).getPassword();
		String boss = "13900000005";
		// The owner's password is reset through an SMS code first, so the login below does not
		// depend on whatever password the server data held before.
		users.bossLoginWithPhone(boss);
		assertTrue(users.bossChangePwd(boss, "654321", "", server.smsCode(boss)));
		BossLoginResp owner = users.bossLogin(boss, "654321");
		assertEquals("徐家汇洗车坊", owner.getNickName());
		assertEquals("上海市徐汇区漕溪北路300号", owner.getAddress());
		assertEquals(boss, owner.getTelphone());
		// The owner's id is used as the wash house id for every record query and for the
		// redemption below.
		int house = owner.getId();
		try {
			// A password other than the one just set must be refused, and getErrMsg carries the
			// server's code rather than a message.
			users.bossLogin(boss, "123456");
			fail();
		} catch (DxException e) {
			assertEquals("100110", e.getErrMsg());
		}
		// Today's date in yyyy-MM-dd form is the day key, and its first seven characters (yyyy-MM)
		// are the month key passed to the month query.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Totals are read before redeeming, because the server may already have served tickets at
		// this house today; only a difference of one is asserted.
		TotalRecordModel before = users.getUsedCouponByCleanId(house);
		int dayBefore = users.getUsedCouponDayByCleanId(house, today).getListUsedTime().size();
		// Redeeming the ticket must add exactly one to today's total, one to the month's total and
		// one entry to today's list of used times.
		assertTrue(new ProductServiceProviderImpl().useCoupons(house, ticket));
		TotalRecordModel after = users.getUsedCouponByCleanId(house);
		assertEquals(before.getTodayServerCount() + 1, after.getTodayServerCount());
		assertEquals(before.getMonthServerCount() + 1, after.getMonthServerCount());
		MonthRecordModel month = users.getUsedCouponMonthByCleanId(house, today.substring(0, 7));
		assertEquals(after.getMonthServerCount(), month.getMonthServerCount());
		// getEreryDay().getMap() is keyed by the day string, so today's entry must hold the same
		// count as the day list.
		assertEquals(dayBefore + 1, month.getEreryDay().getMap().get(today).getServerCount());
		assertEquals(dayBefore + 1, users.getUsedCouponDayByCleanId(house, today).getListUsedTime().size());
	}

	/** Job 21: order, picture, banner, feedback and city calls. */
	@Test
	public void otherFacadeCalls() throws Exception {
		UserModel user = login("13700000021");
		// Two units of product 2 must total 98 with the server's product data; the delta of 0.001
		// allows for the total being a floating-point value.
		CreateOrder order = users.createOrder(null, user.getId(), 2, 2, "沪A12345", "上海");
		assertEquals(98, order.getTotalprice(), 0.001);
		// The order is finished with an empty plate and still succeeds, and both units become
		// tickets, hence a list of two for this fresh user.
		assertTrue(users.finishOrder(order.getOrderno(), ""));
		assertEquals(2, users.getMyCouponList(user.getId(), 1, 0, 20).size());

		// These seven bytes are uploaded as image/png and must come back byte for byte from the
		// returned URL; a fresh login then shows that URL as the user's photo.
		byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		String url = users.insertPicture(user.getId(), "image/png", picture);
		assertArrayEquals(picture, IOUtils.toByteArray(new URL(url)));
		assertEquals(url, login("13700000021").getPhoto());

		// Banners are chosen by city: each of the two cities gets exactly one banner, and each
		// banner has its own page URL.
		GetOnBannerModel banners = new BusinessServiceProviderImpl().getOnBanner("上海");
		assertEquals("上海", banners.getCity());
		assertEquals(1, banners.getDataList().size());
		assertEquals("http://web.carwash.example/banner1.htm", banners.getDataList().get(0).getUrl());
		banners = new BusinessServiceProviderImpl().getOnBanner("北京");
		assertEquals(1, banners.getDataList().size());
		assertEquals("http://web.carwash.example/banner2.htm", banners.getDataList().get(0).getUrl());
		// The feedback text must reach the server's feedback records; the newest record is the
		// last in the list.
		assertTrue(users.addProblemFeedback(user.getTel(), "希望多开几家店"));
		List<String> feedback = server.records("feedback");
		assertTrue(feedback.get(feedback.size() - 1).contains("希望多开几家店"));
		// Three cities must come back with 上海 first, so this check depends on the order in which
		// the server lists them.
		List<CityListModel> cities = new BusinessServiceProviderImpl().getAllCityList(0);
		assertEquals(3, cities.size());
		assertEquals("上海", cities.get(0).getAreaName());
	}

	/** The wash-house list names each house's district; a stored missing wash house answers true; login headers name this device. */
	@Test
	public void washHouseListSubmitAndHeaders() throws Exception {
		BusinessServiceProviderImpl business = new BusinessServiceProviderImpl();
		// Searches near the given latitude and longitude in 上海; the first wash house in the result
		// must carry its district name.
		VehicleCleaningAndProductList houses = business.getVehicleCleaningAndProductList(31.2317, 121.4726, "上海", 0, "人民广场", "", 0, 0, 10);
		assertEquals("黄浦区", houses.getListVC().get(0).getAreaName());
		// A wash house the user could not find is reported by name, with the other fields empty or
		// zero, and the call must answer true.
		assertTrue(business.addUnFindVehicleCleaning("火星洗车店", "", "", 0));
		// DriverInfo.info builds request headers from basic-auth credentials. The UserAgent header
		// must end with the model, SDK level and release, separated by commas, as Robolectric
		// reports them in Build.
		String agent = new DriverInfo().info(new HttpBasicAuthentication("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER")).getFirst("UserAgent");
		assertTrue(agent, agent.endsWith("," + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE));
	}

	/** A refusal carries the server's code; no server gives 0X100201; a reply that is not JSON gives 0X100901. */
	@Test
	public void errorPaths() throws Exception {
		users.loginWithPhone("13700000022");
		try {
			// Appending a digit makes the SMS code wrong, so login must fail with the server's
			// refusal code.
			users.login("13700000022", server.smsCode("13700000022") + "0", "", "上海");
			fail();
		} catch (DxException e) {
			assertEquals("100107", e.getErrMsg());
		}
		// replyNext makes the server answer the next request with HTML, which the facade cannot
		// read as JSON.
		server.replyNext("<html>busy</html>");
		try {
			new BusinessServiceProviderImpl().getAllCityList(0);
			fail();
		} catch (DxException e) {
			assertEquals("0X100901", e.getErrMsg());
		}
		// With the server stopped the request cannot connect. The finally block starts it again
		// even if an assertion fails, because the other tests use the same server.
		server.stop();
		try {
			new BusinessServiceProviderImpl().getAllCityList(0);
			fail();
		} catch (DxException e) {
			assertEquals("0X100201", e.getErrMsg());
		} finally {
			server.start();
		}
	}
}
