package com.zennotro.cloudpracticepartner.backend;

import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.auther.Authentication;
import com.zennotro.cloudpracticepartner.bean.SearchPoi;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.QualificationInfo;
import com.zennotro.cloudpracticepartner.bean.coach.QueryCoachWorkScheduleSetingResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompany;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceInfoWithDetail;
import com.zennotro.cloudpracticepartner.bean.login.DeviceTypeEnum;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.outbalance.PaymentAccountInfo;
import com.zennotro.cloudpracticepartner.bean.ride.RideSettingInfo;
import com.zennotro.cloudpracticepartner.bean.ride.RouteInfo;
import com.zennotro.cloudpracticepartner.bean.showpicture.CarouselPhoto;
import com.zennotro.cloudpracticepartner.bean.site.SiteInfo;
import com.zennotro.cloudpracticepartner.bean.site.VenueComment;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfo;
import com.zennotro.cloudpracticepartner.bean.user.BusinessInfo;
import com.zennotro.cloudpracticepartner.bean.user.BusinessOrderInfo;
import com.zennotro.cloudpracticepartner.bean.user.InvitationRuleInfoResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What the backend stand-in knows, in memory. The fields that no screen creates (carousel photos,
 * coaches, web pages) are read from data.json: the data file is this class as JSON. Amounts are in
 * cents (fen), as on the wire.
 */
public class Store {

	/** Carousel photos per coach type ("0" is the home page). */
	public Map<String, List<CarouselPhoto>> carousel = new HashMap<String, List<CarouselPhoto>>();

	/** Every coach that can be found: those of the data file and those users become. */
	public List<CoachInfo> coaches = new ArrayList<CoachInfo>();

	/** HTML pages by path (the part of the address after ConstantValue.URL). */
	public Map<String, String> pages = new HashMap<String, String>();

	/** Users by userId. */
	public Map<String, User> users = new LinkedHashMap<String, User>();

	public List<Order> orders = new ArrayList<Order>();

	/** The verification codes sent by SMS, by serial number. */
	public Map<String, SentCode> sentCodes = new LinkedHashMap<String, SentCode>();

	/** Uploaded pictures by file name. */
	public Map<String, byte[]> pictures = new HashMap<String, byte[]>();

	/** The installer file the APK download address serves. */
	public String apk = "";
	/** Each user's shared-ride routes, by userId, in the order they were made. */
	public Map<String, List<RouteInfo>> routes = new HashMap<String, List<RouteInfo>>();

	/** Each user's shared-ride order-taking settings, by userId. */
	public Map<String, RideSettingInfo> rideSettings = new HashMap<String, RideSettingInfo>();

	/** The places the map service's address search knows (data file). */
	public List<SearchPoi> places = new ArrayList<SearchPoi>();
	/** Each coach's qualification entries (by name, as the details screens read them), by coachId. */
	public Map<String, Map<String, QualificationInfo>> qualifications = new HashMap<String, Map<String, QualificationInfo>>();

	/** Each coach user's weekly work settings, by userId. */
	public Map<String, QueryCoachWorkScheduleSetingResponseV2_1_1> workWeeks = new HashMap<String, QueryCoachWorkScheduleSetingResponseV2_1_1>();

	/**
	 * Each coach user's changes to single days: by userId, then date (yyyy-MM-dd), then half hour
	 * (HHmm) to "1" (work) or "4" (rest).
	 */
	public Map<String, Map<String, Map<String, String>>> workDays = new HashMap<String, Map<String, Map<String, String>>>();

	/** Province names by code: the province of the service city a coach sets. */
	public Map<String, String> provinces = new HashMap<String, String>();

	/** Training organisations (data file); a coach belongs to one through its CoachInfo.company. */
	public List<Company> companies = new ArrayList<Company>();

	/** The balance recharges users asked for, oldest first. */
	public List<Recharge> recharges = new ArrayList<Recharge>();

	/** The venues the site list finds, with their rooms and comments (data file). */
	public List<Venue> venues = new ArrayList<Venue>();

	/** The rule of inviting new users (data file): the title, introduction and picture of the invitation. */
	public InvitationRuleInfoResponse invitationRule;

	private int lastId = 10000;

	/** A venue: what the app shows of it (its distance is worked out per request), where it is, its rooms and comments. */
	public static class Venue {
		public VenueInfo info;
		public String cityCode;
		public String areaCode;
		public double latitude;
		public double longitude;
		public List<Room> rooms = new ArrayList<Room>();
		/** Newest last. */
		public List<VenueComment> comments = new ArrayList<VenueComment>();
	}

	/**
	 * A room or table of a venue (a "site" to the app): what the list shows, its pictures, and when
	 * it is open: the week days (0 Sunday to 6 Saturday, joined by commas) and the hours (startTime
	 * and endTime, HHmm, one or two sessions).
	 */
	public static class Room {
		public SiteInfo info;
		/** 1 a room, 0 a table. */
		public int type;
		public List<Image> images = new ArrayList<Image>();
		public String workDay;
		public List<Map<String, String>> workTime = new ArrayList<Map<String, String>>();
	}

	public static class User {
		public String userId;
		public String phone;
		public String password;
		/** Issued at login; null when logged out. */
		public String token;
		public String displayName;
		public GenderEnum gender;
		public Date birthday;
		public Image portrait;
		public List<Image> lifePhotos = new ArrayList<Image>();
		public boolean authenticated;
		/** Balance, amount still to be invoiced, frozen fee; in cents. */
		public int balance;
		public int invoiceable;
		public int frozen;
		/** The push registration the app submitted. */
		public String pushRegId;
		public int pushUserType;
		public DeviceTypeEnum pushDeviceType;
		/** The real-name attest the user submitted; null when none. */
		public Authentication attest;
		/** The last location the app reported; null before the first report. */
		public Double longitude;
		public Double latitude;
		/** The coach skills (identities) the user holds. */
		public List<CoachIdentity> coachSkills = new ArrayList<CoachIdentity>();
		/** The coachIds of the coaches the user keeps as favourites. */
		public List<String> favouriteCoaches = new ArrayList<String>();
		/** Business records (orders paid, withdrawals, recharges), oldest first. */
		public List<BusinessInfo> bills = new ArrayList<BusinessInfo>();
		/** Bound payment accounts (paymentAccountType 2: Alipay). */
		public List<PaymentAccountInfo> paymentAccounts = new ArrayList<PaymentAccountInfo>();
		/** Invoices asked for, oldest first. */
		public List<InvoiceInfoWithDetail> invoices = new ArrayList<InvoiceInfoWithDetail>();

		/** What a user may withdraw: the balance less the frozen fee. */
		public int withdrawable() {
			return Math.max(0, balance - frozen);
		}

		/**
		 * Books an amount (cents) on the balance and records it: type 1 income (a recharge, an order's
		 * income), type 2 expense (an order paid, a withdrawal); order is null when none is concerned.
		 */
		public BusinessInfo book(int type, int amount, BusinessOrderInfo order) {
			balance += type == 1 ? amount : -amount;
			BusinessInfo bill = new BusinessInfo();
			bill.setType(type);
			bill.setCreateTime(new Date());
			if (type == 1) {
				bill.setIncome(amount);
			} else {
				bill.setExpenses(amount);
			}
			bill.setBalance(balance);
			bill.setOrderInfo(order);
			bills.add(bill);
			return bill;
		}

		public CoachIdentity coachSkill(String coachId) {
			for (CoachIdentity skill : coachSkills) {
				if (skill.getCoachId() != null && skill.getCoachId().equals(coachId)) {
					return skill;
				}
			}
			return null;
		}

		/** The user as the app reads it. */
		public UserInfo userInfo() {
			UserInfo info = new UserInfo();
			info.setUserId(userId);
			info.setMobile(phone);
			info.setDisplayName(displayName);
			info.setGender(gender);
			info.setBirthday(birthday);
			info.setPortraitUrl(portrait);
			info.setLifePhotoUrls(new ArrayList<Image>(lifePhotos));
			info.setAuthentication(authenticated);
			info.setCoachIdentitys(new ArrayList<CoachIdentity>(coachSkills));
			return info;
		}
	}

	/** An order and who sees it: the user who placed it and the user who coaches it. */
	public static class Order {
		public OrderListInfo info;
		public String userId;
		/** The coach's userId; null for a coach of the data file. */
		public String coachUserId;
		public boolean deletedByUser;
		public boolean deletedByCoach;
		/** Why the coach refused the order; null unless refused. */
		public String refuseReason;

		/** Served, cancelled or closed: the "finished" tab's orders, the ones that may be deleted. */
		public boolean isOver() {
			int status = info.getOrderStatus();
			return status == OrderStatusEnum.SERVICE_COMPLETED.getCode() || status == OrderStatusEnum.COMPLETED.getCode()
					|| status == OrderStatusEnum.CANCELED.getCode() || status == OrderStatusEnum.CLOSED.getCode();
		}
	}

	/** A training organisation: as the lists show it (info), where it is, and what its page adds. */
	public static class Company {
		public PracticeCompany info;
		public String cityCode;
		public String countyCode;
		public Double latitude;
		public Double longitude;
		public String introduction;
		public List<Image> sceneImages = new ArrayList<Image>();
	}

	/**
	 * A recharge of the balance through a payment service (way "alipay" or "wechat"); the balance
	 * grows only once the service reports it paid.
	 */
	public static class Recharge {
		public String outTradeNo;
		public String userId;
		public int amount;
		public String way;
		public boolean paid;
		public Date createTime;
	}

	/** A verification code sent to a phone, valid until expiresAt (epoch milliseconds). */
	public static class SentCode {
		public String phone;
		public String code;
		public long expiresAt;
	}

	/** The store as the data file describes it. */
	public static Store load(InputStream in) {
		if (in == null) {
			throw new IllegalStateException("data.json is not on the class path");
		}
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			Store store = JsonUtility.GSON.fromJson(reader, Store.class);
			return store == null ? new Store() : store;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	public User user(String userId) {
		return userId == null ? null : users.get(userId);
	}

	public User userByPhone(String phone) {
		for (User user : users.values()) {
			if (user.phone != null && user.phone.equals(phone)) {
				return user;
			}
		}
		return null;
	}

	public User addUser(String phone, String password) {
		User user = new User();
		user.userId = nextId();
		user.phone = phone;
		user.password = password;
		users.put(user.userId, user);
		return user;
	}

	/** The code last sent to the phone, or null. */
	public String lastCodeSentTo(String phone) {
		String code = null;
		for (SentCode sent : sentCodes.values()) {
			if (sent.phone.equals(phone)) {
				code = sent.code;
			}
		}
		return code;
	}

	/** Gives the user a new token and returns it. */
	public String issueToken(User user) {
		user.token = UUID.randomUUID().toString().replace("-", "");
		return user.token;
	}

	public Order order(String orderId) {
		for (Order order : orders) {
			if (order.info.getOrderId().equals(orderId)) {
				return order;
			}
		}
		return null;
	}

	public Venue venue(String venueId) {
		for (Venue venue : venues) {
			if (venue.info.getVenueId().equals(venueId)) {
				return venue;
			}
		}
		return null;
	}

	/** The room of that id and, in venueOf[0], its venue; null when there is none. */
	public Room room(String siteId, Venue[] venueOf) {
		for (Venue venue : venues) {
			for (Room room : venue.rooms) {
				if (room.info.getSiteId().equals(siteId)) {
					if (venueOf != null) {
						venueOf[0] = venue;
					}
					return room;
				}
			}
		}
		return null;
	}

	public CoachInfo coach(String coachId) {
		for (CoachInfo coach : coaches) {
			if (coach.getCoachId() != null && coach.getCoachId().equals(coachId)) {
				return coach;
			}
		}
		return null;
	}

	/**
	 * Whether a coach type answers a requested one: the same code, or a first-rank code (100, 200,
	 * ... 1300) that is its parent. An empty or "0" request takes every type.
	 */
	public static boolean typeMatches(String requested, int coachType) {
		if (requested == null || requested.isEmpty() || "0".equals(requested)) {
			return true;
		}
		int type;
		try {
			type = Integer.parseInt(requested.trim());
		} catch (NumberFormatException e) {
			return false;
		}
		return type == coachType || (type % 100 == 0 && coachType / 100 * 100 == type);
	}
}
