// Part of the stand-in backend (see StandInServer): log in, register, passwords, profile, IM
// account, balances, withdrawal, bank card, and the province/city/district/bank lists.
package server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

final class Accounts {
	private Accounts() {
	}

	static void register(StandInServer server) {
		server.route("login", (s, call) -> {
			Map<String, String> user = s.find("user", "mobile", call.get("mobile"));
			if (user == null || !user.get("pwd").equals(call.get("pwd"))) {
				throw new StandInServer.Failure("手机号或密码错误");
			}
			s.login(call, user);
			return Basics.publicUser(user);
		});
		server.route("captcha", (s, call) -> {
			if (s.find("user", "mobile", call.get("mobile")) != null) {
				throw new StandInServer.Failure("该手机号已注册");
			}
			return sendCode(s, call.get("mobile"));
		});
		server.route("captcha2", (s, call) -> {
			if (s.find("user", "mobile", call.get("mobile")) == null) {
				throw new StandInServer.Failure("该手机号尚未注册");
			}
			return sendCode(s, call.get("mobile"));
		});
		server.route("register", (s, call) -> {
			String mobile = call.get("fldMobile");
			checkCode(s, mobile, call.get("captcha"));
			if (s.find("user", "mobile", mobile) != null) {
				throw new StandInServer.Failure("该手机号已注册");
			}
			Map<String, String> user = new LinkedHashMap<>();
			user.put("mobile", mobile);
			user.put("pwd", call.get("fldPwd"));
			user.put("fldNickname", mobile);
			user.put("fidSex", "0");
			user.put("fldHeader", "");
			user.put("authA", "1");
			user.put("authB", "0");
			user.put("fldIMUserName", "im" + mobile);
			user.put("fldIMPwd", call.get("fldPwd").substring(0, 8));
			user.put("fldBalance", "0");
			user.put("fldCanCashBalance", "0");
			s.insert("user", user);
			return null;
		});
		server.route("user/modifyPwd", (s, call) -> {
			Map<String, String> user = s.find("user", "mobile", call.get("mobile"));
			checkCode(s, call.get("mobile"), call.get("captcha"));
			if (user == null || call.get("pwd").isEmpty() || !call.get("pwd").equals(call.get("rePwd"))) {
				throw new StandInServer.Failure("两次输入的密码不一致");
			}
			user.put("pwd", call.get("pwd"));
			return null;
		});
		// This call carries the plain passwords over TLS; the server keeps their MD5, as login sends.
		server.route("modifyPwd", (s, call) -> {
			Map<String, String> user = Basics.signedIn(call);
			if (!user.get("pwd").equals(md5(call.get("fldPwdOld")))) {
				throw new StandInServer.Failure("原密码错误");
			}
			user.put("pwd", md5(call.get("fldPwdNew")));
			return null;
		});
		server.route("getIMUserInfo", (s, call) -> pick(Basics.signedIn(call), "fldIMUserName", "fldIMPwd"));
		server.route("getUserInfo", (s, call) -> {
			Map<String, String> user = Basics.signedIn(call);
			Map<String, String> info = Basics.publicUser(user);
			info.put("fldMobile", user.get("mobile"));
			info.put("fldSex", user.get("fidSex"));
			return info;
		});
		server.route("updateUserInfo", (s, call) -> {
			Map<String, String> user = Basics.signedIn(call);
			if (call.get("fldMobile").isEmpty()) {
				throw new StandInServer.Failure("手机号不能为空");
			}
			user.put("mobile", call.get("fldMobile"));
			user.put("fldNickname", call.get("fldNickname"));
			user.put("fidSex", call.get("fldSex"));
			return null;
		});
		server.route("getAccountBalance", (s, call) -> pick(Basics.signedIn(call), "fldBalance"));
		server.route("getCanCashBalance", (s, call) -> pick(Basics.signedIn(call), "fldCanCashBalance"));
		server.route("sendCaptcha", (s, call) -> sendCode(s, Basics.signedIn(call).get("mobile")));
		server.route("requestCash", (s, call) -> {
			Map<String, String> user = Basics.signedIn(call);
			checkCode(s, user.get("mobile"), call.get("fldCaptcha"));
			if (s.find("cashbank", "userId", user.get("id")) == null) {
				throw new StandInServer.Failure("请先设置提现银行");
			}
			BigDecimal amount = new BigDecimal(call.get("fldAmount"));
			BigDecimal canCash = new BigDecimal(user.get("fldCanCashBalance"));
			if (amount.signum() <= 0 || amount.compareTo(canCash) > 0) {
				throw new StandInServer.Failure("可提现余额不足");
			}
			user.put("fldCanCashBalance", canCash.subtract(amount).toPlainString());
			user.put("fldBalance", new BigDecimal(user.get("fldBalance")).subtract(amount).toPlainString());
			Map<String, String> cash = new LinkedHashMap<>();
			cash.put("userId", user.get("id"));
			cash.put("fldAmount", amount.toPlainString());
			s.insert("cash", cash);
			return pick(user, "fldBalance", "fldCanCashBalance");
		});
		server.route("accomplishTopUp", (s, call) -> {
			Map<String, String> user = Basics.signedIn(call);
			BigDecimal amount = new BigDecimal(Orders.number(call.get("fldAmount"), "0"));
			if (amount.signum() <= 0) {
				throw new StandInServer.Failure("充值金额必须大于0");
			}
			Orders.credit(s, user.get("id"), amount);
			return pick(user, "fldBalance", "fldCanCashBalance");
		});
		server.route("getCashBank", (s, call) -> {
			Map<String, String> card = s.find("cashbank", "userId", Basics.signedIn(call).get("id"));
			if (card == null) {
				throw new StandInServer.Failure(null);
			}
			return card;
		});
		server.route("setAccountInfo", (s, call) -> {
			Map<String, String> user = Basics.signedIn(call);
			Map<String, String> card = new LinkedHashMap<>();
			card.put("userId", user.get("id"));
			card.put("provinceId", call.get("fldProvinceID"));
			card.put("provinceName", name(s, "province", "fidID", call.get("fldProvinceID"), "fldProvinceName"));
			card.put("cityId", call.get("fldCityID"));
			card.put("cityName", name(s, "city", "fldId", call.get("fldCityID"), "fldCityname"));
			card.put("districtId", call.get("fldDistrictID"));
			card.put("districtName", name(s, "district", "fldId", call.get("fldDistrictID"), "fldDisname"));
			card.put("bankId", call.get("fldBankID"));
			card.put("bankName", name(s, "bank", "fldId", call.get("fldBankID"), "fldBankname"));
			card.put("bankBranch", call.get("fldBankBranch"));
			card.put("cashCardNo", call.get("fldCashCardNo"));
			card.put("realName", call.get("fldRealName"));
			s.table("cashbank").remove(s.find("cashbank", "userId", user.get("id")));
			s.table("cashbank").add(card);
			return null;
		});
		server.route("getBank", (s, call) -> s.table("bank"));
		server.route("getProvince", (s, call) -> s.table("province"));
		server.route("getCitys", (s, call) -> {
			String province = call.get("fldProvinceID");
			return province.equals("0") ? s.table("city") : s.rows("city", "fldProvinceID", province);
		});
		server.route("getDistrict", (s, call) -> s.rows("district", "fldCityid",
				call.params.containsKey("fldCityID") ? call.get("fldCityID") : call.get("fldOrderid")));
	}

	private static Object sendCode(StandInServer s, String mobile) {
		if (mobile.isEmpty()) {
			throw new StandInServer.Failure("请输入手机号");
		}
		s.sendCode(mobile);
		return null;
	}

	private static void checkCode(StandInServer s, String mobile, String code) {
		if (code.isEmpty() || !code.equals(s.codeFor(mobile))) {
			throw new StandInServer.Failure("验证码错误");
		}
	}

	static String name(StandInServer s, String table, String idField, String id, String nameField) {
		Map<String, String> row = s.find(table, idField, id);
		if (row == null) {
			throw new StandInServer.Failure("请选择完整的开户信息");
		}
		return row.get(nameField);
	}

	static Map<String, String> pick(Map<String, String> row, String... fields) {
		Map<String, String> picked = new LinkedHashMap<>();
		for (String field : fields) {
			picked.put(field, row.get(field));
		}
		return picked;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
