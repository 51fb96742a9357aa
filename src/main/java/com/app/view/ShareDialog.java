/*
 * Shows a bottom sheet of share targets and sends a fixed site title, promotional text and app
 * icon, together with a caller-supplied description and link, through ShareSDK. Building the
 * dialog inflates the layout, decodes the icon, initializes ShareSDK with connect and read
 * timeouts and wires the buttons. The click handlers read mDes and mShareUrl when clicked, so
 * setShareData must come first. The Sina button goes through a OnekeyShare setup, while WeChat
 * Moments and QZone build ShareParams and call share directly; each of the four buttons dismisses
 * the dialog afterwards.
 */
package com.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.huajiao.R;
import com.app.onekeyshare.OnekeyShare;
import com.app.utils.StringUtils;
import com.app.utils.UtilsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 
 *@Description:分享的Dialog
 *
 */
public class ShareDialog extends Dialog{

    /**
     * Used to decode the icon, initialize ShareSDK and look up the cache path.
     */
    private Context mContext;
    private OnDialogClickListener mListener;
    private Activity mActivity;
    /**
     * Static, so it is shared by all instances; initImagePath sets it to the cached icon path, or
     * to null when writing fails.
     */
    public static String TEST_IMAGE;
    private static final String FILE_NAME = "icon.png";
    /**
     * Decoded once per dialog and sent as image data by the WeChat and QZone shares.
     */
    Bitmap bmp;
    /**
     * Appended at the end of every share text.
     */
    private String downloadUrl = "下载应用：http://www.demo-app.example/mobile/";
    /**
     * Null until setShareData runs; string concatenation then puts "null" into the share text, and
     * an empty link is replaced by the site default when clicked.
     */
    private String mDes,mShareUrl;
    
    /**
     * Every constructor runs initView, so layout, icon and SDK setup happen on construction,
     * before the dialog is shown.
     */
    public ShareDialog(Context context){
        super(context);
        initView(context);
    }
    
    public ShareDialog(Context context, int theme){ 
        super(context, theme);
        initView(context);
    }
    
    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window placement, width and animation are applied here, when the dialog is first
        // created.
        setDialogAttributes();
    }
    
    private void initView(Context context) {
        mContext = context;
        // The cast throws ClassCastException when the dialog is built from a context that is not
        // an Activity.
        mActivity = (Activity)context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        setContentView(contentView);
        
        //设置要分享的图片 
        bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);

        // Runs again on each construction; the timeouts are 5000 ms to connect and 10000 ms to
        // read.
        ShareSDK.initSDK(mContext);
        ShareSDK.setConnTimeout(5000);
        ShareSDK.setReadTimeout(10000);

        // Listeners are attached to the inflated view that was just set as content, so the found
        // views are the ones on screen.
        registerListener(contentView);
    }
    
    /**
     * 
     *@Description:对外接口
     *参数列表:desc
     *参数列表:shareUrl
     *@return  当前对话框
     */
    public ShareDialog setShareData(String des,String shareUrl) {
        // Only stores the values, which handlers read when clicked. It returns this for chaining,
        // e.g. new ShareDialog(activity).setShareData(desc, url).show().
        mDes = des;
        mShareUrl = shareUrl;
        return this;
    }
    
    
    private void registerListener(View contentView) {
        // 分享按钮
        contentView.findViewById(R.id.lay_sina).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                UtilsLog.d("-----share url---", mShareUrl+"");
                // Sina goes through the OnekeyShare setup in showShare rather than a direct
                // Platform.share call.
                showShare(SinaWeibo.NAME);
                dismiss();
            }
        });
        // 微信
        contentView.findViewById(R.id.lay_weixin).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setFriend(false);
                // Assigns the default back into mShareUrl, so later clicks on any button also see
                // it until setShareData replaces it.
                if (StringUtils.isEmpty(mShareUrl)) {
                    mShareUrl = "www.demo-app.example";
                }
                sp.setUrl(mShareUrl);
                sp.setTitle("示例网");
                sp.setImageUrl("dddd");
                sp.setTitleUrl(mShareUrl);
                // Text layout: fixed prefix, description, three spaces, link, two spaces, then
                // downloadUrl; with mDes "A" and link "u" it reads "...: A   u  " followed by the
                // download line.
                sp.setText("示例网|产品安全,示例抽检报告: "+ mDes +"   "+mShareUrl+"  "+downloadUrl);
                sp.setImageData(bmp);
                sp.setVenueName("示例网");
                sp.setVenueDescription("专业的产品安全报告");
                
                Platform weChatPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                // A new listener is set on every click, replacing the one from an earlier click;
                // errors only log the message.
                weChatPlatform.setPlatformActionListener(new PlatformActionListener() {
                    
                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                    	UtilsLog.d("--------", throwable.getMessage());
                    }
                    
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    	// Uses getContext() for the toast because the dialog is already dismissed
                    	// by the time the result arrives.
                    	Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
                    }
                    
                    @Override
                    public void onCancel(Platform platform, int action) {
                    }
                });
                // share is called and the dialog dismissed at once; the result comes later through
                // the listener.
                weChatPlatform.share(sp);
                dismiss();
            }
        });
        // qzone
        contentView.findViewById(R.id.lay_qzone).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                UtilsLog.d("----------", mShareUrl);
                QZone.ShareParams sp = new QZone.ShareParams();
                sp.setTitle("示例网");
                if (StringUtils.isEmpty(mShareUrl)) {
                    mShareUrl = "www.demo-app.example";
                }
                sp.setTitleUrl(mShareUrl); // 标题的超链接
                sp.setText("示例网|产品安全,元芳知道: "+ mDes+"   "+ mShareUrl+"  "+downloadUrl);
                sp.setImageData(bmp);
                sp.setUrl(mShareUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setSite("示例网");
                sp.setSiteUrl("www.demo-app.example");
                sp.setVenueName("示例网");
                sp.setVenueDescription("专业的产品安全报告");
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                // onError and onCancel do nothing here, so a failed QZone share shows no message.
                qzone.setPlatformActionListener(new PlatformActionListener() {
                    
                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                    }
                    
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                        Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
                    }
                    
                    @Override
                    public void onCancel(Platform platform, int action) {
                    }
                });
          
                qzone.share(sp);
                dismiss();
            }
        });
        // 取消
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Cancel only closes the dialog; no listener is told.
                dismiss();
            }
        });
    }
    
    //分享
    private void showShare(String platform) {
        // Same default link as the direct shares, written back into mShareUrl.
        if (StringUtils.isEmpty(mShareUrl)) {
            mShareUrl = "www.demo-app.example";
        }
        OnekeyShare oks = new OnekeyShare();
        
        // 通知栏提示图片
        oks.setNotification(R.drawable.icon, getContext().getString(R.string.app_name));
        // Site title, link, text and venue fields mirror the WeChat and QZone parameters.
        oks.setTitle("示例网");
        oks.setTitleUrl(mShareUrl); // 标题的超链接
        oks.setText("示例网|产品安全,元芳知道: "+ mDes+"   "+ mShareUrl+"  "+downloadUrl +"  ");
        UtilsLog.i("msg", "share url:"+oks.getText());
        oks.setUrl(mShareUrl);
        oks.setSite("示例网");
        oks.setSiteUrl("http://www.demo-app.example");
        oks.setVenueName("示例网");
        oks.setVenueDescription("专业的产品安全报告");
        
        //是否需要静默分享
        oks.setSilent(false);
        // Here the only caller passes SinaWeibo.NAME, so a platform is always set.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        
        //设置编辑界面是否作为弹出窗口样式显示
        oks.setDialogMode();
        
        //是否移除授权
        oks.disableSSOWhenAuthorize(); 
        
        // Shown with the dialog's context, since the dialog itself is dismissed right after this
        // call.
        oks.show(getContext());
    }
    
    private void initImagePath() {
        try {
            // Builds the icon's path from the ShareSDK cache directory plus FILE_NAME.
            String cachePath = cn.sharesdk.framework.utils.R.getCachePath(mContext, null);
            TEST_IMAGE = cachePath + FILE_NAME;
            File file = new File(TEST_IMAGE);
            // An existing file is reused as is; the icon is written only when the file is missing.
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch(Throwable t) {
            t.printStackTrace();
            // Any failure, including a write error, leaves TEST_IMAGE null instead of a path to a
            // partial file.
            TEST_IMAGE = null;
        }
    }
    
    private void setDialogAttributes(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // Width is the display width in pixels, so the sheet spans the screen edge to edge at the
        // bottom.
        layoutParams.width = d.getWidth();
        layoutParams.windowAnimations = R.style.dialog_animation;
        getWindow().setAttributes(layoutParams);
        // Touching outside the sheet cancels and closes it.
        setCanceledOnTouchOutside(true);
    }
    
    
    /**
     * Stores the listener in mListener; none of the click handlers above call it.
     */
    public void setOnDialogClickListener(OnDialogClickListener listener){
        mListener = listener;
    }
    
    public interface OnDialogClickListener {
        public void onPhoto();
        public void onAlbum();
        public void onDismiss();
    }
}
