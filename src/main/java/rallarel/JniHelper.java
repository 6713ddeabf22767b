/*
 * Static entry points for native game code, covering the wrapper's account, payment and role
 * features, device and network queries, file deletion and analytics setup. Most entries reach the
 * running activity through the static activity field, filled by AppEntry.onCreate, and the
 * HJWrapper singleton. Login, account, exit, user-center and pay calls are posted to the UI thread
 * and return at once; queries and data submissions run synchronously on the caller's thread.
 */
package rallarel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.soltaza.wrapper.imp.HJWrapper;
import com.reyun.tracking.sdk.Tracking;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JniHelper {

	/**
	 * Null until AppEntry.onCreate runs; any helper that dereferences it before then throws
	 * NullPointerException.
	 */
	public static AppEntry activity;
	// 二次初始化
	public static void ReinitSDK() {
		// Runs on the caller's thread, not posted to the UI thread.
		HJWrapper.getInstance().init(activity, activity);
	}
	
	public static void SDK_Login() {
		// Posted to the main thread, so SDK_Login returns before the wrapper's login starts.
		activity.runOnUiThread(new Runnable() {
			@Override
		    public void run() {
		        HJWrapper.getInstance().login(); 
		    }
		});		
	}

	static void SDK_SwitchAccount() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HJWrapper.getInstance().switchAccount();
			}
		});
	}
	
	static void SDK_LogOut() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HJWrapper.getInstance().logout();
			}
		});
	}
	
	static void SDK_ExitGame() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HJWrapper.getInstance().exitGame();
			}
		});
	}
	
	
	
	static boolean SDK_HasGAEAUserCenter() {
		// Answered synchronously so the result can be returned, unlike the posted calls around it.
		return HJWrapper.getInstance().hasGAEAUserCenter();
	}
	
	static void SDK_ShowGAEAUserCenter() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HJWrapper.getInstance().showGAEAUserCenter(activity);
			}
		});
	}
	
	/**
	 * payInfo is final so the Runnable can capture it; it is passed to the wrapper unchanged.
	 */
	static void SDK_Pay(final String payInfo) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HJWrapper.getInstance().pay(activity, payInfo);
			}
		}); 
	}
	
	static void SDK_SubmitRoleData(String cmd, String info ) {
		// Not posted: runs on whatever thread native code calls from.
		HJWrapper.getInstance().submitRoleData(activity, cmd, info );
	}
	
	static void SDK_AfsStart(String action) {
		HJWrapper.getInstance().afsStart(action);
	}

	
	static String SDK_GetThirdPartySDKData() {
		return HJWrapper.getInstance().getThirdPartySDKData();
	}
	
	
	// 获取设备型号
	public static String getDeviceModel() {
		System.out.println("device model = "+ Build.MODEL);
		// Brand and model joined by one space, e.g. BRAND "acme" and MODEL "X1" give "acme X1";
		// the log above shows only the model.
		return Build.BRAND + " "+Build.MODEL;
	}

	// 获取手机版本
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}
	
	// 获取当前渠道号
	public static String getChannel() {
		System.out.println("SDK channel = "+HJWrapper.getInstance().getChannel());
		// The wrapper's getChannel is called twice, once for the log and once for the result.
		return HJWrapper.getInstance().getChannel();
	}

	// is net connected
	public static boolean isNetOpen() {
		ConnectivityManager connectivityManager = (ConnectivityManager)AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// True whenever the system reports an active default network, null meaning none.
		return connectivityManager.getActiveNetworkInfo() != null;
	}
	
	// delete dir recursive
	private static void deleteRecursive(File fileOrDirectory) {
        // A missing path does nothing; children go first because a directory can only be deleted
        // once empty, and delete's boolean is ignored, so failures pass silently.
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] children = fileOrDirectory.listFiles();
                // listFiles() returns null when the directory cannot be read
                if (children != null)
                    for (File child : children)
                        deleteRecursive(child);
            }
            fileOrDirectory.delete();
        }
    }
	/**
	 * Accepts a plain file too, which deleteRecursive deletes directly.
	 */
	public static void DeleteFolder(String fileName) {
		deleteRecursive(new File(fileName));
	}
	
    public static void DeleteFile(String path){
        File file = new File(path);
        // The message depends only on exists() before deleting; the result of delete itself is not
        // checked.
        if(file.exists()){
            System.out.println("成功删除"+path);
            file.delete();
            return ;
        }
        System.out.println("删除失败"+path);
        file.delete();
   }


   public static  void TalkingData_AutoCollect(String appid) {
	   // Six automatic event types are enabled on the shared instance for appid, using the
	   // activity as context.
	   List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList  = new ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType>();
	   eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
	   eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
	   eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
	   eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
	   eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
	   eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);

	   ThinkingAnalyticsSDK.sharedInstance(activity, appid).enableAutoTrack(eventTypeList);

   }

   //注册
   public static void OnEventRegister()
   {
   }

   //购买
   public static void OnEventPurchase()
   {
   }

   /// 新手引导完成
    public static void OnEventTutorialEnd()
    {
    }


   
   public static void SetRegisterWithAccountID(String id) {		   
		Tracking.setRegisterWithAccountID(id); 
   }
   
   public static void SetLoginSuccessBusiness(String id) {
	   Tracking.setLoginSuccessBusiness(id);
   }
   
   public static String GetDeviceId() {
	   return Tracking.getDeviceId();
   }
   
   public static String GetImei() {
	   return Tracking.getImei2();
   }
   
   public static String GetAndroidId() {
	   // Read through the application context from AppContext rather than the activity.
	   return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
   }
   
   public static String GetMacAddress() {
	   WifiManager wifi = (WifiManager)AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
	   return wifi.getConnectionInfo().getMacAddress();
   }
}
