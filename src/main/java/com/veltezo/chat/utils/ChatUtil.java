package com.veltezo.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.tellenix.imp.manager.XmppManager;
import com.veltezo.app.AppConfigLib;
import com.veltezo.app.activity.CicerMainActivity;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.PushInfo;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.OpenUrlRouter;
import com.veltezo.app.utils.SharedPreferenceUtilsLib;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.appcatch.AppInfoOperateProvider;
import com.veltezo.chat.activity.ConsultChattingActivity;
import com.veltezo.chat.activity.ConsultFAQActivity;
import com.veltezo.chat.activity.EntourageGroupChattingActivity;
import com.veltezo.chat.activity.GroupChatMainActivity;
import com.veltezo.chat.activity.InteractMessageChattingActivity;
import com.veltezo.chat.activity.InterestGroupChattingActivity;
import com.veltezo.chat.activity.JourneyAssistantMessageActivity;
import com.veltezo.chat.activity.NormalGroupChattingActivity;
import com.veltezo.chat.activity.OrderAssistantChattingActivity;
import com.veltezo.chat.activity.OrderConsultChattingActivity;
import com.veltezo.chat.activity.PigConsultChattingActivity;
import com.veltezo.chat.activity.PrivateChattingActivity;
import com.veltezo.chat.activity.SaleAssistantChattingActivity;
import com.veltezo.chat.activity.SelectionAssistantChattingActivity;
import com.veltezo.chat.agora.AgoraRoomActivity;
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.AgoraCallData;
import com.veltezo.chat.model.AllocDestinationInfo;
import com.veltezo.chat.model.CardMessageInfo;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ConsultOrderInfo;
import com.veltezo.chat.model.ConsultSystemMessageInfo;
import com.veltezo.chat.model.ErrorInfo;
import com.veltezo.chat.model.FAQVeltezoProtocolInfo;
import com.veltezo.chat.model.OrderMessageData;
import com.veltezo.chat.model.SearchByIdData;
import com.veltezo.chat.model.SimpleGroupInfo;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.imageengine.VeltezoImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ChatUtil {

	private static final String TAG = ChatUtil.class.getSimpleName();

	/**
	 * start chat service.
	 *
	 * @param context Context.
	 * @param action action for start service.
	 * @return true if the service was started.
	 */
	public static boolean startChatService(Context context, String action) {
		try {
			if(context != null && !StringUtil.isNullOrEmpty(action)) {
				Intent intent = new Intent(action);
				intent.setClass(context, GroupChatService.class);
				context.startService(intent);
			} else {
				return false;
			}
		} catch (SecurityException e) {
			LogUtils.e(TAG, "startGroupChatService error :{}", e);
			return false;
		}

		return true;
	}

	public static void jumpToGroupChatMainActivity(Context context) {
		if (context != null) {
			Intent groupChatMainIntent = new Intent(context, GroupChatMainActivity.class);
			context.startActivity(groupChatMainIntent);
		}
	}

	@SuppressWarnings("rawtypes")
	public static Class getGroupChattingActivityClass(int groupType) {
		Class chattingActivityClass = null;
		switch (groupType) {
		case 1:
			chattingActivityClass = NormalGroupChattingActivity.class;
			break;
		case 2:
			chattingActivityClass = InterestGroupChattingActivity.class;
			break;
		case 3:
			chattingActivityClass = EntourageGroupChattingActivity.class;
			break;
		default:
			break;
		}

		return chattingActivityClass;
	}

	public static void jumpToGroupChattingActivity(Context context, long groupId, int groupType, String groupName,
			boolean isNeedRefreshGroup) {
		if (!AppConfigLib.isLogin()) {
			JumpOutUtil.jumpToLogin(context);
		} else {
			@SuppressWarnings("rawtypes")
			Class chattingActivityClass = getGroupChattingActivityClass(groupType);

			if (chattingActivityClass != null) {
				Intent intent = new Intent(context, chattingActivityClass);

				intent.putExtra("group_id", String.valueOf(groupId));
				intent.putExtra("group_name", groupName);
				intent.putExtra("group_closed", String.valueOf(isNeedRefreshGroup));

				context.startActivity(intent);
			}
		}
	}

	public static void jumpToGroupChattingActivity(Context context, long groupId, int groupType, String groupName) {
		jumpToGroupChattingActivity(context, groupId, groupType, groupName, false);
	}

	public static void jumpToGroupChattingActivity(Context context, SimpleGroupInfo groupInfo,
			boolean isNeedRefreshGroup) {
		if (context != null && groupInfo != null) {
			jumpToGroupChattingActivity(context, groupInfo.groupId, groupInfo.groupType, groupInfo.groupName, isNeedRefreshGroup);
		}
	}

	public static void jumpToGroupChattingActivity(Context context, long groupId, int groupType, String groupName,
			boolean isNeedRefreshGroup, boolean needGetGroupInfo) {
		if (!AppConfigLib.isLogin()) {
			JumpOutUtil.jumpToLogin(context);
		} else {
			@SuppressWarnings("rawtypes")
			Class chattingActivityClass = getGroupChattingActivityClass(groupType);

			if (chattingActivityClass != null) {
				Intent intent = new Intent(context, chattingActivityClass);

				intent.putExtra("group_id", String.valueOf(groupId));
				intent.putExtra("group_name", groupName);
				if (isNeedRefreshGroup) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				if (needGetGroupInfo) {
					intent.putExtra("need_get_group_info", "true");
				}
				context.startActivity(intent);
			}
		}
	}

	public static void jumpToPrivateChattingActivity(Context context, String chatJid, boolean isNeedRefreshGroup) {
		if (!AppConfigLib.isLogin()) {
			JumpOutUtil.jumpToLogin(context);
		} else {
			Intent intent = new Intent(context, PrivateChattingActivity.class);
			intent.putExtra("jid", chatJid);
			if (isNeedRefreshGroup) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	public static void jumpToConsultFAQActivity(Context context, int entranceType, int productId, int productType) {
		if(context != null) {
			Intent consultFAQIntent = new Intent(context, ConsultFAQActivity.class);
			consultFAQIntent.putExtra("consult_entrance_type", String.valueOf(entranceType));

			switch (entranceType) {
			case 1:
				consultFAQIntent.putExtra("product_id", productId);
				consultFAQIntent.putExtra("product_type", productType);
				break;
			case 2:
				consultFAQIntent.putExtra("order_id", productId);
				consultFAQIntent.putExtra("product_type", productType);
				break;

			default:
				break;
			}

			context.startActivity(consultFAQIntent);
		}
	}

	/**
	 * jump to consult chatting activity.
	 *
	 * @param context Context.
	 * @param isNeedRefreshGroup is need refresh activity.
	 */
	public static void jumpToConsultChattingActivity(Context context, boolean isNeedRefreshGroup) {
		if (!AppConfigLib.isLogin()) {
			JumpOutUtil.jumpToLogin(context);
		} else {
			Intent intent = new Intent(context, ConsultChattingActivity.class);

			if (isNeedRefreshGroup) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			context.startActivity(intent);
		}
	}

	/**
	 * jump to consult chatting activity.
	 *
	 * @param context Context.
	 * @param entranceType consult entrance type.
	 * @param productId product id.
	 * @param productType product type.
	 */
	public static void jumpToConsultChattingActivity(Context context, int entranceType, int productId, int productType) {
		ChatUtil.jumpToConsultChattingActivity(context, entranceType, productId, productType, false, null);
	}

	/**
	 * jump to consult chatting activity.
	 *
	 * @param context Context.
	 * @param entranceType consult entrance type.
	 * @param productId product id.
	 * @param productType product type.
	 */
	public static void jumpToConsultChattingActivity(Context context, int entranceType, int productId, int productType,
			boolean hasExtraInfo, String extra) {
		if(context != null) {
			if (!AppConfigLib.isLogin()) {
				JumpOutUtil.jumpToLogin(context);
			} else {
				Intent intent = new Intent(context, ConsultChattingActivity.class);
				intent.putExtra("consult_entrance_type", String.valueOf(entranceType));

				switch (entranceType) {
				case 1:
					intent.putExtra("product_id", String.valueOf(productId));
					intent.putExtra("product_type", String.valueOf(productType));
					break;
				case 2:
					intent.putExtra("order_id", String.valueOf(productId));
					intent.putExtra("product_type", String.valueOf(productType));
					break;

				default:
					break;
				}

				if(hasExtraInfo) {
					intent.putExtra("from_faq_protocol", "true");
					intent.putExtra("faq_protocol_url", extra);
				}

				context.startActivity(intent);
			}
		}
	}

	/**
	 * convert to the session list display time.
	 *
	 * @param context Context.
	 * @param originTime origin time
	 * @return string time that can be display.
	 */
	public static String convertToSessionDisplayTime(Context context, String originTime) {
		String strTime = "";

		if (context != null && !StringUtil.isNullOrEmpty(originTime)) {
			// set message time.
			Calendar msgTime = Calendar.getInstance();
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
				msgTime.setTime(sdf.parse(originTime));
			} catch (ParseException e) {
				e.printStackTrace();
				return strTime;
			}

			Calendar today = Calendar.getInstance(); // today
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);

			Calendar yesterday = (Calendar) today.clone();// yesterday
			yesterday.add(Calendar.DATE, -1);

			if (msgTime.after(today)) {
				if (originTime.length() > 16) {
					strTime = originTime.substring(11, 16);
				}
			} else if (msgTime.after(yesterday)) {
				strTime = context.getString(2131100137);
			} else {
				if (msgTime.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
					strTime = msgTime.get(Calendar.MONTH) + 1 + context.getString(2131099987)
							+ msgTime.get(Calendar.DATE) + context.getString(2131099810);
				} else {
					strTime = context.getString(2131100136, msgTime.get(Calendar.YEAR))
							+ (msgTime.get(Calendar.MONTH) + 1) + context.getString(2131099987)
							+ msgTime.get(Calendar.DATE) + context.getString(2131099810);
				}
			}
		}
		return strTime;
	}

	/**
	 * update unread message count view.
	 *
	 * @param context Context.
	 * @param tvUnReadCount unread message count view.
	 * @param unReadCount unread message count.
	 */
	public static void updateUnReadCountView(Context context, final TextView tvUnReadCount, int unReadCount) {
		tvUnReadCount.setVisibility(unReadCount <= 0 ? View.GONE : View.VISIBLE);

		if (unReadCount >= 0 && unReadCount < 10) {
			tvUnReadCount.setText(String.valueOf(unReadCount));
			tvUnReadCount.setBackgroundResource(2130837791);
		} else if (unReadCount >= 100) {
			tvUnReadCount.setText("99+");
			tvUnReadCount.setBackgroundResource(2130837792);
		} else {
			tvUnReadCount.setText(String.valueOf(unReadCount));
			tvUnReadCount.setBackgroundResource(2130837793);
		}

		tvUnReadCount.setPadding(ExtendUtil.dip2px(context, 4.0F), 0,
				ExtendUtil.dip2px(context, 4.0F), 0);
	}

	/**
	 * parse FAQVeltezoProtocolInfo
	 *
	 * @param faqVeltezoProtocol the protocol url.
	 * @return the parsed info, or null if the url is not a faq-to-consult protocol.
	 */
	public static FAQVeltezoProtocolInfo parseFAQVeltezoProtocolInfo(String faqVeltezoProtocol) {
		FAQVeltezoProtocolInfo protocolInfo = null;
		if(!StringUtil.isNullOrEmpty(faqVeltezoProtocol)) {
			Uri protocolUri = Uri.parse(faqVeltezoProtocol);
			if("tuniuapp".equals(protocolUri.getScheme())
					&& "/faq_consult/faq2artificial".equals(protocolUri.getPath())) {
				protocolInfo = new FAQVeltezoProtocolInfo();
				AllocDestinationInfo allocDestinationInfo = new AllocDestinationInfo();

				allocDestinationInfo.groupId = NumberUtil.getInteger(protocolUri.getQueryParameter("groupId"));

				allocDestinationInfo.productId = NumberUtil.getInteger(protocolUri.getQueryParameter("productId"));

				allocDestinationInfo.productType = NumberUtil.getInteger(protocolUri.getQueryParameter("productType"));

				allocDestinationInfo.orderId = NumberUtil.getInteger(protocolUri.getQueryParameter("orderId"));

				allocDestinationInfo.orderType = NumberUtil.getInteger(protocolUri.getQueryParameter("orderType"));

				protocolInfo.allocDestinationInfo = allocDestinationInfo;

				protocolInfo.categoryName = protocolUri.getQueryParameter("categoryName");
			}
		}
		return protocolInfo;
	}

	/**
	 * decode json string to ConsultSystemMessageInfo instance.
	 * @param jsonStr json string which will be decode.
	 * @return ConsultSystemMessageInfo instance or null if parameter error.
	 */
	public static ConsultSystemMessageInfo decodeConsultSystemMessageInfo(String jsonStr) {
		ConsultSystemMessageInfo systemMessageInfo = null;

		try {
			systemMessageInfo = JsonUtils.decode(jsonStr, ConsultSystemMessageInfo.class);
		} catch (RuntimeException e) {
			LogUtils.e(TAG, e.toString());
		}

		return systemMessageInfo;
	}

	public static void startXmpp(Context context) {
		if(ChatSessionStore.isLogin()) {
			if(!XmppManager.getInstance().isXmppAvailable()) {
				startChatService(context, "action_start_xmpp");
			}
		}
	}

	public static void closeXmpp(Context context){
		startChatService(context, "action_close_xmpp");
	}

	/**
	 * encode object to json string.
	 * @param object which will be encoded.
	 * @return JsonString, or null if it was error.
	 */
	public static String encodeToJson(Object object) {
		String encodeJsonStr = null;

		try {
			encodeJsonStr = JsonUtils.encode(object);
		} catch (RuntimeException e) {
			LogUtils.e(TAG, e.toString());
		}

		return encodeJsonStr;
	}

	/**
	 * decode json string to instance.
	 * @param jsonString
	 * @param type target class
	 * @param <T> target object
	 * @return object
	 */
	public static <T> T decodeFromJson(String jsonString, Class<T> type) {
		T object = null;

		try {
			object = JsonUtils.decode(jsonString, type);
		} catch (RuntimeException e) {
			LogUtils.e(TAG, e.toString());
		}

		return object;
	}

	/**
	 * convert SearchByIdData to CardMessageInfo.
	 * @param context the Context.
	 * @param searchByIdData which will convert to CardMessageInfo.
	 * @return CardMessageInfo or null if searchByIdData is null.
	 */
	public static CardMessageInfo convertToCardMessageInfo(Context context, SearchByIdData searchByIdData) {
		CardMessageInfo cardMessageInfo = null;

		if(searchByIdData != null) {
			cardMessageInfo = new CardMessageInfo();

			cardMessageInfo.typeName = searchByIdData.productTypeName;
			if(context != null && searchByIdData.productId != 0) {
				cardMessageInfo.idDesc = context.getString(2131099922, context.getString(2131100046), searchByIdData.productId);
			} else {
				cardMessageInfo.idDesc = "";
			}
			cardMessageInfo.imageUrl = searchByIdData.productPic;
			cardMessageInfo.nameDesc = searchByIdData.productName;
			cardMessageInfo.viewMoreText = (context == null ? "" : context.getString(2131099688));
		}

		return cardMessageInfo;
	}

	/**
	 * convert OrderMessageData to CardMessageInfo.
	 * @param context the Context.
	 * @param orderMessageData which will convert to CardMessageInfo.
	 * @return CardMessageInfo or null if orderMessageData is null.
	 */
	public static CardMessageInfo convertToCardMessageInfo(Context context, OrderMessageData orderMessageData) {
		CardMessageInfo cardMessageInfo = null;

		if(orderMessageData != null) {
			cardMessageInfo = new CardMessageInfo();

			cardMessageInfo.typeName = orderMessageData.productTypeName;
			if(context != null && orderMessageData.orderId != 0) {
				cardMessageInfo.idDesc = context.getString(2131099922, context.getString(2131100019), orderMessageData.orderId);
			} else {
				cardMessageInfo.idDesc = "";
			}
			cardMessageInfo.imageUrl = "res:///2130837566";
			cardMessageInfo.nameDesc = orderMessageData.orderName;
			cardMessageInfo.viewMoreText = (StringUtil.isNullOrEmpty(orderMessageData.orderDetailJumpUrl)
					|| context == null ? "" : context.getString(2131099702));
		}

		return cardMessageInfo;
	}

	/**
	 * convert AgoraCallData to CardMessageInfo.
	 * @param context the Context.
 	 * @param agoraCallData which will convert to CardMessageInfo.
	 * @return CardMessageInfo or null if agoraCallData is null.
	 */
	public static CardMessageInfo convertToCardMessageInfo(Context context, AgoraCallData agoraCallData) {
		CardMessageInfo cardMessageInfo = null;

		if(agoraCallData != null) {
			cardMessageInfo = new CardMessageInfo();

			cardMessageInfo.typeName = "";
			cardMessageInfo.idDesc = agoraCallData.title;
			cardMessageInfo.imageUrl = "res:///2130837643";
			cardMessageInfo.nameDesc = agoraCallData.desc;
			cardMessageInfo.viewMoreText = context.getString(2131099735);
		}

		return cardMessageInfo;
	}

	/**
	 * get network type.
	 * @param context the Context.
	 * @return the network type:
	 * <ul>
	 * <li>0: No network.</li>
	 * <li>1: Wifi.</li>
	 * <li>2: 2g network.</li>
	 * <li>3: 3g network.</li>
	 * <li>4: 4g network.</li>
	 * <li>-1: parameter error or unknown network.</li>
	 * </ul>
	 */
	public static int getNetworkType(Context context) {
		int netType = -1;

		if(context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					netType = 1;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					String mobileSubTypeName = info.getSubtypeName();
					LogUtils.d(TAG, "Network subTypeName is {}", mobileSubTypeName);
					int mobileSubType = info.getSubtype();
					LogUtils.d(TAG, "Network subType is {}", mobileSubType);
					switch (mobileSubType) {
					/**2G*/
					case TelephonyManager.NETWORK_TYPE_EDGE: 	// 2
					case TelephonyManager.NETWORK_TYPE_GPRS:	// 1
					case TelephonyManager.NETWORK_TYPE_CDMA:	// 4
					case TelephonyManager.NETWORK_TYPE_1xRTT:	// 7
					case TelephonyManager.NETWORK_TYPE_IDEN:	// 11
						return 2;

					/**3G*/
					case TelephonyManager.NETWORK_TYPE_UMTS:	// 3
					case TelephonyManager.NETWORK_TYPE_EVDO_0:	// 5
					case TelephonyManager.NETWORK_TYPE_EVDO_A:	// 6
					case TelephonyManager.NETWORK_TYPE_EVDO_B:	// 12
					case TelephonyManager.NETWORK_TYPE_HSPA:	// 10
					case TelephonyManager.NETWORK_TYPE_HSPAP:	// 15
					case TelephonyManager.NETWORK_TYPE_HSUPA:	// 9
					case TelephonyManager.NETWORK_TYPE_EHRPD:	// 14
					case TelephonyManager.NETWORK_TYPE_HSDPA:	// 8
						return 3;

					/**4G*/
					case TelephonyManager.NETWORK_TYPE_LTE:		// 13
						return 4;

					default:
						// 3G standards reported only by subtype name
						if(mobileSubTypeName != null
								&& (mobileSubTypeName.equalsIgnoreCase("TD-SCDMA")
								|| mobileSubTypeName.equalsIgnoreCase("WCDMA")
								|| mobileSubTypeName.equalsIgnoreCase("CDMA2000"))) {
							return 3;
						}
					}
				}
			} else {
				// no network.
				netType = 0;
			}
		}

		return netType;
	}

	public static void reportError(Context context, int errorCode, String errorMsg, int chatType, int msgType, String msgContent) {
		ErrorInfo info = new ErrorInfo();
		info.errorCode = errorCode;
		info.errorMsg = errorMsg;
		info.time = System.currentTimeMillis();
		info.chatType = chatType;
		info.msgType = msgType;
		info.msgContent = msgContent;
		info.sessionId = ChatSessionStore.getSessionId();

		info.userId = ChatSessionStore.getUserId();
		info.network = getNetworkType(context);
		info.cityCode = AppConfigLib.getCurrentCityCode();

		reportError(context, info);
	}

	public static void reportError(Context context, ErrorInfo info) {
		if (context == null || info == null) {
			return;
		}
		// Without a network the error is recorded, and reportAllRecordedError posts it later.
		if (info.network == 0) {
			ChatDatabaseHelper.getInstance(context).saveErrorInfo(info);
		} else {
			Intent serviceIntent = new Intent(context, GroupChatService.class);
			serviceIntent.setAction(GroupChatService.ACTION_POST_ERROR);
			serviceIntent.putExtra("error_info", info);
			context.startService(serviceIntent);
		}
	}

	/**
	 * report all recorded errors.
	 * @param context the Context.
	 */
	public static void reportAllRecordedError(Context context) {
		if(context != null) {
			Intent serviceIntent = new Intent(context, GroupChatService.class);
			serviceIntent.setAction(GroupChatService.ACTION_POST_ALL_RECORDED_ERROR);
			context.startService(serviceIntent);
		}
	}

	public static boolean checkNotificationMessageIsRead(int eventType) {
		boolean isRead = true;

		if(ChatSessionStore.isServiceMessagePromptOn()) {
			switch (eventType) {
				case -5: // journey assistant
					isRead = !ChatSessionStore.isJourneyAssistantMessagePromptOn();
					break;

				case -4: // interact message
					isRead = !ChatSessionStore.isNotificationMessagePromptOn();
					break;

				case -1: // sale assistant
					isRead = !ChatSessionStore.isSaleMessagePromptOn();
					break;

				default:
					isRead = false;
					break;
			}
		}

		return isRead;
	}

	/**
	 * get the Public Account Description by eventType.
	 * @param context the conetxt.
	 * @param eventType the eventType.
	 * @param isSessionList is the session list.
	 * @return Public Account Description.
	 */
	public static String getPublicAccountDescription(Context context, int eventType, boolean isSessionList) {
		String description = "";

		if(context != null) {
			if(isSessionList) {
				switch (eventType) {
					case -10:
						description = context.getString(2131100061, context.getString(2131099694));
						break;

					case -9:
						description = context.getString(2131100061, context.getString(2131099854));
						break;

					case -8:
						description = context.getString(2131100061, context.getString(2131100024));
						break;

					case -7:
						description = context.getString(2131100061, context.getString(2131099872));
						break;

					case -5:
						description = context.getString(2131100061, context.getString(2131099951));
						break;

					case -4:
						description = context.getString(2131100061, context.getString(2131099933));
						break;

					case -3:
						description = context.getString(2131100061, context.getString(2131100019));
						break;

					case -2:
						description = context.getString(2131100061, context.getString(2131100089));
						break;

					case -1:
						description = context.getString(2131100061, context.getString(2131100083));
						break;

					default:
						break;
				}
			} else {
				switch (eventType) {
					case -10:
						description = context.getString(2131099695);
						break;

					case -9:
						description = context.getString(2131099855);
						break;

					case -8:
						description = context.getString(2131100021);
						break;

					case -7:
						description = context.getString(2131099871);
						break;

					case -5:
						description = context.getString(2131099952);
						break;

					case -4:
						description = context.getString(2131099934);
						break;

					case -3:
						description = context.getString(2131100021);
						break;

					case -2:
						description = context.getString(2131100090);
						break;

					case -1:
						description = context.getString(2131100084);
						break;

					default:
						break;
				}
			}
		}

		return description;
	}

	/**
	 * get the Public Account title by eventType.
	 * @param context the context.
	 * @param eventType the eventType.
	 * @return the Public Account title.
	 */
	public static String getPublicAccountTitle(Context context, int eventType) {
		String title = "";

		switch (eventType) {
			case -10:
				title = context.getString(2131099694);
				break;

			case -9:
				title = context.getString(2131099854);
				break;

			case -8:
				title = context.getString(2131100024);
				break;

			case -7:
				title = context.getString(2131099872);
				break;

			case -5:
				title = context.getString(2131099951);
				break;

			case -4:
				title = context.getString(2131099933);
				break;

			case -3:
				title = context.getString(2131100020);
				break;

			case -2:
				title = context.getString(2131100089);
				break;

			case -1:
				title = context.getString(2131100083);
				break;

			default:
				break;
		}

		return title;
	}

	public static int getPublicAccountIcon(int eventType) {
		int resId = 0;

		switch (eventType) {
			case -10:
				resId = 2130837820;
				break;

			case -9:
				resId = 2130837837;
				break;

			case -8:
				resId = 2130837860;
				break;

			case -7:
				resId = 2130837740;
				break;

			case -5:
				resId = 2130837888;
				break;

			case -4:
				resId = 2130837905;
				break;

			case -3:
				resId = 2130837907;
				break;

			case -2:
				resId = 2130837935;
				break;

			case -1:
				resId = 2130837933;
				break;

			default:
				break;
		}

		return resId;
	}

	public static String getPublicAccountSessionUserIdentity(int eventType) {
		String identity = null;

		switch (eventType) {
			case -10:
			case -9:
			case -8:
			case -7:
			case -5:
			case -4:
			case -3:
				identity = ChatSessionStore.getIdentity();
				break;

			case -2:
			case -1:
				identity = ChatConstants.globalUserIdentityPref;
				break;

			default:
				break;
		}

		return identity;
	}

	public static void jumpToPublicAccountActivity(Context context, int eventType) {
		jumpToPublicAccountActivity(context, eventType, null, false);
	}

	public static void jumpToPublicAccountActivity(Context context, int eventType, PushInfo pushInfo, boolean isNewTask) {
		if(context != null) {
			Intent toPublicAccountIntent = null;
			switch (eventType) {
				// these public accounts are shown as H5 pages
				case -10:
					JumpToH5AndUpdateDb(context, -10, ChatConstants.appPushType1Url);
					break;

				case -9:
					JumpToH5AndUpdateDb(context, -9, ChatConstants.appPushType2Url);
					break;

				case -8:
					JumpToH5AndUpdateDb(context, -8, ChatConstants.orderHelperUrl);
					break;

				case -7:
					JumpToH5AndUpdateDb(context, -7, ChatConstants.flightChangeNoticeUrl + ChatSessionStore.getToken());
					break;

				case -5:
					toPublicAccountIntent = new Intent(context, JourneyAssistantMessageActivity.class);
					break;

				case -4:
					toPublicAccountIntent = new Intent(context, InteractMessageChattingActivity.class);
					break;

				case -3:
					toPublicAccountIntent = new Intent(context, OrderAssistantChattingActivity.class);
					break;

				case -2:
					toPublicAccountIntent = new Intent(context, SelectionAssistantChattingActivity.class);
					break;

				case -1:
					toPublicAccountIntent = new Intent(context, SaleAssistantChattingActivity.class);
					break;

				default:
					break;
			}

			if(toPublicAccountIntent != null) {
				if(pushInfo != null) {
					toPublicAccountIntent.putExtra("push_id", String.valueOf(ChatUtil.getPushIdFromPushInfo(pushInfo)));
					toPublicAccountIntent.putExtra("push_msg_type", String.valueOf(pushInfo.mt));
				}
				if(isNewTask) {
					toPublicAccountIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				context.startActivity(toPublicAccountIntent);
			}
		}
	}

	private static void JumpToH5AndUpdateDb(final Context context, final int eventType, String url) {
		JumpOutUtil.jumpToH5(context, ChatUtil.getPublicAccountTitle(context, eventType), url);

		new Thread(new Runnable() {
			@Override
			public void run() {
				ChatDatabaseHelper.getInstance(context).updateBatchPublicAccountNotificationToRead(eventType);
			}
		}).start();
	}

	public static int getPushIdFromPushInfo(PushInfo pushInfo) {
		int pushId = 0;

		if(pushInfo != null) {
			pushId = pushInfo.productId > 0 ? pushInfo.pId : pushInfo.pushId;
		}

		return pushId;
	}

	public static int convertPushCatToPublicAccountType(int pushCat) {
		int type = 0;

		switch (pushCat) {
			case 1:
				type = -2;
				break;

			case 2:
				type = -1;
				break;

			case 3:
				type = -3;
				break;

			case 4:
				type = -4;
				break;

			case 5:
				type = -5;
				break;

			case 6:
				type = -7;
				break;

			case 18:
				type = -8;
				break;

			case 19:
				type = -9;
				break;

			case 20:
				type = -10;
				break;

			default:
				break;
		}

		return type;
	}

	public static int getTotalUnreadCount(Context context) {
		int unReadCountFromDb = ChatDatabaseHelper.getInstance(context).getTotalSessionUnreadCount();
		int unReadCountFromServer = SharedPreferenceUtilsLib.getSharedPreferences("unread_count_from_server" + AppConfigLib.getUserId(), context, 0);

		int unReadCount = unReadCountFromDb >= unReadCountFromServer ? unReadCountFromDb : unReadCountFromServer;
		LogUtils.i(TAG, "getTotalUnreadCount--localCount:{}, serverCount:{}, displayCount:{}",
				unReadCountFromDb, unReadCountFromServer, unReadCount);

		return unReadCount;
	}

	public static void broadcastChatCount(Context context) {
		if(context != null && !ChatSessionStore.isInChat()) {
			int unReadCount = ChatUtil.getTotalUnreadCount(context);

			Intent intent = new Intent("action_chat_count_arrive");
			intent.putExtra("key_chat_count", unReadCount);
			context.sendBroadcast(intent);
			LogUtils.i(TAG, "broadcastChatCount, count is {}", unReadCount);
		}
	}

	/**
	 * get audio file playing duration.
	 * @param context the Context.
	 * @param filePath the audio file path.
	 * @return the audio file playing duration.
	 */
	public static int getAudioFileDuration(Context context, String filePath) {
		int duration = 0;
		// get audio file duration.
		if(context != null && !StringUtil.isNullOrEmpty(filePath)) {
			MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(filePath)));
			if (mediaPlayer != null) {
				duration = Math.round(mediaPlayer.getDuration() / 1000f);
				mediaPlayer.release();
			}
		}

		return duration;
	}

	/**
	 * open original inner activity by url route(need plugin open router).
	 * @param context the Context.
	 * @param activityClz the plugin inner activity class.
	 * @param params the params which be bundle by route.
	 * @return true if can open positively.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean openUrlRouteToPluginInnerActivity(Context context, Class activityClz, Object params) {
		return activityClz != null && OpenUrlRouter.routeToPluginActivity(context, 9, activityClz.getName(), params);
	}

	public static List<Integer> getGuidePublicAccountIdList() {
		List<Integer> pubIdList = new ArrayList<Integer>();
		pubIdList.add(-10);
		pubIdList.add(-9);
		pubIdList.add(-7);
		pubIdList.add(-8);
		pubIdList.add(-5);

		return pubIdList;
	}

	/**
	 * construct time text by second.
	 * @param second the second
	 * @return time text.
	 */
	public static String constructDisplayTime(int second) {
		String displayTime = "";

		if(second >= 3600) {
			displayTime = String.format("%d:%02d:%02d", second / 3600, (second % 3600) / 60, second % 60);
		} else {
			displayTime = String.format("%02d:%02d", second /
					60, second % 60);
		}

		return displayTime;
	}

	/**
	 * convertAllocDestinationInfo.
	 * @param consultOrderInfo the ConsultOrderInfo.
	 * @return the AllocDestinationInfo, empty if consultOrderInfo is null.
	 */
	public static AllocDestinationInfo convertAllocDestinationInfo(ConsultOrderInfo consultOrderInfo) {
		AllocDestinationInfo destinationInfo = new AllocDestinationInfo();
		if(consultOrderInfo != null) {
			destinationInfo.groupId = consultOrderInfo.destinationGroupId;
			destinationInfo.orderId = consultOrderInfo.orderId;
			destinationInfo.orderType = consultOrderInfo.orderType;
		}

		return destinationInfo;
	}

	/**
	 * jump to AgoraRoomActivity
	 *
	 * @param context the Context.
	 * @param channelId the agora chat channel id which will be used to create agora room.
	 */
	public static void jumpToAgoraRoom(Context context, String channelId) {
		if(context != null && !StringUtil.isNullOrEmpty(channelId)) {
			Intent joinAgoraIntent = new Intent(context, AgoraRoomActivity.class);
			joinAgoraIntent.putExtra("agora_channel_id", channelId);
			context.startActivity(joinAgoraIntent);
		}
	}

	/**
	 * get ConsultSpecial message type name.
	 * @param context the Context.
	 * @param type the special message type.
	 * @return the type name, or empty if the type is unknown.
	 */
	public static String getConsultSpecialMessageTypeName(Context context, int type) {
		String typeName = "";

		if(context != null) {
			switch (type) {
				case 0:
					typeName = context.getString(2131100022);
					break;

				case 1:
					typeName = context.getString(2131099720);
					break;

				case 2:
					typeName = context.getString(2131099896);
					break;

				case 3:
					typeName = context.getString(2131099697);
					break;

				case 4:
					typeName = context.getString(2131099957);
					break;

				case 5:
					typeName = context.getString(2131099671);
					break;

				case 6:
					typeName = context.getString(2131099757);
					break;

				default:
					break;
			}
		}

		return typeName;
	}

	/**
	 * judge whether is the card message type by msgType.
	 * @param msgType the msgType.
	 * @return true if is the card message type.
	 */
	public static boolean isCardMessageType(int msgType) {
		return msgType == 5
				|| msgType == 6
				|| msgType == 10;
	}

	/**
	 * set veltezo image view url.
	 *
	 * @param imageView the VeltezoImageView which url will be set.
	 * @param imageUrl the url which will be set.
	 * @param defaultPicResId the default pic res id.
	 */
	public static void setVeltezoImageViewUrl(final VeltezoImageView imageView, String imageUrl, int defaultPicResId) {
		if(imageView != null) {
			if(StringUtil.isNullOrEmpty(imageUrl)) {
				imageView.setImageResource(defaultPicResId);
			} else if(imageUrl.startsWith("res:///")) {
				int deResId = NumberUtil.getInteger(imageUrl.replaceFirst("res:///", ""), 0);
				if(deResId > 0) {
					imageView.setImageResource(deResId);
				} else {
					imageView.setImageResource(defaultPicResId);
				}
			} else {
				imageView.setImageURL(imageUrl);
			}
		}
	}

	/**
	 * generate agora call unique channel id to create agora room.
	 * {@link com.veltezo.chat.agora.AgoraRoomActivity}
	 *
	 * @return the agora channel id
	 */
	public static String generateAgoraChannelId() {
		return new StringBuffer().append(ChatSessionStore.getUserId()).append("_").append(System.currentTimeMillis()).append("_").append(new Random().nextInt(100)).toString();
	}

	/**
	 * generate AgoraCallData
	 * @param context the Context
	 * @param agoraChannelId the channel id, a new one is generated if empty
	 * @return AgoraCallData which construct a private AgoraCallData object
	 */
	public static AgoraCallData generateAgoraCallData(Context context, String agoraChannelId) {
		AgoraCallData agoraCallData = new AgoraCallData();
		agoraCallData.title = context.getString(2131100129);
		agoraCallData.desc = context.getString(2131099947,
				ChatSessionStore.getChatUserInfo() == null ? "" : ChatSessionStore.getChatUserInfo().nickName);
		agoraCallData.channelId = StringUtil.isNullOrEmpty(agoraChannelId) ? generateAgoraChannelId() : agoraChannelId;

		return agoraCallData;
	}

	/**
	 * generate AgoraCallData
	 * @param context the Context
	 * @return AgoraCallData which construct a private AgoraCallData object
	 *
	 * @see #generateAgoraCallData(Context, String)
	 */
	public static AgoraCallData generateAgoraCallData(Context context) {
		return generateAgoraCallData(context, null);
	}

	/**
	 * jump to consult chatting activity
	 * @param context the Context
	 * @param consultOrderInfo the ConsultOrderInfo
	 */
	public static void jumpToConsultChattingActivity(Context context, ConsultOrderInfo consultOrderInfo) {
		if(context != null && consultOrderInfo != null) {
			Intent intent = new Intent(context, ConsultChattingActivity.class);
			intent.putExtra("consult_entrance_type", "2");
			intent.putExtra("order_id", String.valueOf(consultOrderInfo.orderId));
			intent.putExtra("product_type", String.valueOf(consultOrderInfo.productType));
			intent.putExtra("destination_group_info", ChatUtil.encodeToJson(ChatUtil.convertAllocDestinationInfo(consultOrderInfo)));
			context.startActivity(intent);
		}
	}

	/**
	 * count the unread messages in the list.
	 * @param messageList the message list which cached in memory.
	 * @return the number of unread messages.
	 */
	public static int getMessagesUnreadCount(List<ChatMessage> messageList) {
		int unreadCount = 0;

		if(messageList != null && !messageList.isEmpty()) {
			for(ChatMessage msg : messageList) {
				if(msg != null && !msg.isRead) {
					unreadCount += 1;
				}
			}
		}

		return unreadCount;
	}

	public static String getSessionUserIdentity(int sessionType, String publicAccountType) {
		return sessionType == 4 ?
				ChatUtil.getPublicAccountSessionUserIdentity(NumberUtil.getInteger(publicAccountType)) :
				ChatSessionStore.getIdentity();
	}

	public static String getOrderLeaveMessageUrl(int orderId, int orderType) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://").append(AppConfigLib.getAppServerStatic()).append("/m2015/chat/guestBook?orderId=");

		sb.append(orderId).append("&orderType=").append(orderType).append("&destHandler=Boss3Memo");

		return sb.toString();
	}

	/**
	 * jump to order consult chatting activity.
	 * @param context the Context.
	 * @param orderId where order.
	 * @param productType where product type.
	 * @param destinationInfo where alloc destination info.
	 */
	public static void jumpToOrderConsultChatting(Context context, int orderId,
												  int productType, AllocDestinationInfo destinationInfo) {
		if(context != null) {
			Intent intent = new Intent(context, OrderConsultChattingActivity.class);
			intent.putExtra("order_id", String.valueOf(orderId));
			intent.putExtra("product_type", String.valueOf(productType));
			intent.putExtra("destination_group_info", ChatUtil.encodeToJson(destinationInfo));
			context.startActivity(intent);
		}
	}

	/**
	 * jump to order consult chatting activity.
	 * @param context the Context.
	 * @param sessionId the service sessionId
	 * @param isNewTask is this activity is launched on new task
	 */
	public static void jumpToOrderConsultChatting(Context context, String sessionId, boolean isNewTask) {
		if (context != null && !StringUtil.isNullOrEmpty(sessionId)) {
			Intent intent = new Intent(context, OrderConsultChattingActivity.class);
			if (isNewTask) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra("service_session_id", sessionId);
			context.startActivity(intent);
		}
	}

	/**
	 * jump to pig consult chatting activity.
	 * @param context the Context.
	 * @param sessionId the service sessionId
	 * @param title where consult alert.
	 * @param isNewTask is this activity is launched on new task
	 */
	public static void jumpToPigConsultChatting(Context context, String sessionId,
												String title, boolean isNewTask) {
		if (context != null && !StringUtil.isNullOrEmpty(sessionId)) {
			Intent intent = new Intent(context, PigConsultChattingActivity.class);
			if (isNewTask) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra("service_session_id", sessionId);
			intent.putExtra("pig_consult_title", title);
			context.startActivity(intent);
		}
	}

	/**
	 * convert chatType to serviceType
	 * @param chatType the chat type
	 * @return the service type
	 */
	public static int chatType2ServiceType(int chatType) {
		int type = -1;
		switch (chatType) {
			case 0:
				type = 0;
				break;
			case 1:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			case 3:
				type = 3;
				break;
			case 6:
				type = 4;
				break;
			case 7:
				type = 5;
				break;
			default:
				break;
		}
		return type;
	}

	/**
	 * convert serviceType to chatType
	 * @param serviceType the service type
	 * @return the chat type
	 */
	public static int serviceType2ChatType(int serviceType) {
		int type = -1;
		switch (serviceType) {
			case 3:
				type = 3;
				break;
			case 4:
				type = 6;
				break;
			case 5:
				type = 7;
				break;
			default:
				break;
		}
		return type;
	}

	/**
	 * 处理本地跳转协议
	 * @param context
	 * @param jumpUrl
	 * @return 结果
	 */
	public static boolean handleUrlJump(Context context, String jumpUrl){
		boolean result = false;

		if(context != null && !StringUtil.isNullOrEmpty(jumpUrl)){
			if(ExtendUtil.isHttpOrHttpsScheme(Uri.parse(jumpUrl).getScheme())){
				JumpOutUtil.jumpToH5(context, "", jumpUrl);
				result = true;
			}else{
				result = OpenUrlRouter.route(context, jumpUrl);
			}
		}

		return result;
	}

	public static void reportErrorToElk(int responseCode, String returnJsonString){
		HashMap<String, String> errorMessage = new HashMap<String, String>();
		errorMessage.put("code", String.valueOf(responseCode));
		errorMessage.put("returnJsonString", returnJsonString);
		AppInfoOperateProvider.getInstance().saveNetArray(errorMessage);
	}
	public static void jumpToHomePage(Context context) {
		jumpToHomePage(context, "home");
	}
	/**
	 * jump to home page
	 * @param context
	 * @param mainTabTag
	 */
	public static void jumpToHomePage(Context context, String mainTabTag) {
		if (context == null) {
			return;
		}

		Intent intent = new Intent(context, CicerMainActivity.class);
		intent.putExtra("main_select_tag", mainTabTag);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
