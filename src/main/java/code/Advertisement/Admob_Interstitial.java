/*
 * Runs one interstitial ad through a status machine. A load starts in NULL and moves it to
 * REQUEST, onAdLoaded moves it to REQUEST_OK, and an accepted Show moves it to SHOWING; onAdClosed
 * or onAdFailedToLoad return it to NULL. Request and Show post messages to a static Handler, which
 * runs __Request or __Show on the looper of the thread that ran the constructor. Work is meant to
 * be called repeatedly: outside REQUEST and REQUEST_OK it counts mLocal_WaitTime down and requests
 * when it reaches zero. Init must come first, since the Handler is created there.
 */
package code.Advertisement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;


public class Admob_Interstitial extends AdListener implements Handler.Callback{
	/**
	 * Created by Init; as the ad's listener, it also receives the callbacks that move mStatus.
	 */
	private static Admob_Interstitial pAdmob = null;
	
	/**
	 * Both waits count Work calls, not seconds.
	 */
	private static final int kWAIT_TIME = 3600;
	private static final int kWAIT_TIME_FAIL = 1800;
	
	/**
	 * Static, so it survives Free and Init; only the listener callbacks set it and only Work
	 * decrements it.
	 */
	private static int mLocal_WaitTime = 0;
	
	private InterstitialAd pInterstitial = null;
	private Context mContext = null;
	private String pAdUnitID;
	private byte mStatus;
	
	/**
	 * Replaced by every constructor; Request called before Init throws NullPointerException.
	 */
	private static Handler mHandler;
	
	private static final byte kSTATUS_REQUEST = 1;
	private static final byte kSTATUS_REQUEST_OK = 2;
	private static final byte kSTATUS_NULL = 0;
	private static final byte kSTATUS_SHOWING = 3;

	
	public Admob_Interstitial(){
		pInterstitial = null;
		mContext = null;
		pAdUnitID = "";
		mStatus = kSTATUS_NULL;
		mHandler = new Handler(this);
	}
	
	
    private void release(){
        // Reads pAdmob rather than this; Free calls it only after checking pAdmob for null.
        if(pAdmob.pInterstitial != null){
                pAdmob.pInterstitial.loadAd(null);
                // Detaching the listener stops late callbacks from changing the status of the next
                // instance.
                pAdmob.pInterstitial.setAdListener(null);
                pAdmob.pInterstitial = null;
        }
    }
    
    
    public static void Init(Context context, String UnitID){
            pAdmob = new Admob_Interstitial();
           
            if(pAdmob != null){
                    pAdmob.mContext = context; //Context渲染句柄Activity
                    pAdmob.pAdUnitID = UnitID;
            }
    }
    
    
    public static void Free(){
            if(pAdmob != null){
                    pAdmob.release();
                    pAdmob = null; //销毁
                    // Dropping queued messages keeps a pending show from reaching __Show, which
                    // does not check pAdmob.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
            }
    }
    
    
    public static boolean IsRequest(){
            // Both loading and loaded-but-unshown count, so Work does not count down or request in
            // either state.
            return pAdmob != null && (pAdmob.mStatus == kSTATUS_REQUEST || pAdmob.mStatus == kSTATUS_REQUEST_OK);
    }
    
    
    public static void Request(){
    	// Posting twice is harmless, because __Request acts only in NULL.
    	Message message = new Message();
    	message.what = kSTATUS_REQUEST;
    	mHandler.sendMessage(message);
    }
    
    
    private static void __Request(){
            if(pAdmob != null ){
                    // Ignores requests made while loading, loaded or showing.
                    if(pAdmob.mStatus == kSTATUS_NULL){
                            pAdmob.mStatus = kSTATUS_REQUEST;
                            
                            //释放
                            if(pAdmob.pInterstitial != null){
                                    // The old ad's listener is removed so its callbacks cannot
                                    // change the status of the new request.
                                    pAdmob.pInterstitial.setAdListener(null);
                                    pAdmob.pInterstitial = null;
                            }
                           
                            //申请
                            pAdmob.pInterstitial = new InterstitialAd(pAdmob.mContext);
                            pAdmob.pInterstitial.setAdUnitId(pAdmob.pAdUnitID);
                            // The listener is pAdmob itself, which is how onAdLoaded and the other
                            // callbacks reach mStatus.
                            pAdmob.pInterstitial.setAdListener(pAdmob);
                           
                            //加载
                            AdRequest adRequest = new AdRequest.Builder().build();
                            pAdmob.pInterstitial.loadAd(adRequest);
                    }
            }
    }
   
    
    public static boolean Show(){ //显示广告
            boolean mResult;
            if(pAdmob != null && pAdmob.mStatus == kSTATUS_REQUEST_OK){
            	Message message = new Message();
            	message.what = kSTATUS_REQUEST_OK;
            	mHandler.sendMessage(message);
                    // SHOWING is set here, before __Show runs, so a second Show call returns false
                    // at once.
                    pAdmob.mStatus = kSTATUS_SHOWING;
                    mResult = true;
            }else{
                    mResult = false;
            }
            
            return mResult;
    }
    
    
    private static void __Show(){
            // No null check; Free relies on clearing the message queue first.
            pAdmob.pInterstitial.show();
    }
    
    
    public static boolean IsShowing(){
            return pAdmob != null && pAdmob.mStatus == kSTATUS_SHOWING;
    }
    

    public static void Work(){
    	if(!IsRequest()){ //非申请状态
            // After a failure the wait is 1800 and the status is NULL: the first 1800 calls bring
            // it to 0 and the 1801st posts Request, and further calls repost until the handler
            // moves the status to REQUEST.
            if(mLocal_WaitTime <= 0){                                               
                    Request();
            }else
                    --mLocal_WaitTime; //计算等待时间
        }
    }


    @Override public void onAdClosed(){
            super.onAdClosed();
            
            // After close the countdown continues from the kWAIT_TIME set at load, less the calls
            // made while the ad was SHOWING.
            if(pAdmob != null ) pAdmob.mStatus = kSTATUS_NULL; //显示关闭
    }


    @Override public void onAdFailedToLoad(int errorCode){
            super.onAdFailedToLoad(errorCode);
           
            // The shorter wait makes retries after a failure come sooner than new loads after a
            // success.
            mLocal_WaitTime = kWAIT_TIME_FAIL;
            if(pAdmob != null ) pAdmob.mStatus = kSTATUS_NULL;
    }
    
    
    @Override public void onAdLeftApplication() {
            super.onAdLeftApplication();
    }

    
    @Override public void onAdLoaded(){
            super.onAdLoaded();
            
            // Work does not count during REQUEST_OK, so this wait is used up only once the ad is
            // shown.
            mLocal_WaitTime = kWAIT_TIME;
            if(pAdmob != null ) pAdmob.mStatus = kSTATUS_REQUEST_OK; //加载完成
    }

    
    @Override public void onAdOpened(){
            super.onAdOpened();
    }


	@Override
	public boolean handleMessage(Message msg) {
        // Both message codes match status constants, which only label the requested action here.
        if (msg.what == kSTATUS_REQUEST){
        	__Request();
        }else if(msg.what == kSTATUS_REQUEST_OK){
            __Show();
        }
        
		return false;
	}
}
