/*
 * Serves as the shared base for channel adapters and keeps their process-wide state: a singleton
 * built from a properties asset, a static user-info store, and the pay info of the latest payment.
 * The expected order is newInstance, then initQuadaNia, then the login and role calls. The role
 * calls write character keys into the user info, and payQuadaNia later reads those keys to fill
 * empty pay fields. Every result reaches the game through sendMessage, which posts to a
 * main-looper handler that adds fields and calls the listener given to initQuadaNia. Most other
 * public methods only log or return defaults for subclasses to override.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quadania.mobileappsdk.aidl.mainpro.GiantRemoteService;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils.ZTLog;
import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.sdk.GiantUserInfo;
import com.quadania.mobileappsdk.sdk.QuadaNiaFactory;
import com.quadania.mobileappsdk.sdk.QuadaNiaListener;
import com.quadania.mobileappsdk.sdk.ZTPayIntf;
import com.quadania.mobileappsdk.utils.ActivityUtils;
import com.quadania.mobileappsdk.utils.CloseUtils;
import com.quadania.mobileappsdk.utils.LanguageUtils;
import com.quadania.mobileappsdk.utils.PluginUtils;
import com.quadania.mobileappsdk.utils.ReflectUtils;
import com.quadania.mobileappsdk.utils.StringUtils;
import com.quadania.mobileappsdk.utils.Utils;
import com.quadania.mobileappsdk.utils.constant.PackageConstants;
import com.quadania.mobileappsdk.webview.ZTBaseWebActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Base class for the channel adapters. One instance per process is kept in mInstanceLib. It is
 * built by reflection from the class named by config.sdk.class in the asset
 * ztsdk_config.properties. Subclasses supply getPlatform and postPayQuadaNia.
 */
public abstract class IZTLibBase extends IZTLibBaseExtend {

	/**
	 * 通用接入版本
	 */
	private static final String FRAMEWORK_VERSION = "6.3.6.1";// 通用接入版本号
	/**
	 * Returned as-is by getFrameworkCode, next to the string form in FRAMEWORK_VERSION.
	 */
	private static final long FRAMEWORK_VERSION_CODE = 636;
	private static final String CHANNEL_SDKVERSION = "0.0.0"; // 渠道SDK版本号
	/**
	 * 打印日志
	 */
	public static String TAG = "base-" + FRAMEWORK_VERSION + ":";
	/**
	 * Assigned only in loadConfigProperties and cleared only by delInstance. Being volatile lets
	 * getInstance read it without locking.
	 */
	static volatile IZTLibBase mInstanceLib = null;

	/**
	 * Created reflectively on the first loadConfigProperties call, then filled from the config
	 * asset and from game and role calls such as initQuadaNia and loginOkQuadaNia.
	 */
	private static ZTUserInfo mInstanceUserInfo = null;
	/**
	 * Holds the object passed to the most recent payQuadaNia call that got past its checks; the
	 * handler reads its order ID for what 3.
	 */
	private static ZTPayInfo mInstancePayInfo = null;

	/**
	 * Both flags start false and are set only by enableDebugMode or a non-empty config.log;
	 * nothing in this class turns them off again.
	 */
	private boolean isPrintLog = false; // 是否打印日志
	private boolean isPrintLogGame = false; // 是否打印游戏日志
	protected Activity mActivity;
	protected Activity mLoginActivity;
	protected Activity mGameActivity;
	protected int mTencentLoginType;
	protected boolean mIsLandScape;
	protected String mAppName;
	/**
	 * Set by initQuadaNia. Until then the handler drops every message it receives, because it
	 * checks for null first.
	 */
	protected IZTListener mListener = null;
	/**
	 * Chosen from QuadaNiaFactory in initQuadaNia. The SDK-side path of payQuadaNia calls it
	 * directly, so init has to run before that kind of payment.
	 */
	protected QuadaNiaListener mGameListener; // 游戏类型
	/**
	 * Its only use in this class is as the parameter type of the deprecated getZoneIdforServices.
	 */
	public interface ZTNetCallBack {
		 void callBack(Bundle bundle);
	}

	@Deprecated
	public void setTencentLoginType(int type){
		mTencentLoginType=type;
	}

	/**
	 * 支付开关
	 */
	private boolean payIng = false;

	/**
	 * 主线程消息分发，补充登录/支付结果参数后回调给接入方
	 */
	private Handler libBaseHandler = new Handler(Looper.getMainLooper()) {
		// Overrides dispatchMessage rather than handleMessage, so the listener step runs after the
		// default dispatch, including for posted Runnables.
		@Override
		public void dispatchMessage(Message msg) {
			// Runs any posted callback first. For the Runnable posted by payQuadaNia, obj is null,
			// so the instanceof check below skips the listener.
			super.dispatchMessage(msg);
			if (mListener != null && msg.obj instanceof ZTMessage) {
				ZTMessage data = (ZTMessage) msg.obj;
				// Device fields are added only to successful what 1 messages. A failure while
				// reading them is caught, so the message is still delivered.
				if (data.errcode == 0 && 1 == msg.what) {
					try {
						data.put("mobile_type", ZTDeviceInfo.getInstance().getDeviceModel());
						data.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
						data.put("ip", ZTDeviceInfo.getInstance().getAppIp());
						data.put("mac", ZTDeviceInfo.getInstance().getAppMac());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (data.errcode == 0 && 3 == msg.what) {
					try {
						// mInstancePayInfo stays null until payQuadaNia stores one. The resulting
						// exception is caught here and the message goes out without order_id.
						data.put("order_id", mInstancePayInfo.getOrderId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ZTLog.out("libBaseHandler", "dispatchMessage, what:" + msg.what + ", errcode: " + data.errcode);
				if (data.getJson_obj() != null) {
					ZTLog.out("libBaseHandler", "message: " + data.getJson_obj().toString());
				}
				// The JSON object passed on can be null; the log line above checks for that, but
				// this call forwards it unchanged.
				mListener.onFinished(msg.what, data.errcode, data.getJson_obj());
			}
		}
	};

	/**
	 *
	 * @return 返回通用接入版本号
	 */
	public long getFrameworkCode() {
		return FRAMEWORK_VERSION_CODE;
	}

	/**
	 *
	 * @return 返回通用接入版本
	 */
	public String getFrameworkVersion() {
		return FRAMEWORK_VERSION;
	}

	/**
	 *
	 * @return 返回渠道sdk版本
	 */
	public String getChannelSDKVersion() {
		return CHANNEL_SDKVERSION;
	}

	public abstract int getPlatform();

	/**
	 * Final, so no subclass can change it; it turns on the same two flags that a non-empty
	 * config.log turns on.
	 */
	public final void enableDebugMode() {
		isPrintLog = true;
		isPrintLogGame = true;
		Log.d("giant", "调用开启日志方法【enableDebugMode】 ： " + isPrintLogGame);
	}

	public final boolean getDebugMode() {
		return isPrintLog;
	}

	public final boolean getDebugModeGame() {
		return isPrintLogGame;
	}

	public boolean isLandscape() {
		return mIsLandScape;
	}

	/**
	 * Falls back to the current top activity the first time and caches it in mActivity. It can
	 * still return null if no activity is on top.
	 */
	public final Context getContext() {
		if (mActivity == null) {
			mActivity = ActivityUtils.getTopActivity();
		}
		return mActivity;
	}

	public final Activity getActivity() {
		if (mActivity == null){
			mActivity = ActivityUtils.getTopActivity();
		}
		return mActivity;
	}

	public final String getAppName() {
		return mAppName;
	}

	/**
	 * Can be called from any thread, because delivery always happens on the main looper through
	 * libBaseHandler.
	 */
	public final void sendMessage(int what, ZTMessage data) {
		Message msg = libBaseHandler.obtainMessage();
		msg.what = what;
		msg.obj = data;
		libBaseHandler.sendMessage(msg);
	}

	public Handler getBaseHandler() {
		return libBaseHandler;
	}

	/**
	 * Works as a test-and-set: it returns the old value and always leaves the flag true. The first
	 * call returns false and takes the lock, and later calls return true until clearPaying runs.
	 */
	private synchronized boolean isPaying() {
		boolean ret = payIng;
		if (!payIng) {
			payIng = true;
		}
		return ret;
	}

	/**
	 * Public, so a subclass or the payEnd callback in payQuadaNia can release the lock.
	 */
	public synchronized void clearPaying() {
		payIng = false;
	}

	/**
	 * Defaults to null. covertPayParams copies this value into the pay info only when the caller
	 * left its adapter empty.
	 */
	public String getAdapter() {
		return null;
	}

	@Deprecated
	public static synchronized void delInstance() {
		mInstanceLib = null;
		mInstanceUserInfo = null;
		mInstancePayInfo = null;
	}

	public static ZTUserInfo getUserInfo() {
		return mInstanceUserInfo;
	}

	public static ZTPayInfo getPayInfo() {
		return mInstancePayInfo;
	}

	/**
	 * Updates both the working and the login activity, but leaves mGameActivity as it was;
	 * newInstance is what sets that one.
	 */
	public void setActivity(Activity activity) {
		mActivity = activity;
		mLoginActivity = activity;
	}

	/**
	 * Assigns the field only when the reflected object really is a ZTUserInfo. Any exception is
	 * printed and leaves the field unchanged.
	 */
	private static void newUserInfoInstance() {
		Object obj = null;
		try {
			obj = ReflectUtils.reflect(
					"com.quadania.mobileappsdk.common.ZTUserInfo").newInstance()
					.get();

			if (obj instanceof ZTUserInfo) {
				mInstanceUserInfo = (ZTUserInfo) obj;
			}
			Log.d("giant", "mInstanceUserInfo=" + mInstanceUserInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the config, which may create the singleton, then initialises Utils with the game
	 * activity. Returns whether a singleton now exists.
	 */
	public static boolean newInstance(Activity ac) {
		Log.d("giant", "BGAME_调用方法 : 调用newInstance方法");
		loadConfigProperties();
		Utils.init(ac);

		// The activity is attached only when a singleton exists; otherwise the steps below act on
		// a null instance inside their try blocks.
		if (mInstanceLib != null) {
			mInstanceLib.mActivity = ac;
			mInstanceLib.mGameActivity = ac;
		}
		try {
			// getMethod finds only public methods. An adapter without onCreateGame throws
			// NoSuchMethodException, which the empty catch ignores.
			Method onCreateGameMethod = IZTLibBase.getInstance().getClass()
					.getMethod("onCreateGame");
			if (onCreateGameMethod != null) {
				onCreateGameMethod.invoke(IZTLibBase.getInstance());
			}
		} catch (Exception e) {
			// 渠道未实现 onCreateGame 时忽略
		}

		try {
			// Hooks the analytics API into application callbacks. If mInstanceLib is null, the
			// resulting exception is swallowed.
			GADCSDKApi.instance(mInstanceLib.mActivity).hookApplicationCallbacks(mInstanceLib.mActivity);
		} catch (Exception ex) {
			// do nothing
		}

		try {
			// Catches Throwable, not just Exception, so errors while setting up the HTTP client
			// also do not stop start-up.
			ZTHttpService.initZtHttpClient(null, ac.getApplication());
		} catch (Throwable e) {
			// do nothing
		}
		return mInstanceLib != null;
	}

	/**
	 * Never creates an instance. Before a successful newInstance it logs an error and returns
	 * null, so callers must expect null.
	 */
	public static IZTLibBase getInstance() {
		IZTLibBase mLibBase = mInstanceLib;
		if (mLibBase == null) {
			synchronized (IZTLibBase.class) {
				mLibBase = mInstanceLib;
				if (mLibBase == null) {
					Log.e("giant", "IZTLibBase mInstanceLib null ");
				}
			}
		}
		return mLibBase;
	}

	/**
	 * 加载配置文件
	 */
	private static void loadConfigProperties() {
		// 1.创建实例
		if (mInstanceUserInfo == null) {
			// The user info has to exist before the properties can be merged into it below.
			newUserInfoInstance();
		}
		InputStream inputStream = null;
		try {
			// 2.获取配置文件
			Properties pro = new Properties();
			AssetManager am = Utils.getApp().getAssets();
			// If the asset cannot be opened or read, the IOException is printed and the user info
			// keeps no config keys, including config.sdk.class.
			inputStream = am.open("ztsdk_config.properties");
			pro.load(inputStream);
			// 3. 配置文件
			mInstanceUserInfo.putAll(pro);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseUtils.closeIO(inputStream);
		}
		// The adapter is built only once per process. Later calls just merge the properties into
		// the user info again.
		if (mInstanceLib == null) {
			// 4. 根据 配置 反射工厂类实例实例
			Object obj = null;
			try {
				obj = ReflectUtils
						.reflect(mInstanceUserInfo.get("config.sdk.class"))
						.newInstance().get();
				// A configured class that does not extend IZTLibBase is ignored, which leaves
				// mInstanceLib null.
				if (obj instanceof IZTLibBase) {
					mInstanceLib = (IZTLibBase) obj;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Uses mActivity throughout, so it relies on newInstance having attached an activity first.
	 */
	public void initQuadaNia(String gameId, String appName, boolean isLandScape,
			IZTListener listener) {
		long startTime=System.currentTimeMillis();

		// Any non-empty config.log value turns on both log flags, whatever the value is.
		if (!TextUtils.isEmpty(IZTLibBase.getUserInfo().get("config.log"))) {
			isPrintLog = true;
			isPrintLogGame = true;
		}
		mAppName = appName;
		mIsLandScape = isLandScape;
		mListener = listener;
		ZTLog.i("initQuadaNia", "初始化接口被调用 。。。");
		ZTLog.i("initQuadaNia", "版本号：" + getFrameworkVersion() + " 渠道SDK版本："
				+ getChannelSDKVersion());

		// game_id goes to both the user info and shared preferences; covertPayParams and funLogin
		// read it later from the user info.
		IZTLibBase.getUserInfo().set("game_id", gameId);
		ZTSharedPrefs.putPair(mActivity, "game_id", gameId);
        ZTSharedPrefs.putPair(mActivity, "channel_id", getPlatform() + "");
		ZTDeviceUtil.doDevice(mActivity);
		// 插件请求调用
		PluginUtils.doPlugin(mActivity, gameId, isLandScape);
		ZTLog.i("initQuadaNia", "开始解析版本号...");
		// Exactly these two game IDs select factory type 3, and every other ID selects 4. The
		// chosen listener handles SDK-side payments.
		if ("5008".equals(gameId) || "5010".equals(gameId)) {
			mGameListener = QuadaNiaFactory
					.getInstance(3);
			ZTLog.i("initQuadaNia", "接入的版本是: "
					+ 3);
		} else {
			mGameListener = QuadaNiaFactory
					.getInstance(4);
			ZTLog.i("initQuadaNia", "接入的版本是: "
					+ 4);
		}

		ZTBaseUtils.startup(gameId, mActivity);
		try {
			// A failure to start the remote service is ignored, and init goes on to log its total
			// time.
			mActivity.startService(new Intent(mActivity, GiantRemoteService.class));
		} catch (Exception ex) {
			// do nothing
		}

		long endTime=System.currentTimeMillis();
		// Logs the elapsed wall-clock time in milliseconds, measured from the timestamp taken on
		// entry.
		GiantSDKLog.getInstance().d("initQuadaNia 耗时："+(endTime-startTime)+" ms");

	}

    /**
     * The base version only stores the current time in milliseconds as a string under
     * last_login_time and logs the thread ID; adapters supply the real login.
     */
    public void loginQuadaNia(String zoneId, String zoneName, boolean isAutoLogin) {
        ZTSharedPrefs.putPair(mActivity, "last_login_time",
				String.valueOf(System.currentTimeMillis()));
        ZTLog.out("loginQuadaNia", "开始调用登陆方法  ,线程id: "+Thread.currentThread().getId());
    }


	/**
	 * Writes the role into the shared user info under charid, charname, charlevel, zoneId and
	 * zoneName. The extend map is not read here, and exceptions are swallowed.
	 */
	public void loginOkQuadaNia(String roleid, String rolename,
			String rolelevel, String serverid, String servername,
			Map<String, Object> extend) {
		try {
			ZTLog.out("loginOkQuadaNia", "开始调用 登陆成功方法 ");
			IZTLibBase.getUserInfo().set("charid", roleid);// 是角色唯一ID
			IZTLibBase.getUserInfo().set("charname", rolename);// 是角色名称
			IZTLibBase.getUserInfo().set("charlevel", rolelevel);// 是角色等级
			IZTLibBase.getUserInfo().set("zoneId", serverid);// 是角色服务器id
			IZTLibBase.getUserInfo().set("zoneName", servername);// 是角色服务器名称

		} catch (Exception e) {
		}
	}

	public void loginOkQuadaNia(String roleid, String rolename,
			String rolelevel, String serverid, String servername) {
		loginOkQuadaNia(roleid, rolename, rolelevel, serverid, servername, null);
	}

	/**
	 * Writes the same five keys as loginOkQuadaNia, so whichever of these calls runs last decides
	 * what payments pick up.
	 */
	public void createRoleQuadaNia(String roleid, String rolename,
			String rolelevel, String serverid, String servername,
			Map<String, Object> extend) {
		try {
			ZTLog.out("createRoleQuadaNia", "调用创建角色 ");
			IZTLibBase.getUserInfo().set("charid", roleid);// 是角色唯一ID
			IZTLibBase.getUserInfo().set("charname", rolename);// 是角色名称
			IZTLibBase.getUserInfo().set("charlevel", rolelevel);// 是角色等级
			IZTLibBase.getUserInfo().set("zoneId", serverid);// 是角色服务器id
			IZTLibBase.getUserInfo().set("zoneName", servername);// 是角色服务器名称

		} catch (Exception e) {
		}
	}

	public void createRoleQuadaNia(String roleid, String rolename,
			String rolelevel, String serverid, String servername) {
		createRoleQuadaNia(roleid, rolename, rolelevel, serverid, servername,
				null);
	}

	/**
	 * The order of the parameters differs from the other role calls: server ID and name come
	 * before the level.
	 */
	public void roleLevelUpQuadaNia(String roleid, String rolename,
			String serverid, String servername, String rolelevel,
			Map<String, Object> extend) {
		try {
			ZTLog.out("roleLevelUpQuadaNia", "调用角色升级 ");
			IZTLibBase.getUserInfo().set("charid", roleid);// 是角色唯一ID
			IZTLibBase.getUserInfo().set("charname", rolename);// 是角色名称
			IZTLibBase.getUserInfo().set("charlevel", rolelevel);// 是角色等级
			IZTLibBase.getUserInfo().set("zoneId", serverid);// 是角色服务器id
			IZTLibBase.getUserInfo().set("zoneName", servername);// 是角色服务器名称
		} catch (Exception e) {
		}
	}

	/**
	 * Converts the int level with String.valueOf; for example, 12 is stored as "12" under
	 * charlevel.
	 */
	public void roleLevelUpQuadaNia(String roleid, String rolename,
			String serverid, String servername, int rolelevel) {
		try {
			roleLevelUpQuadaNia(roleid, rolename, serverid, servername,
					String.valueOf(rolelevel), null);
		} catch (Exception e) {
		}
	}

	/**
	 * Only a null accid counts as logged out. An empty string still counts as logged in, while
	 * logoutQuadania sets the key to null.
	 */
	public boolean isLogined() {
		String accid = IZTLibBase.getUserInfo().get("accid");
		if (accid == null)
			return false;
		else
			return true;
	}

	public void payOrderQuadaNia(ZTPayInfo mZTPayInfo) {

	}

	@Deprecated
	public void saveZoneId(final String openId,
			final String gameId, String zoneId) {

	}

	@Deprecated
	public void getZoneIdforServices(String openId, String gameId,
			ZTNetCallBack iCallBack) {
	}

	@Deprecated
	public void bindMobileQuadaNia() {
		Log.d("giant", "bind mobile quadania");
	}

	@Deprecated
	public void setZoneId(final String zoneId) {
		// Posts to the UI thread of mActivity, so it needs an attached activity; the zone ID is
		// stored when that Runnable runs.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				IZTLibBase.getUserInfo().set("zoneId", zoneId);// 是角色服务器id
				ZTLog.out("setZoneId", "设置区id,  zoneId : " + zoneId);
			}
		});
	}

	/**
	 * 
	 * @param payInfo
	 *            公共业务参数 ： Payinfo（下单参数）， 业务参数 ： jsonExtra（业务参数）
	 */
    public boolean payQuadaNia(ZTPayInfo payInfo) {
		// There are two paths. A non-empty order ID from the game is stored and confirmed
		// asynchronously, and the method returns true. Without one, the SDK places the order
		// itself, which needs a logged-in user and the pay lock to be free.
		ZTLog.out("payQuadaNia(ZTPayInfo payInfo)", "开始调用支付方法");

		if (!TextUtils.isEmpty(payInfo.getOrderId())) {
			ZTLog.out("payQuadaNia", "接入方下单,提供订单号...     start");
			// The caller's object becomes the shared pay info itself, so the handler's order_id
			// lookup for what 3 reads from it.
			mInstancePayInfo = payInfo;
			try {
				if (payInfo.getJsonExtra() != null) {
					mInstancePayInfo.setJsonExtra(payInfo.getJsonExtra());
					ZTLog.d("payQuadaNia", "订单参数： "+payInfo.getJsonExtra()+"order_id"+ payInfo.getOrderId());
				}

				final String order_id = payInfo.getOrderId();
				if (order_id == null || order_id.length() == 0) {
					String gameid = IZTLibBase.getUserInfo().get(
							"game_id");
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("msg", "创建订单失败：订单号不能为空");
					jsonObject.put("code", "10001");
					IZTLibBase.getInstance().onGAEvent(gameid,
							"pt.1001", jsonObject.toString(),
							0, true);
					ZTLog.i("payQuadaNia", "创建订单失败：订单号不能为空");
					ZTMessage sdkmsg = new ZTMessage();
					sdkmsg.errcode = -1;
					sendMessage(3, sdkmsg);
				} else {

					mInstancePayInfo.setOrderId(order_id);
					// Posted so that the callback and postPayQuadaNia run on the main looper after
					// payQuadaNia has returned.
					libBaseHandler.post(new Runnable() {
						@Override
						public void run() {
							ZTMessage msg = new ZTMessage();
							msg.errcode = 0;
							msg.put("order_id", order_id);
							sendMessage(19, msg);
							postPayQuadaNia();
						}
					});
				}
			} catch (Exception e) {
				// Any exception in this path sends a failure event with code 10002 and then a what
				// 3 message with errcode -1 to the listener.
				e.printStackTrace();
				ZTLog.i("payQuadaNia", "支付异常：" + e.getMessage());
				String gameid = IZTLibBase.getUserInfo().get(
						"game_id");
				JSONObject jsonObject = new JSONObject();
				try {
                    jsonObject.put("msg", "创建订单失败：订单号不能为空");
                    jsonObject.put("code", "10002");
                } catch (Exception e1) {
					e1.printStackTrace();
                }
                IZTLibBase.getInstance().onGAEvent(gameid, "pt.1001", jsonObject.toString(), 0, true);
                ZTMessage sdkmsg = new ZTMessage();
                sdkmsg.errcode = -1;
                sendMessage(3, sdkmsg);
            }
            ZTLog.out("payOrderQuadaNia", "接入方下单,提供订单号 。。。end");
            // True here only means the request was taken. The order confirmation arrives later as
            // what 19.
            return true;
        }

        ZTLog.out("payQuadaNia", "sdk下单...     start");
        // If the user is not logged in, the method returns false without sending any message or
        // touching the pay lock.
        if (!isLogined()) {
            return false;
        }
        // A successful check leaves the lock set until payEnd below releases it, so a second
        // SDK-side order returns false here while the first is under way.
        if (isPaying()) {
            return false;
        }

        // Stored before covertPayParams, because that method writes the missing fields into
        // mInstancePayInfo.
        mInstancePayInfo = payInfo;
        covertPayParams(payInfo);
        // Passes this adapter and a callback to the game listener. Only payEnd does anything, so
        // the lock stays held until the listener calls it.
        mGameListener.payQuadaNia(mActivity, mInstancePayInfo, this, new ZTPayIntf() {

            @Override
            public void payStart() {

            }

            @Override
            public void payEnd(int payResult) {
                // The lock is released for every result, and postPayQuadaNia runs only when
                // payResult is 0.
                clearPaying();
                if (payResult == 0) {
                    postPayQuadaNia();
                }

            }
        });

        return true;
    }

	public void toolBarQuadaNia() {
		ZTLog.out("giant", "show toolbar quadania");
	}

	public void hideToolBar() {
		ZTLog.out("giant", "hide toolbar quadania");
	}

	/**
	 * The three isHas methods return false by default, which tells the game that the adapter has
	 * no such feature unless a subclass overrides them.
	 */
	public boolean isHasQuitDialog() {
		ZTLog.out("isHasQuitDialog", "是否有第三方渠道的退出确认弹出框接口被调用。。。");
		return false;
	}

	public boolean isHasSwitchAccountQuadaNia() {
		ZTLog.out("isHasSwitchAccountQuadaNia", "是否有切换账号接口被调用。。。");
		return false;
	}

	public boolean isHasCenterQuadaNia() {
		ZTLog.out("isHasCenterQuadaNia", "是否有用户中心接口被调用。。。");
		return false;
	}

	public void switchAccountQuadaNia() {
		ZTLog.out("switchAccountQuadaNia", "开始切换账号  ");
	}

	public void enterCenterQuadaNia() {
		ZTLog.out("enterCenterQuadaNia", "开始调用用户中心方法");
	}

	/**
	 * Sends what 4 with errcode 0 right away, without showing any dialog of its own.
	 */
	public void quitQuadaNia() {
		ZTLog.out("quitQuadaNia", "退出方法 quitQuadaNia 被调用");
		ZTMessage msg = new ZTMessage();
		msg.errcode = 0;
		sendMessage(4, msg);
	}

	/**
	 * Setting accid to null makes isLogined false. The stored covert_accid is blanked, and what 7
	 * reports the logout.
	 */
	public void logoutQuadania() {
		ZTLog.out("logoutQuadania", "注销接口被调用 。。。");
		IZTLibBase.getUserInfo().set("accid", null);
		ZTSharedPrefs.putPair(mActivity, "covert_accid", "");
		ZTMessage msg = new ZTMessage();
		msg.errcode = 0;
		sendMessage(7, msg);

	}

	/**
	 * Empty in the base class; the other lifecycle methods below only log.
	 */
	public void onCreateQuadaNia() {

	}

	public void onPauseQuadaNia() {
		ZTLog.out("onPause", "生命周期方法 onPause 被调用");

	}

	public void onStopQuadaNia() {
		ZTLog.out("onStop", "生命周期方法 onStop 被调用");

	}

	public void onStartQuadaNia() {
		ZTLog.out("onStart", "生命周期方法 onStart 被调用");

	}

	public void onRestartQuadaNia() {
		ZTLog.out("onRestart", "生命周期方法 onRestart 被调用");

	}

	public void onResumeQuadaNia() {
		ZTLog.out("onResume", "生命周期方法 onResume 被调用");

	}

	@Deprecated
	public void onSaveInstanceStateQuadaNia(Bundle outState) {
		ZTLog.out("onSaveInstanceStateQuadaNia",
				"生命周期方法 onSaveInstanceStateQuadaNia 被调用");

	}

	public void onSaveInstanceState(Bundle outState) {
		ZTLog.out("onSaveInstanceState", "生命周期方法 onSaveInstanceState 被调用");
	}

	public void onConfigurationChangedQuadaNia(Configuration newConfig) {
		ZTLog.out("giant", "onConfigurationChanged quadania");
	}

	public void destroyQuadaNia() {
		ZTLog.out("destroyQuadaNia", "生命周期方法 destroyQuadaNia 被调用  ");

	}

	/**
	 * Forwards the result to the share plugin through reflection. If the plugin or one of its
	 * methods is missing, the exception is ignored and nothing is logged.
	 */
	public void onActivityResultQuadaNia(int requestCode, int resultCode,
			Intent data) {
		ZTLog.out("onActivityResult", " 方法 onActivityResult 被调用");
		try {
			ReflectUtils
					.reflect(PackageConstants.SHARE_PLUGIN)
					.method("getInstance").method("getmPlatform")
					.method("handleResult", requestCode, resultCode, data);
			Log.d("base", "onActivityResultQuadaNia  share_plugin ");
		} catch (Exception e) {
		}
	}

	public void onNewIntentQuadaNia(Intent intent) {
		ZTLog.out("onNewIntent", " 方法 onNewIntent 被调用");
		try {
			// Same handler as onActivityResultQuadaNia, with request and result code both 0.
			ReflectUtils
					.reflect(PackageConstants.SHARE_PLUGIN)
					.method("getInstance").method("getmPlatform")
					.method("handleResult", 0, 0, intent);
			Log.d("base", "onActivityResultQuadaNia  share_plugin ");
		} catch (Exception e) {
		}
	}
	/**
	 * Needs a public method on the adapter that takes exactly one JSONObject. Lookup or invoke
	 * failures are printed and nothing else happens.
	 */
	@Deprecated
	public void callMethodByName(String methodName, JSONObject jsonObject) {
		try {
			// 反射取到函数
			Method method = IZTLibBase.getInstance().getClass()
					.getMethod(methodName, JSONObject.class);
			// 运行函数
			method.invoke(IZTLibBase.getInstance(), jsonObject);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Deprecated
	public boolean isDisplayGameDialog() {
		return false;
	}
	@Deprecated
	public void isHasJoinQQGroup() {
		// Passes the current game_id and this adapter's platform number to ZTBaseUtils.
		String gameid = IZTLibBase.getUserInfo().get("game_id");
		int channelid = getPlatform();
		ZTBaseUtils.isHasJoinQQGroup(gameid, channelid);
	}
	@Deprecated
	public void joinQQGroup() {
		ZTBaseUtils.joinQQGroup(mActivity);
	}
	@Deprecated
	public void antiAddictionQueryQuadaNia() {

	}
	@Deprecated
	public void openBBSZTGame(String gameid, String channelid) {
		ZTBaseUtils.openBBSZTGame(mActivity, gameid, channelid, isLogined());
	}
	@Deprecated
	public void isHasWaiGua(String gameid, int channelid){
		ZTBaseUtils.isHasWaiGua(mActivity,gameid,channelid);
	}

	/**
	 * Called on the main looper after a game-supplied order is confirmed, and from payEnd when
	 * payResult is 0.
	 */
	protected abstract void postPayQuadaNia();

	/**
	 * The default reports failure: what 25 with errcode -1, sent through the singleton.
	 */
	public void scanCodeLogin() {
		ZTMessage ztmsg = new ZTMessage();
		ztmsg.errcode = -1;
		IZTLibBase.getInstance().sendMessage(25, ztmsg);
	}
	/**
	 * Returns an empty GiantUserInfo when the user is not logged in. Otherwise the fields come
	 * from shared preferences and the platform number, and errors are swallowed.
	 */
	@Deprecated
	public GiantUserInfo getLoginUserInfo() {
		GiantUserInfo mGiantUserInfo = new GiantUserInfo();
		if (isLogined()) {
			try {
				mGiantUserInfo.setAccid(ZTSharedPrefs.getString(mActivity, "covert_accid"));
				mGiantUserInfo.setChannel(getPlatform());
				mGiantUserInfo.setSign(ZTSharedPrefs.getString(mActivity, "sign"));// 服务器sign
				mGiantUserInfo.setToken(ZTSharedPrefs.getString(mActivity, "token"));// 服务器token
				mGiantUserInfo.setEntity(ZTSharedPrefs.getString(mActivity, "giant_entity"));
			} catch (Exception e) {
			}
		}
		return mGiantUserInfo;
	}

	/**
	 * Fills only fields that the caller left empty. The checks read payInfo and the writes go to
	 * mInstancePayInfo, which payQuadaNia has just set to that same object.
	 */
	private void covertPayParams(ZTPayInfo payInfo) {
		if (TextUtils.isEmpty(payInfo.getAdapter())) {
			mInstancePayInfo.setAdapter(getAdapter());
		}
		if (TextUtils.isEmpty(payInfo.getChannelId())) {
			mInstancePayInfo.setChannelId("" + getPlatform());
		}
		if (TextUtils.isEmpty(payInfo.getServerName())) {
			mInstancePayInfo.setServerName(IZTLibBase.getUserInfo().get(
					"zoneName"));
		}

		if (TextUtils.isEmpty(payInfo.getZoneId())) {
			mInstancePayInfo.setZoneId(IZTLibBase.getUserInfo().get(
					"zoneId"));
		}
		if (TextUtils.isEmpty(payInfo.getCharName())) {
			mInstancePayInfo.setCharName(IZTLibBase.getUserInfo().get(
					"charname"));
		}
		if (TextUtils.isEmpty(payInfo.getGameId())) {
			mInstancePayInfo.setGameId(IZTLibBase.getUserInfo().get(
					"game_id"));
		}
		if (TextUtils.isEmpty(payInfo.getOpenid())) {
			mInstancePayInfo.setOpenid(IZTLibBase.getUserInfo().get(
					"accid"));
		}
		if (TextUtils.isEmpty(payInfo.getAccount())) {
			String lastLoginType = ZTSharedPrefs.getString(mActivity, "lastlogintype");
			// For "network" the networkaccount value is always copied. Otherwise account is copied
			// only when non-empty, so an empty stored account leaves the field untouched.
			if (lastLoginType.equals("network")) {
				mInstancePayInfo.setAccount(ZTSharedPrefs.getString(mActivity, "networkaccount"));
			} else {
				String account = ZTSharedPrefs.getString(mActivity, "account");
				if (!TextUtils.isEmpty(account)) {
					mInstancePayInfo.setAccount(ZTSharedPrefs.getString(mActivity, "account"));
				}
			}
		}

		ZTLog.out("covertPayParams", "covertPayParams...     end");
	}
    public void offlineLogin() {
        ZTLog.out("offlineLogin", "断线重连操作");
    }
    public boolean isHasOfflineLogin() {
        return false;
    }
    public void realNameAuth() {
        ZTLog.out("realNameAuth", "实名认证操作");
    }
    public boolean isHasRealNameAuth() {
        return false;
    }

    /**
     * The gameId parameter is not passed on; only the event type, data, policy and the base-data
     * flag reach the analytics API. Failures are ignored.
     */
    public void onGAEvent(String gameId, String eventType, String eventdata, int policyType, boolean isCollectBasedata) {
        try {
            GADCSDKApi.instance(mActivity).event(eventType, eventdata, policyType, isCollectBasedata);
            Log.i("onGAEvent_new", "eventType = " + eventType + ",policyType=" + policyType);
        } catch (Exception e) {
        }
    }

	public void login(int loginType, Map<String, String> extInfo) {

	}

	/**
	 * Opens the web activity with the community login URL built from extInfo, falling back to the
	 * user info for entity and gaplaySign.
	 */
	public void funLogin(Map<String, String> extInfo) {
		try {
			String extra = "";
			String zone_id = "";
			String character = "";
			String server_name = "";
			String entity = "";
			String gaplaySign = "";
			if (extInfo != null) {
				extra = extInfo.get("extra");
				zone_id = extInfo.get("zone_id");
				character = extInfo.get("character");
				server_name = extInfo.get("server_name");
				entity = extInfo.get("entity");
				gaplaySign = extInfo.get("gaplaySign");
			}

			// && binds tighter than ||, so the page opens when both entity and gaplaySign are
			// given, or when the user is logged in. For example, entity without a sign while
			// logged out goes to the error log.
			if (!TextUtils.isEmpty(entity) && !TextUtils.isEmpty(gaplaySign) || isLogined()) {
				String language = ZTSharedPrefs.getString(mActivity, "evvenia_base_Language");
				// With no stored language the query uses zh-CN, and the lang value is appended
				// without encoding.
				language = TextUtils.isEmpty(language) ? "zh-CN" : language;
				Intent mIntent = new Intent(mActivity, ZTBaseWebActivity.class);
				// Pairs in fixed order as key=value joined by &, with lang last, for example
				// entity=e1&gaplaySign=s1&...&lang=zh-CN. The game's values are URL-encoded.
				StringBuffer extraSB = new StringBuffer()
						.append("entity=").append(Uri.encode(TextUtils.isEmpty(entity) ? getUserInfo().get("entity") : entity)).append("&")
						.append("gaplaySign=").append(Uri.encode(TextUtils.isEmpty(gaplaySign) ? getUserInfo().get("gaplaySign") : gaplaySign)).append("&")
						.append("game_id=").append(StringUtils.getUnNullString(getUserInfo().get("game_id"))).append("&")
						.append("zone_id=").append(Uri.encode(StringUtils.getUnNullString(zone_id))).append("&")
						.append("character=").append(Uri.encode(StringUtils.getUnNullString(character))).append("&")
						.append("server_name=").append(Uri.encode(StringUtils.getUnNullString(server_name))).append("&")
						.append("extra=").append(Uri.encode(StringUtils.getUnNullString(extra))).append("&")
						.append("lang=").append(language);

				mIntent.putExtra(ZTBaseWebActivity.WEB_GAMEID, StringUtils.getUnNullString(getUserInfo().get("game_id")));
				mIntent.putExtra(ZTBaseWebActivity.WEB_ISLANDSCAPE, IZTLibBase.getInstance().isLandscape());
				mIntent.putExtra(ZTBaseWebActivity.WEB_URL,
						String.format("https://channel.sdk-host.example/game/fun/login?%s", extraSB.toString()));
				mActivity.startActivity(mIntent);
				// Passing 0 and 0 turns off the enter and exit animations when the web page opens.
				mActivity.overridePendingTransition(0,0);
			} else {
				Log.e("giant", "entity或者gaplaySign为null且没有登录不能进行社区操作");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void sendMobileCode(String mobile, Map<String, String> extInfo){

	}


	/**
	 * Calls the active plugin's singleton by reflection; a missing plugin or method is ignored, as
	 * in the two methods below.
	 */
	public void checkActived(String userId, String channelId, String account){
		try {
			ReflectUtils.reflect(PackageConstants.ACTIVE_PLUGIN)
					.method("getInstance")
					.method("checkActived", userId, channelId, account);
		} catch (Exception e) {

		}
	}

	public void showActiveView(){
		try {
			ReflectUtils.reflect(PackageConstants.ACTIVE_PLUGIN)
					.method("getInstance")
					.method("showActiveView");
		} catch (Exception e) {

		}
	}

	public void closeActiveView(){
		try {
			ReflectUtils.reflect(PackageConstants.ACTIVE_PLUGIN)
					.method("getInstance")
					.method("closeActiveView");
		} catch (Exception e) {

		}
	}


	/**
	 * The base class has no account list and returns an empty string.
	 */
	public String getGaAccountList(){
		return "";
	}

	/**
	 * Reflectively calls functionName(extInfo) on the singleton. A Boolean result is passed
	 * through, any other result counts as success, and an exception gives false. For example, a
	 * method returning Boolean.FALSE gives false.
	 */
	public boolean callFunction(String functionName, Map<String, String> extInfo){
		boolean isSuccess = true;
		try {
			Object result = ReflectUtils.reflect(IZTLibBase.getInstance()).
					method(functionName, extInfo).get();
			if (result instanceof Boolean) {
				isSuccess = (boolean)result;
			}
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**set local language*/
	public void setLocalLanguage(String language) {
		try {
			Log.d(IZTLibBase.TAG, "setLocalLanguage ");
			// Language switching is left to LanguageUtils with the cached activity; an exception
			// is printed instead of being thrown.
			LanguageUtils.selectLanguage(mActivity, language);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the top activity's class name relative to the app package, or an empty string when
	 * there is none or the lookup fails.
	 */
	public String getTopActivityName(){
		String topActivityName = "";
		try {
			Activity top = ActivityUtils.getTopActivity();
			if (top != null) {
				topActivityName = top.getLocalClassName();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return topActivityName;
	}

}
