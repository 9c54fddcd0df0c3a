package com.quadania.hpsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Singleton that loads the native library in the main process and passes it paths, game info and
 * device details.
 */
public class Launcher {
	private static Launcher instance = null;
	private boolean isInit = false;
	private String appId;
	private String appKey;

	/**
	 * Shared by the static helpers. It is overwritten on every Initialize call, even after the
	 * instance exists.
	 */
	private static Application appcontext;

	public static void Initialize(Application appContext, String appId, String appKey) {
		appcontext = appContext;
		// Only the first call's appId and appKey are kept. Later calls reuse that instance and
		// pass the new context to init.
		if (instance == null) {
			instance = new Launcher(appId, appKey);
		}

		instance.init(appContext);
	}
	
	/**
	 * Reads HP_APP_ID and HP_APP_KEY from the manifest meta-data. A missing bundle or package
	 * leaves both empty; a missing key gives whatever getString returns.
	 */
	public static void Initialize(Application context){
		String appId = "", appKey = "";
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			Bundle bundle = null;
			if (app != null) {
				bundle = app.metaData;
			}

			if (bundle != null) {
				appId = bundle.getString("HP_APP_ID");
				appKey = bundle.getString("HP_APP_KEY");
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		Initialize(context, appId, appKey);
	}
	
	public static void Initialize(Activity activity) {
		Initialize(activity.getApplication());
	}
	
	private Launcher(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}
	
	private int level;
	private void init(Application appContext) {

		// init runs once per instance. isInit is set even when the process check fails, so a
		// secondary process never retries.
		if (isInit ) {
			return;
		}

		// Only the process named after the package does the work. Other processes of the same app
		// skip loading the library.
		if (appContext.getPackageName().equals(getCurrentProcessName(appContext))) {
			// The library must be loaded before any native method below is called.
			System.loadLibrary("ganalysis");
			NSyncConfig(appcontext);

			ApplicationInfo appInfo = appContext.getApplicationInfo();
			String srcPath = appInfo.sourceDir;
			String libPath = appInfo.nativeLibraryDir;
			String dataPath = appInfo.dataDir;
			NsetDroidPath(srcPath, libPath, dataPath);

			// init connect
			HpSdkRuntime.Init();

			String sdkversion = "", channelId = "", sdkClass = "";
			AssetManager asset = appContext.getAssets();
			InputStream is = null;
			try {
				is = asset.open("ztsdk_config.properties");
				// Lines starting with # are skipped. Keys match by substring, and the first
				// matching branch wins. A value is kept only when the line splits into exactly two
				// parts, so "config.channel_id=12" gives "12" but a value containing '=' is
				// dropped.
				if (is != null && is.available() > 0) {
					InputStreamReader isr = new InputStreamReader(is);
					BufferedReader br = new BufferedReader(isr);

					String readString = null;
					while ((readString = br.readLine()) != null) {
						if (readString.startsWith("#")) {
							continue;
						}

						if (readString.contains("config.sdk.v")) {
							String[] subStr = readString.split("=");
							if (subStr.length == 2) {
								sdkversion = subStr[1];
							}
						} else if (readString.contains("config.channel_id")) {
							String[] subStr = readString.split("=");
							if (subStr.length == 2) {
								channelId = subStr[1];
							}
						} else if (readString.contains("config.sdk.class")) {
							String[] subStr = readString.split("=");
							if (subStr.length == 2) {
								sdkClass = subStr[1];
							}
						}
					}
				}
			} catch (Exception ex) {

			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception ex) {

				}
			}

			String pkgname = appInfo.packageName, ver = "";
			int vercode = 0;
            try {
                PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                ver = pi.versionName;
                vercode = pi.versionCode;
            } catch (Exception e) {
            }

			// Fields not found in the config file are passed as empty strings.
			NsetGameInfo(appId, appKey, pkgname, ver, vercode, sdkversion, channelId, sdkClass);

			// Device details are collected on a separate thread, so init returns without waiting
			// for them.
			new Thread() {
				public void run(){
					super.run();

					String deviceId = "", simSno = "", androidId = "";
					ContentResolver content = appContext.getContentResolver();
					// Device id and SIM serial are read only when READ_PHONE_STATE is granted and
					// app ops does not ignore it. Otherwise they stay empty.
					if (Launcher.CheckPhonePermission() == PackageManager.PERMISSION_GRANTED) {
						try {
							TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
							String id = tm.getDeviceId();
							if (id != null) {
								deviceId = id;
							}

							String sno = tm.getSimSerialNumber();
							if (sno != null) {
								simSno = sno;
							}
						} catch (Exception e) {

						}
					}

					try {
						String id = Settings.Secure.getString(content, Settings.Secure.ANDROID_ID);
						if (id != null){
							androidId = id;
						}
					} catch (Exception e) {

					}
					String installapps = getInstallApps();
					String camerainfos = getCameraInfos();
					String mediaCodecs = getMediaCodecs();
					String sensorInfos = getSensorInfos();
					boolean adbEnabled = false;
					try {
						// -1 stands for an absent setting. Only a positive value counts as
						// enabled.
						int adb = Settings.Global.getInt(content, Settings.Global.ADB_ENABLED, -1);
						adbEnabled = (adb > 0);
					} catch (Exception e) {

					}

					NsetdroidDevInfos(installapps, camerainfos, mediaCodecs, sensorInfos, deviceId, simSno, androidId, adbEnabled);
				}
			}.start();
		}

		isInit = true;
	}

	/**
	 * Builds {"data":["facing:width*height:flash",...]}, e.g. "1:4032*3024:true" for one camera.
	 * Returns "{}" below API 21 or on any exception.
	 */
	private String getCameraInfos(){
		String _jarr = "{}";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				CameraManager camera = (CameraManager) appcontext.getSystemService(Context.CAMERA_SERVICE);
				StringBuilder _buf = new StringBuilder();
				_buf.append("{\"data\":[");
				String[] cameraIds = camera.getCameraIdList();
				for (int i = 0; i < cameraIds.length; ++i) {
					CameraCharacteristics chars = camera.getCameraCharacteristics(cameraIds[i]);
					if (chars != null) {
						int facing = chars.get(CameraCharacteristics.LENS_FACING);
						Rect rect = chars.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
						int width = rect.width();
						int height = rect.height();
						boolean flash = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

						_buf.append("\"");
						_buf.append(facing);
						_buf.append(":");
						_buf.append(width);
						_buf.append("*");
						_buf.append(height);
						_buf.append(":");
						_buf.append(flash);
						_buf.append("\"");

						// A comma follows every entry except the one at the last index.
						if (i < cameraIds.length - 1) {
							_buf.append(",");
						}
					}
				}

				_buf.append("]}");
				_jarr = _buf.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return _jarr;
	}

	/**
	 * Same shape as the camera list, with one "name:vendor" string per sensor. Any exception gives
	 * "{}".
	 */
	private String getSensorInfos(){
        String _jarr = "{}";
        try {
            StringBuilder _buf = new StringBuilder();
            _buf.append("{\"data\":[");
            SensorManager sensor = (SensorManager)appcontext.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = sensor.getSensorList(Sensor.TYPE_ALL);
            for (int i = 0; i < sensors.size(); ++i){
                Sensor s = sensors.get(i);
                if (s != null){
                    String vendor = s.getVendor();
					String name = s.getName();

					_buf.append("\"");
					_buf.append(name);
					_buf.append(":");
					_buf.append(vendor);
					_buf.append("\"");

                    if (i < sensors.size() - 1){
                        _buf.append(",");
                    }
                }
            }

            _buf.append("]}");
            _jarr = _buf.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        return _jarr;
    }

	/**
	 * Lists codec names only. API 17 to 20 uses the indexed static calls; 21 and up uses a
	 * MediaCodecList instance. Below 17 the result is "{}".
	 */
	private String getMediaCodecs(){
		String _jarr = "{}";
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			try {
				StringBuilder _buf = new StringBuilder();
				_buf.append("{\"data\":[");
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					int count = MediaCodecList.getCodecCount();
					for (int i = 0; i < count; ++i) {
						MediaCodecInfo codec = MediaCodecList.getCodecInfoAt(i);
						if (codec != null) {
							String name = codec.getName();
							_buf.append("\"");
							_buf.append(name);
							_buf.append("\"");
							if (i < count - 1) {
								_buf.append(",");
							}
						}
					}
				} else {
					MediaCodecInfo[] codecs = (new MediaCodecList(MediaCodecList.ALL_CODECS)).getCodecInfos();
					for (int i = 0; i < codecs.length; ++i) {
						MediaCodecInfo codec = codecs[i];
						if (codec != null) {
							String name = codec.getName();
							_buf.append("\"");
							_buf.append(name);
							_buf.append("\"");
							if (i < codecs.length - 1) {
								_buf.append(",");
							}
						}
					}
				}
				_buf.append("]}");
				_jarr = _buf.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _jarr;
	}
	
	/**
	 * One "uid:system:label(package)" entry per installed app, e.g.
	 * "10123:0:Game(com.example.game)". FLAG_SYSTEM is bit 0, so system is 1 or 0.
	 */
	private String getInstallApps(){
		String _jarr = "{}";
		try {
			StringBuilder _buf = new StringBuilder();
			_buf.append("{\"data\":[");
			PackageManager manager = appcontext.getPackageManager();
			List<ApplicationInfo> apps = manager.getInstalledApplications(0);
			for (int i = 0; i < apps.size(); ++i){
				ApplicationInfo app = apps.get(i);
				if (app != null){
                    int issystem = app.flags & ApplicationInfo.FLAG_SYSTEM;
                    String pkgName = app.packageName;
                    int uid = app.uid;
					String name = app.loadLabel(manager).toString();

                    _buf.append("\"");
                    _buf.append(uid);
                    _buf.append(":");
                    _buf.append(issystem);
                    _buf.append(":");
                    _buf.append(name);
                    _buf.append("(");
                    _buf.append(pkgName);
                    _buf.append(")");
                    _buf.append("\"");

					if (i < apps.size() - 1){
						_buf.append(",");
					}
				}
			}

			_buf.append("]}");
			_jarr = _buf.toString();
		}catch(Exception e){
			e.printStackTrace();
		}

		return _jarr;
	}

	/**
	 * Returns the name of the running process whose pid matches this one, or an empty string when
	 * none matches.
	 */
	private String getCurrentProcessName(Application context) {
		int pid = android.os.Process.myPid();
		String processName = "";

		ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {
				processName = process.processName;
			}
		}

		return processName;
	}
	
	/**
	 * GRANTED only when the permission check passes and app ops does not report MODE_IGNORED. The
	 * op is the last dot segment, lower-cased: READ_PHONE_STATE gives "android:read_phone_state".
	 * A null context gives DENIED. An exception keeps whatever result was set before it.
	 */
	private static int CheckPermission(String permission){
		int ret = PackageManager.PERMISSION_DENIED;
		if (appcontext == null){
			return ret;
		}

		try {
			// checkSelfPermission exists only from API 23.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				ret = appcontext.checkSelfPermission(permission);
			} else {
				ret = appcontext.checkCallingOrSelfPermission(permission);
			}
			if (ret == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				AppOpsManager ops = (AppOpsManager) appcontext.getSystemService(Context.APP_OPS_SERVICE);
				String[] names = permission.split("\\.");
				String opname = names[names.length - 1].toLowerCase();
				int mode = ops.checkOp("android:" + opname, android.os.Process.myUid(), appcontext.getPackageName());
				if (mode == AppOpsManager.MODE_IGNORED) {
					return PackageManager.PERMISSION_DENIED;
				}
			}
		}catch (Exception e){

		}
		return ret;
	}

	public static int CheckPhonePermission(){
		return CheckPermission("android.permission.READ_PHONE_STATE");
	}
	
	// native method
	private native void NsetDroidPath(String srcPath, String libPath, String dataPath);
	private native void NsetGameInfo(String appid, String appKey, String pkgname, String ver, int vercode, String sdkversion, String channelID, String sdkClass);
	private native void NSyncConfig(Context context);
	private native void NsetdroidDevInfos(String installapps, String camerainfos, String codecinfos, String sensor, String deviceid, String simno, String androidid, boolean adbEnabled);
	protected static native String NReadPipe();
}
