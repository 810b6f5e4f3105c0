/*
 * Shows the dialog for opening a chat red packet, and for an active packet it also asks the server
 * to snatch it. In that case the dialog plays a background frame animation and sends the snatch
 * request at the same time; after 700 ms it reveals the header and text with slide and fade
 * animations. The server reply comes back through mHandler, is checked by checkServerResult,
 * stored in mSnatchBack, and then shown by snatchPackOver. mSnatchBack and isOpenRedAnimClose let
 * the reveal and the reply arrive in either order. For a packet that is not active, the dialog
 * shows a static background with the user's gained amount or the late notice; the detail row opens
 * a web page instead.
 */
package com.syrotro.technologytemplate.message.redpack;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarBtnVo;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.conversation.TTMessageBCManager;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.util.FrameAnimationDrawable;
import com.syrotro.technologytemplate.message.vo.RedPackSnatchBack;
import com.syrotro.tt.contacts.vo.RedPackItem;
import com.syrotro.tt.contacts.vo.RedPackStatus;
import com.syrotro.tt.contacts.vo.RedPackVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedPackDialog extends Dialog implements OnClickListener{

	private Context mContext;
	
	/**
	 * The msg.what code that snatchPack is given, so handleMessage can pick out the snatch reply.
	 */
	private static final int GET_SNATCH_PACK = 101;
	
	/**
	 * Stays null until a snatch reply passes checkServerResult; both the delayed reveal and
	 * snatchPackOver read it to decide what to show.
	 */
	private RedPackSnatchBack mSnatchBack;
	
	private RelativeLayout mGlobalLayout;
	private ImageView mBgImage;
	private ImageView mCloseBtn;
	
	private RelativeLayout mHeadLayout;
	private RoundImageView mHeadView;
	private LinearLayout mFromLayout;
	private TextView mFromText;
	private TextView mInfoText;
	private LinearLayout mAmountLayout;
	private TextView mAmountText;
	private TextView mStoreText;
	private LinearLayout mLateLayout;
	private LinearLayout mDetailLayout;
	private ProgressBar mProgressBar;
	
	private RedPackVo mRedPackVo;
	
	/**
	 * Becomes true only at the end of the delayed reveal. snatchPackOver uses it to decide whether
	 * to show the amount at once or leave that to the reveal.
	 */
	private boolean isOpenRedAnimClose;
	
	/**
	 * Order matters: initHandler must run before initViewStatus, which posts to mHandler and
	 * passes it to snatchPack. initView must also run first, because initViewStatus uses the views
	 * it looks up.
	 */
	public RedPackDialog(Context context, RedPackVo redPackVo) {
		super(context,R.style.tt_message_redpack_dialog_style);
		isOpenRedAnimClose = false;
		mContext = context;
		setContentView(R.layout.tt_message_redpack_open_dialog);
		
		mRedPackVo = redPackVo;
		initHandler();
		initView();
		initViewStatus();
	}
	
	private Handler mHandler;
	
	private void initHandler() {
		mHandler = new Handler(){

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// msg.obj is cast to a map without a check; checkServerResult then reads
				// "requestStatusCode" from it.
				Map<String,Object> result = (Map<String, Object>) msg.obj;
				// A failed request returns here after checkServerResult has shown a toast, so
				// mSnatchBack stays null and snatchPackOver is not called.
				if (!checkServerResult(result)){
					return;
				}
				switch(msg.what){
				case GET_SNATCH_PACK:
					mSnatchBack = (RedPackSnatchBack) result.get("resultValue");
					snatchPackOver();
					break;
				}
			}
			
		};
	}
	
	private void initView(){
		mGlobalLayout = (RelativeLayout) findViewById(R.id.tt_message_global_layout);
		
		mBgImage = (ImageView) findViewById(R.id.tt_message_opendialog_bg);
		
		mCloseBtn = (ImageView) findViewById(R.id.tt_message_opendialog_closebtn);
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mHeadLayout = (RelativeLayout) findViewById(R.id.tt_message_opendialog_head_layout);
		mHeadView = (RoundImageView) findViewById(R.id.tt_message_opendialog_head_image);
		// The default picture is built from the creator's user name and serves as both the
		// placeholder and the error image for the Picasso load.
		Drawable defaultHeadDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, mRedPackVo.getCreatedBy().getUserName(),"",true);
		String headPath = null; 
		if (!TextUtils.isEmpty(mRedPackVo.getCreatedBy().getUserPicId())){
			//获取头像地址
			headPath = LoadImageUtils.getUserHeadPicUrl(mRedPackVo.getCreatedBy().getUserPicId(), null);
		}
		// Picasso is used only when a picture id produced a URL; otherwise the default picture is
		// set directly.
		if (!TextUtils.isEmpty(headPath)){
			PicassoImageLoader.load(mContext, headPath, defaultHeadDrawable, defaultHeadDrawable, mHeadView);
		}else{
			mHeadView.setImageDrawable(defaultHeadDrawable);
		}
		
		mFromLayout = (LinearLayout) findViewById(R.id.tt_message_opendialog_textfrom_layout);
		mFromText = (TextView) findViewById(R.id.tt_message_opendialog_textfrom_name);
		// An empty creator name or packet name leaves whatever text the layout already holds.
		if (!TextUtils.isEmpty(mRedPackVo.getCreatedBy().getUserName())){
			mFromText.setText(mRedPackVo.getCreatedBy().getUserName());
		}
		mInfoText = (TextView) findViewById(R.id.tt_message_opendialog_textinfo);
		if (!TextUtils.isEmpty(mRedPackVo.getName())){
			mInfoText.setText(mRedPackVo.getName());
		}
		mAmountLayout = (LinearLayout) findViewById(R.id.tt_message_opendialog_textamount_layout);
		// The amount and late rows start hidden; initViewStatus or snatchPackOver decides which
		// one appears.
		mAmountLayout.setVisibility(View.GONE);
		mAmountText = (TextView) findViewById(R.id.tt_message_opendialog_textamount_text);
		mStoreText = (TextView) findViewById(R.id.tt_message_opendialog_text_store);
		
		mLateLayout = (LinearLayout) findViewById(R.id.tt_message_opendialog_textlate_layout);
		mLateLayout.setVisibility(View.GONE);
		
		mDetailLayout = (LinearLayout) findViewById(R.id.tt_message_opendialog_bottomdetail_layout);
		mDetailLayout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startRedPackDetail();
		}
	});
		
		mProgressBar = (ProgressBar) findViewById(R.id.tt_message_opendialog_center_progressbar);
		mProgressBar.setVisibility(View.GONE);
	}
	
	private void initViewStatus(){
		// For an active packet, everything except the background is hidden first, so only the
		// frame animation is visible until the delayed reveal.
		if (mRedPackVo.getStatus() == RedPackStatus.ACTIVE){
			mCloseBtn.setVisibility(View.GONE);
			
			mHeadLayout.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			mAmountLayout.setVisibility(View.GONE);
			mFromLayout.setVisibility(View.GONE);
			mInfoText.setVisibility(View.GONE);
			mStoreText.setVisibility(View.GONE);
			mDetailLayout.setVisibility(View.GONE);
			
			// Both callbacks are empty, so the end of the frame animation triggers nothing; the
			// reveal is timed by the 700 ms post instead.
			FrameAnimationDrawable.animateRawManuallyFromXML(R.drawable.tt_message_redpack_bg_anim, mBgImage, new Runnable() {
				
				@Override
				public void run() {
					
				}
			}, new Runnable() {
				
				@Override
				public void run() {
					
				}
			});
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mCloseBtn.setVisibility(View.VISIBLE);
					
					// The true argument makes each set share one interpolator across its child
					// animations.
					AnimationSet animationTopSet = new AnimationSet(true);
					AnimationSet animationBottomSet = new AnimationSet(true);
					
					//动画与layout原来位置间的差距为130
					// 是位移动画
					TranslateAnimation translateTopAnimation = new TranslateAnimation(0, 0, -130, 0);
					// The integer constructor arguments are absolute pixel offsets: the top views
					// slide down from 130 px above their place, and the bottom views (below) slide
					// up from 130 px beneath it. All of them fade in over the same 350 ms.
					translateTopAnimation.setFillAfter(true);
					translateTopAnimation.setDuration(350);
					
					TranslateAnimation translateBottomAnimation = new TranslateAnimation(0, 0, 130, 0);
					translateBottomAnimation.setFillAfter(true);
					translateBottomAnimation.setDuration(350);
					// 透明度动画
					AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1); // 参数对应从100%透明到0%透明
					alphaAnimation.setFillAfter(true);
					alphaAnimation.setDuration(350);// 设置动画显示时间
					
					// The same alphaAnimation instance is added to both sets, and animationTopSet
					// is started on several views in turn.
					animationTopSet.addAnimation(translateTopAnimation);
					animationTopSet.addAnimation(alphaAnimation);
					
					animationBottomSet.addAnimation(translateBottomAnimation);
					animationBottomSet.addAnimation(alphaAnimation);
					
					mHeadLayout.setVisibility(View.VISIBLE);
					mHeadLayout.startAnimation(animationTopSet);
					
					// If a successful snatch reply came first, the amount is shown straight away.
					// Without a reply, the spinner stays until snatchPackOver runs.
					if (mSnatchBack != null && mSnatchBack.getCode() == 1){
						// A non-null reply with any code other than 1 takes neither branch, so the
						// late row that snatchPackOver already showed stays visible.
						mProgressBar.setVisibility(View.GONE);
						mAmountLayout.setVisibility(View.VISIBLE);
						mAmountLayout.startAnimation(animationBottomSet);
					}else if (mSnatchBack == null){
						mProgressBar.setVisibility(View.VISIBLE);
						mAmountLayout.setVisibility(View.GONE);
					}
					
					mFromLayout.setVisibility(View.VISIBLE);
					mFromLayout.startAnimation(animationTopSet);
					mInfoText.setVisibility(View.VISIBLE);
					mInfoText.startAnimation(animationTopSet);
					mStoreText.setVisibility(View.VISIBLE);
					mStoreText.startAnimation(animationBottomSet);
					mDetailLayout.setVisibility(View.VISIBLE);
					// Once this is set, a reply arriving later makes the amount visible directly
					// in snatchPackOver.
					isOpenRedAnimClose = true;
				}
			}, 700);
			// The snatch request below is sent right away, in parallel with the 700 ms delay, so
			// its reply may land before or after the reveal.
			mAmountLayout.setVisibility(View.GONE);
			mLateLayout.setVisibility(View.GONE);
			
			//开始抢红包，通知服务器
			TTMessageBCManager.getInstance().getConversationBC().snatchPack(mRedPackVo.getId(), mHandler, GET_SNATCH_PACK);
			
		}else{
			// For a packet that is not active, no request is made; the result comes only from
			// mRedPackVo.
			mBgImage.setImageResource(R.drawable.tt_message_redpack_dialog_bg8);
			mProgressBar.setVisibility(View.GONE);
			if (mRedPackVo.getGained()){
				String gainAmount = "";
				List<RedPackItem> items = mRedPackVo.getItems();
				if (ListUtils.isNotNull(items)){
					// Takes the amount from the first item whose gainer id equals the current user
					// id; if none matches, gainAmount stays empty and the amount row shows empty
					// text.
					for (RedPackItem item:items){
						if (item.getGainer().getUserId().equals(TTCoreUserInfo.getInstance().getUserId())){
							gainAmount = String.valueOf(item.getAmount());
							break;
						}
					}
					// When the item list is empty, neither the amount row nor the late row is made
					// visible.
					mAmountLayout.setVisibility(View.VISIBLE);
					mAmountText.setText(gainAmount);
					mLateLayout.setVisibility(View.GONE);
				}
			}else{
				// A packet the user did not gain shows only the late row, with the store text
				// hidden as well.
				mAmountLayout.setVisibility(View.GONE);
				mStoreText.setVisibility(View.GONE);
				mLateLayout.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	/**
	 * Called from handleMessage after a reply passes checkServerResult.
	 */
	private void snatchPackOver(){
		if (mSnatchBack != null){
			if (mSnatchBack.getCode() == 1){//成功
				double result = mSnatchBack.getResult();
				// Pattern "0.00" always prints two decimals, e.g. 3.5 gives "3.50" and 0.126 gives
				// "0.13".
				DecimalFormat myformat = new DecimalFormat("0.00");
				mAmountText.setText(myformat.format(result));
				// Before the reveal, only the text is set; the delayed runnable then sees code 1
				// and shows the amount row with its slide animation.
				if (isOpenRedAnimClose){
					mProgressBar.setVisibility(View.GONE);
					mAmountLayout.setVisibility(View.VISIBLE);
				}
				//通知领取结果
				MupCommandsCenter.execute(TTMessageCommandIds.MESSAGE_REDPACK_RECEIVE_INFO, new Object[]{mRedPackVo,mSnatchBack});
			}else{
				// Any other code hides the spinner and amount and shows the late row, whether or
				// not the reveal has run.
				mProgressBar.setVisibility(View.GONE);
				mAmountLayout.setVisibility(View.GONE);
				mLateLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 打开h5页面显示领取详情信息
	 */
	private void startRedPackDetail(){
		// Builds the result page URL from the server URL, a string resource path, and the packId
		// and userId query values, then opens it with a native title bar.
		WebBrowserVo webBrowserVo = new WebBrowserVo();

		String url =  TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + mContext.getString(R.string.tt_message_redpacket_html5_result)
				+ "?packId=" + mRedPackVo.getId()+"&userId=" +TTCoreUserInfo.getInstance().getUserId();
		webBrowserVo.setUrl(url);
		webBrowserVo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
		webBrowserVo.getTitlebarVo().setBgColorResId(R.color.tt_message_redpacket_title_bg_color);
		webBrowserVo.getTitlebarVo().setTitleText(mContext.getString(R.string.tt_message_redpacket_title));
		// One right-hand title button opens a second page, the flow view, keyed only by the
		// current company code.
		List<TitlebarBtnVo> rightBtnList = new ArrayList<>(1);
		TitlebarBtnVo rightBtn = new TitlebarBtnVo();
		rightBtn.setText(mContext.getString(R.string.tt_message_redpacket_title_righttext));
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击查看红包流水
				WebBrowserVo detailWebBrowserVo = new WebBrowserVo();

				String url =  TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + mContext.getString(R.string.tt_message_redpacket_html5_detail)
						+ "?currentCompanyCode=" + TTCoreUserInfo.getInstance().getCurrentCompanyCode();
				detailWebBrowserVo.setUrl(url);
				detailWebBrowserVo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
				detailWebBrowserVo.getTitlebarVo().setBgColorResId(R.color.tt_message_redpacket_title_bg_color);
				detailWebBrowserVo.getTitlebarVo().setTitleText(mContext.getString(R.string.tt_message_redpacket_title_righttext));

				// Each page is given the HTTP session for the same server URL it loads from.
				detailWebBrowserVo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
				WebBrowserManager.getInstance(mContext).openPureWebBrowser(mContext,detailWebBrowserVo);
			}
		});
		rightBtnList.add(rightBtn);
		webBrowserVo.getTitlebarVo().setRightBtns(rightBtnList);
		
		webBrowserVo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
		WebBrowserManager.getInstance(mContext).openPureWebBrowser(mContext,webBrowserVo);
		// The dialog closes after the browser is opened.
		dismiss();
	}
	//检查交互结果
		private boolean checkServerResult(Map<String,Object> result){
			// Returns true only when "requestStatusCode" is present and equals 0; any other case
			// shows a toast and returns false.
			boolean resultBoolean = true;
			// Assumes the value is an Integer; a missing key gives null and takes the toast branch
			// without a code.
			Integer resultCode = (Integer) result.get("requestStatusCode");
			if(resultCode == null || resultCode != 0){
				resultBoolean = false;
				
				if(resultCode != null){
					// The code is appended in brackets, e.g. a status of 3 shows the not-connected
					// message followed by "(3)".
					ToastUtils.showToast(mContext, mContext.getString(R.string.tt_message_not_connect_server) + "(" + resultCode + ")");
				}else{
					ToastUtils.showToast(mContext,R.string.tt_message_not_connect_server);
				}
			}
			return resultBoolean;
		}
}
