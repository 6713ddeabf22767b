/*
 * Builds two payment dialogs entirely in code and reports the user's choice through callbacks: a
 * picker for the payment method and a confirmation prompt. showChoosePayDialog checks stored
 * binding flags and may first show a phone-binding dialog; both its finish and cancel continue
 * into showChoosePayDialog1. That method assembles the picker, calls addPayWay to build the
 * tappable method tiles, and calls getUserInfo to fetch balances asynchronously. The reply fills
 * the tip text and may reveal the coupon tile. A tile tap goes through choosePayType, which
 * repaints the tiles and stores chooseIndex, and the pay button turns that index into a numeric
 * code with getPayType.
 */
package cn.galsavo.core.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsavo.core.common.constants.Config;
import cn.galsavo.core.common.constants.ScreenCoefficient;
import cn.galsavo.core.common.tool.MyHttpClient;
import cn.galsavo.core.common.tool.MyHttpResponseHandler;
import cn.galsavo.core.common.tool.SharedPreferUtil;
import cn.galsavo.core.common.tool.Tools;
import cn.galsavo.core.handler.BindForPayHandler;
import cn.galsavo.core.handler.ConfirmDialogCallback;
import cn.galsavo.core.handler.PayDialogCallback;
import cn.galsavo.core.widget.MyRadioGroup;
import cn.galsavo.volley.VolleyError;

import com.bun.miitmdid.R;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class DialogForPay {
	// 单例对象  
	private static MyHttpClient client = null;
	
	/**
	 * These resource ids are reused as view ids for the four method tiles, so findViewById and
	 * choosePayType can tell the tiles apart; they must stay distinct.
	 */
	public static int alipay = R.drawable.abc_ic_clear_material;
	public static int wechat = R.drawable.abc_ic_commit_search_api_mtrl_alpha;
	public static int cash = R.drawable.abc_ic_go_search_api_material;
	public static int coupon = R.drawable.abc_ic_menu_copy_mtrl_am_alpha;
	private final String GREEN = "#66dec3";
	/**
	 * Text size for the pay and confirm buttons; addPayWay declares its own local of 14 for tile
	 * labels.
	 */
	private final float fontSize = 15;

	/**
	 * Kept so showChoosePayDialog1 can refuse to open a second picker while one is showing.
	 */
	private Dialog chooseDialog;
	private Dialog confirmDialog;

	/**
	 * 代金券支付方式布局
	 */
	private LinearLayout couponLayout;

	/**
	 * 图标说明文字提示
	 */
	private TextView iconTip;

	/**
	 * 支付宝支付按钮
	 */
	private View alipayButton;
	/**
	 * 微信支付按钮
	 */
	private View wechatButton;
	/**
	 * 竹子支付按钮
	 */
	private View cashButton;
	/**
	 * 代金券支付按钮
	 */
	private View couponButton;
	/**
	 * Holds 0 for Alipay, 1 for WeChat, 2 for bamboo and 3 for coupon as set by choosePayType,
	 * whatever payTypes holds; the pay button passes it to getPayType.
	 */
	private int chooseIndex;// 选择支付方式


	/**
	 * Four labels when WeChat is detected, otherwise three with WeChat left out; addPayWay reads
	 * the bamboo and coupon labels from the end so either length works.
	 */
	private String[] payTypes;

	/**
	 * Created lazily on the first showBind call and reused, so it keeps the context from that
	 * first call.
	 */
	private BindDialog mBindDialog;
	private Context bindDialogContext;

	private void showBind(final BindForPayHandler callback) {
		if (mBindDialog == null) {
			mBindDialog = new BindDialog(bindDialogContext);
		}
		mBindDialog.showDialogForPay(callback);
	}

	public DialogForPay(Context context) {

		//是否显示微信支付
		if(Tools.isWeixinAvilible(context)) {
			payTypes = new String[]{"支付宝", "微信", "竹子", "代金券"};
		}else{
			payTypes = new String[]{"支付宝", "竹子", "代金券"};
		}

		if (client == null) {
			client = new MyHttpClient(context);
		}
	}

	/**
	 * 支付Dialog
	 */
	public void showChoosePayDialog(final Context mContext, final boolean isBuyPanda, final PayDialogCallback mPayDialogCallback) {

		// 未绑定手机号或绑定开关打开时，先显示绑定手机号的弹窗
		bindDialogContext = mContext;
		// All three values come from shared preferences as strings; an unset key shows up as empty
		// to the checks below.
		String isBind = SharedPreferUtil.read(mContext, "is_bind");
		String bindMobile = SharedPreferUtil.read(mContext, "bind_number");
		String bindSwitch = SharedPreferUtil.read(mContext, "bind_switch");
		Log.e("paysdk_aa","111 isBind="+isBind+" bindMobile="+bindMobile+" bindSwitch="+bindSwitch);
		// Binding is shown when no is_bind flag exists and the stored number is empty or contains
		// "null", or whenever bind_switch is "true". Example: is_bind empty and bind_number "null"
		// shows it; is_bind "true" with bind_switch "false" goes straight to the picker.
		if((TextUtils.isEmpty(isBind)&&(TextUtils.isEmpty(bindMobile)||bindMobile.contains("null")))||(!TextUtils.isEmpty(bindSwitch)&&bindSwitch.equals("true"))){
			// Writing the flag before showing means the first condition cannot fire again, while
			// bind_switch "true" still forces the binding dialog on every call.
			SharedPreferUtil.write(mContext, "is_bind", "true");
			// Finishing and cancelling both lead to the picker, so declining to bind does not
			// block payment.
			showBind(new BindForPayHandler() {
				@Override
				public void finish() {
					showChoosePayDialog1(mContext,isBuyPanda,mPayDialogCallback);
				}

				@Override
				public void cancel() {
					showChoosePayDialog1(mContext,isBuyPanda,mPayDialogCallback);
				}
			});
		}else {
			showChoosePayDialog1(mContext,isBuyPanda,mPayDialogCallback);
		}
	}

	public void showChoosePayDialog1(final Context mContext, final boolean isBuyPanda, final PayDialogCallback mPayDialogCallback) {
		// Returns without building anything if a picker is already on screen, so repeated calls do
		// not stack dialogs.
		if(null != chooseDialog && chooseDialog.isShowing()) {
			return;
		}

		final int dialog_w = ScreenCoefficient.getWidthForDialog(mContext);
		
		chooseDialog = new Dialog(mContext);
		chooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题 
		chooseDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);   //去掉背景，设置透明色
		// With cancel disabled, the back key does not dismiss the dialog, so it closes only
		// through the close or pay button and one of the two callbacks always runs.
		chooseDialog.setCancelable(false);
		
		LinearLayout rootView = new LinearLayout(mContext);
		rootView.setPadding(5, 5, 5, 5);
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#ffffff"));
		gd.setCornerRadius(30);  
		gd.setStroke(1, Color.parseColor(GREEN)); 
		rootView.setBackgroundDrawable(gd); 
		
		LinearLayout rootLayout = new LinearLayout(mContext);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		//反回键
		RelativeLayout iconLayout = new RelativeLayout(mContext);
		iconLayout.setPadding(0, 0, 0, 10);
		
		TextView title = new TextView(mContext);
		title.setText("支付方式");
		title.setTextSize(20);
		title.setTextColor(Color.BLACK);
		iconLayout.addView(title);
		// The cast holds because addView without params lets the RelativeLayout create
		// RelativeLayout.LayoutParams; the rules must be set after addView for that reason.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)title.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(0, 20, 0, 10);
		
		final ImageButton backBtn = new ImageButton(mContext);
		backBtn.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		backBtn.setPadding(5, 5, 5, 5);
		iconLayout.addView(backBtn);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)backBtn.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.height = 60;
		lp.width = 60;
		rootLayout.addView(iconLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		//分割线 
		LinearLayout lineLayout = new LinearLayout(mContext);
		// A one-pixel-high, full-width gray strip acts as the divider under the title.
		LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ll.setMargins(0, 0, 0, 5);
		rootLayout.addView(lineLayout, ll);
		lineLayout.setBackgroundColor(Color.GRAY);
		
		rootLayout.setPadding(10, 10, 10, 10);

		// Must run before anything calls choosePayType, because it assigns the four tile fields
		// that choosePayType paints.
		addPayWay(mContext,rootLayout,isBuyPanda);


		//支付提示信息
		iconTip = new TextView(mContext);
		iconTip.setText("剩余");
		iconTip.setGravity(Gravity.CENTER_HORIZONTAL);
		iconTip.setTextSize(10);
		iconTip.setTextColor(Color.GRAY);
		rootLayout.addView(iconTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		iconTip.setVisibility(View.INVISIBLE);

		// Returns at once; the balance text and coupon tile are updated later on the UI thread.
		getUserInfo(mContext);

		//按钮
		LinearLayout buttonLayout = new LinearLayout(mContext);
		Button payButton = new Button(mContext);
		payButton.setText("支付");
		payButton.setTextSize(fontSize);
		payButton.setPadding(0, 5, 0, 5);

		GradientDrawable gd1 = new GradientDrawable();
		gd1.setColor(Color.parseColor(GREEN));
		gd1.setCornerRadius(30);
		gd1.setStroke(1, Color.parseColor(GREEN));
		payButton.setBackgroundDrawable(gd1);
		
		buttonLayout.addView(payButton, new LayoutParams(LayoutParams.MATCH_PARENT, 90));
		// Margins are read back from the params created at addView and edited in place, which
		// LinearLayout applies at the next layout pass.
		LayoutParams btlp = (LayoutParams)payButton.getLayoutParams();
		btlp.setMargins(60, 50, 60, 50);
		rootLayout.addView(buttonLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		rootView.addView(rootLayout, new LayoutParams(dialog_w, LayoutParams.WRAP_CONTENT));
		chooseDialog.setContentView(rootView);
		chooseDialog.show();

		//返回点击事件 加入回调
		backBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				chooseDialog.dismiss();
				mPayDialogCallback.cancelButtonCallback();
			}});

		payButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Dismisses first, then reports the chosen method code from
				// getPayType(chooseIndex).
				chooseDialog.dismiss();
				mPayDialogCallback.payButtonCallback(getPayType(chooseIndex));
			}});
	}

	/**
	 * 添加支付类型
	 */
	private void addPayWayWithRadioButton(Context mContext,LinearLayout layout, boolean isBuyPanda) {
		LinearLayout inputLayout = new LinearLayout(mContext);
		inputLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		int length = payTypes.length;
		
		if (isBuyPanda) {// 购买竹子时隐藏最后两种支付方式
			// Buying bamboo drops the last two labels; with four labels that leaves Alipay and
			// WeChat, with three it leaves Alipay only.
			length -= 2;
		}
		
		MyRadioGroup radioGroup = new MyRadioGroup(mContext);
		LinearLayout radioGroupView = new LinearLayout(mContext);
		radioGroupView.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout leftView = new LinearLayout(mContext);
		leftView.setOrientation(LinearLayout.VERTICAL);
		LayoutParams leftViewLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		radioGroupView.addView(leftView, leftViewLp);
		
		
		LinearLayout rightView = new LinearLayout(mContext);
		rightView.setOrientation(LinearLayout.VERTICAL);
		LayoutParams rightViewLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		radioGroupView.addView(rightView, rightViewLp);
		
		for (int i = 0; i < length; i++) {
			RadioButton rb = new RadioButton(mContext);
			StateListDrawable stateListDrawable = createDrawableSelector(mContext);
			// A null selector means the drawable lookup failed, so the button keeps its default
			// look.
			if (stateListDrawable != null) {
				rb.setButtonDrawable(stateListDrawable);
			}
			
			rb.setText(payTypes[i]);
			rb.setTextSize(15);
			rb.setTextColor(Color.BLACK);
			// Each button's id is its index into payTypes, so the checked id can be stored in
			// chooseIndex without translation.
			rb.setId(i);
			rb.setChecked(i == 0);
			
			if (i % 2 == 0) {
				leftView.addView(rb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			} else {
				rightView.addView(rb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			
			LayoutParams radioButtonLp = (LayoutParams)rb.getLayoutParams();
			
			radioButtonLp.setMargins(0, 20, 0, 0);
		}
		
		radioGroup.addView(radioGroupView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		inputLayout.addView(radioGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		chooseIndex = 0;
		
		layout.addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutParams inputLayoutLp = (LayoutParams)inputLayout.getLayoutParams();
		inputLayoutLp.setMargins(20, 20, 20, 0);
		
		//支付方式改变事件
		radioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			  
            @Override  
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {  
            	// Stores the checked button's id, which is its payTypes index.
            	chooseIndex  = checkedId;
            	Log.e("paysdk", "chooseIndex="+chooseIndex);
            }  
        });  
	}

	/**
	 * 添加支付类型
	 */
	private void addPayWay(Context mContext, LinearLayout layout, boolean isBuyPanda) {
		int iconSize = 80;
		int fontSize = 14;

		LinearLayout payWayLayout = new LinearLayout(mContext);
		payWayLayout.setOrientation(LinearLayout.VERTICAL);
		payWayLayout.setPadding(20, 0, 20, 5);

		//	第一行布局：支付宝  微信
		LinearLayout firstLayout = new LinearLayout(mContext);
		firstLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout aliLayout = new LinearLayout(mContext);
		aliLayout.setOrientation(LinearLayout.HORIZONTAL);
		aliLayout.setPadding(5, 0, 5, 0);
		aliLayout.setTag("alipay");
		aliLayout.setGravity(Gravity.CENTER_VERTICAL);
		aliLayout.setId(alipay);

		ImageView aliImg = new ImageView(mContext);
		Picasso.with(mContext).load("https://assets.example/image/channel_pay_ic_pay_alipay.png").into(aliImg);

		LayoutParams aliImgLp = new LayoutParams(iconSize, iconSize);
		aliImgLp.setMargins(0, 7, 0, 7);
		aliLayout.addView(aliImg, aliImgLp);

		TextView aliText = new TextView(mContext);
		aliText.setText(payTypes[0]);
		aliText.setTextColor(Color.parseColor("#767676"));
		aliText.setTextSize(fontSize);
		aliText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LayoutParams aliTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		aliTextLp.setMargins(6, 0, 0 , 0);
		aliLayout.addView(aliText, aliTextLp);

		LayoutParams aliLayoutLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		aliLayoutLp.weight = 1;
		firstLayout.addView(aliLayout, aliLayoutLp);

		LinearLayout wechatLayout = new LinearLayout(mContext);
		wechatLayout.setOrientation(LinearLayout.HORIZONTAL);
		wechatLayout.setPadding(5, 0, 5, 0);
		wechatLayout.setTag("wechat");
		wechatLayout.setGravity(Gravity.CENTER_VERTICAL);
		wechatLayout.setId(wechat);

		ImageView wechatImg = new ImageView(mContext);
		Picasso.with(mContext).load("https://assets.example/image/channel_pay_ic_pay_wechat.png").into(wechatImg);
		LayoutParams wechatImgLp = new LayoutParams(iconSize, iconSize);
		wechatImgLp.setMargins(0, 7, 0, 7);
		wechatLayout.addView(wechatImg, wechatImgLp);

		TextView wechatText = new TextView(mContext);
		// With three labels, index 1 would be bamboo, so the literal label is used; the tile is
		// hidden in that case anyway.
		wechatText.setText(payTypes.length>3?payTypes[1]:"微信");
		wechatText.setTextColor(Color.parseColor("#767676"));
		wechatText.setTextSize(fontSize);
		wechatText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LayoutParams wechatTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wechatTextLp.setMargins(6, 0, 0 , 0);
		wechatLayout.addView(wechatText, wechatTextLp);

		LayoutParams wechatLayoutLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		wechatLayoutLp.weight = 1;
		firstLayout.addView(wechatLayout, wechatLayoutLp);
		wechatLayout.setVisibility(payTypes.length>3?View.VISIBLE:View.INVISIBLE);
		LayoutParams firstLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		payWayLayout.addView(firstLayout, firstLayoutLp);

//	第二行布局：竹子  代金券
		LinearLayout secondLayout = new LinearLayout(mContext);
		secondLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout cashLayout = new LinearLayout(mContext);
		cashLayout.setOrientation(LinearLayout.HORIZONTAL);
		cashLayout.setPadding(5, 0, 5, 0);
		cashLayout.setGravity(Gravity.CENTER_VERTICAL);
		cashLayout.setId(cash);

		ImageView cashImg = new ImageView(mContext);
		Picasso.with(mContext).load("https://assets.example/image/bamboo.png").into(cashImg);
		LayoutParams cashImgLp = new LayoutParams(iconSize, iconSize);
		cashImgLp.setMargins(0, 7, 0, 7);
		cashLayout.addView(cashImg, cashImgLp);

		TextView cashText = new TextView(mContext);
		// length - 2 is the bamboo label and length - 1 the coupon label in both the three- and
		// four-entry arrays.
		cashText.setText(payTypes[payTypes.length - 2]);
		cashText.setTextColor(Color.parseColor("#767676"));
		cashText.setTextSize(fontSize);
		cashText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LayoutParams cashTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cashTextLp.setMargins(6, 0, 0 , 0);
		cashLayout.addView(cashText, cashTextLp);

		LayoutParams cashLayoutLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		cashLayoutLp.weight = 1;
		secondLayout.addView(cashLayout, cashLayoutLp);

		couponLayout = new LinearLayout(mContext);
		couponLayout.setOrientation(LinearLayout.HORIZONTAL);
		couponLayout.setPadding(5, 0, 5, 0);
		couponLayout.setGravity(Gravity.CENTER_VERTICAL);
		couponLayout.setId(coupon);

		ImageView couponImg = new ImageView(mContext);
		Picasso.with(mContext).load("https://assets.example/image/channel_pay_ic_pay_cash_coupon.png").into(couponImg);
		LayoutParams couponImgLp = new LayoutParams(iconSize, iconSize);
		couponImgLp.setMargins(0, 7, 0, 7);
		couponLayout.addView(couponImg, couponImgLp);

		TextView couponText = new TextView(mContext);
		couponText.setText(payTypes[payTypes.length - 1]);
		couponText.setTextColor(Color.parseColor("#767676"));
		couponText.setTextSize(fontSize);
		couponText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LayoutParams couponTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		couponTextLp.setMargins(6, 0, 0 , 0);
		couponLayout.addView(couponText, couponTextLp);

		LayoutParams couponLayoutLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		couponLayoutLp.weight = 1;
		couponLayout.setVisibility(View.INVISIBLE);
		secondLayout.addView(couponLayout, couponLayoutLp);

		LayoutParams secondLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		payWayLayout.addView(secondLayout, secondLayoutLp);
		// Bamboo and coupon are not offered when buying bamboo, so the whole second row is removed
		// from layout.
		secondLayout.setVisibility(isBuyPanda?View.GONE:View.VISIBLE);

		LayoutParams payWayLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(payWayLayout, payWayLayoutLp);

		//获取 支付方式 控件
		alipayButton = layout.findViewById(alipay);
		wechatButton = layout.findViewById(wechat);
		cashButton = layout.findViewById(cash);
		couponButton = layout.findViewById(coupon);
		chooseIndex = 0;
		// Preselects Alipay and paints every tile; chooseIndex ends at 0 either way.
		choosePayType(alipay);
		alipayButton.setOnClickListener(choosePayBtnListener);
		wechatButton.setOnClickListener(choosePayBtnListener);
		cashButton.setOnClickListener(choosePayBtnListener);
		couponButton.setOnClickListener(choosePayBtnListener);
	}

	/**
	 * 选择支付方式
	 */
	View.OnClickListener choosePayBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tapped tile's id is one of the four resource ids given to the tiles in
			// addPayWay.
			choosePayType(v.getId());
		}
	};
	/**
	 * Builds fresh drawables on each call and gives the chosen tile a translucent top-to-bottom
	 * gradient and the other three a rounded drawable with no fill. An id matching no tile leaves
	 * chooseIndex unchanged.
	 */
	private void choosePayType(int chooseType) {
		final int RADIUS = 20;
		// ARGB values with alpha 0x22, so the highlight is faint over the white dialog.
		final int CHOOSE_COLOR_1 = 0x2201BECC;
		final int CHOOSE_COLOR_2 = 0x2210DA81;
		GradientDrawable chooseBG = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{CHOOSE_COLOR_1, CHOOSE_COLOR_2});
		// Eight values are one x and y radius for each of the four corners.
		chooseBG.setCornerRadii(new float[]{RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS});
		GradientDrawable notChooseBG = new GradientDrawable();
		notChooseBG.setCornerRadii(new float[]{RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS, RADIUS});

		//设置底色
		alipayButton.setBackgroundDrawable(chooseType==alipay?chooseBG:notChooseBG);
		wechatButton.setBackgroundDrawable(chooseType==wechat?chooseBG:notChooseBG);
		cashButton.setBackgroundDrawable(chooseType==cash?chooseBG:notChooseBG);
		couponButton.setBackgroundDrawable(chooseType==coupon?chooseBG:notChooseBG);

		//选择了哪一个支付方式
		if (chooseType == alipay) {
			chooseIndex = 0;
		} else if (chooseType == wechat) {
			chooseIndex = 1;
		} else if (chooseType == cash) {
			chooseIndex = 2;
		} else if (chooseType == coupon) {
			chooseIndex = 3;
		}
	}
	
	/**
	 * Order of addState matters: a StateListDrawable uses the first entry whose states match, so
	 * the disabled entry comes first and the empty state set comes last as the fallback. Any
	 * exception is swallowed and null is returned.
	 */
	@SuppressWarnings("deprecation")
	private StateListDrawable createDrawableSelector(Context context) {
		 try {
			Drawable onDrawable = context.getResources().getDrawable(android.R.drawable.radiobutton_on_background);
			Drawable offDrawable = context.getResources().getDrawable(android.R.drawable.radiobutton_off_background);
			Drawable disabledDrawable = context.getResources().getDrawable(android.R.drawable.radiobutton_off_background);
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] {
					-android.R.attr.state_enabled
			}, disabledDrawable);
			stateListDrawable.addState(new int[] {
					android.R.attr.state_checked
			}, onDrawable);
			stateListDrawable.addState(new int[] {
					android.R.attr.state_pressed
			}, onDrawable);
			stateListDrawable.addState(new int[] {
					android.R.attr.state_focused
			}, onDrawable);
			stateListDrawable.addState(new int[] {}, offDrawable);
			return stateListDrawable;
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * 获取用户信息
	 * @param context
	 */
	private void getUserInfo(Context context) {
		// The post body becomes "app_no=<appno>&user_id=<userId>", with both values appended as
		// read and not encoded here.
		String appno = Tools.getAppNo( context);
		String userId = SharedPreferUtil.read(context, "user_id");

		StringBuffer postParam = new StringBuffer();
		postParam.append("app_no");
		postParam.append("=");
		postParam.append(appno);
		postParam.append("&user_id=");
		postParam.append(userId);
		
		client.postForm(MyHttpClient.POST, Config.getUserCenter(), postParam, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(final String response) {
				// The handler reads iconTip and couponLayout when the reply arrives, so it updates
				// whichever picker was built most recently.
				if (iconTip != null) {
					// Posting to the view moves the parsing and view updates onto the UI thread.
					iconTip.post(new Runnable() {
						 
						@Override
						public void run() {
							try {
								JSONObject jo = new JSONObject(response);
								int resultCode = jo.getInt("resultCode");
								JSONObject dataObj = jo.getJSONObject("data");
								// Expects JSON with resultCode plus data.coin_count and
								// data.coupon_count; a parse error or a non-success code leaves
								// the tip invisible and the coupon tile as it was.
								if (resultCode == Config.SUCCESS && dataObj != null) {
									int coinCount = dataObj.getInt("coin_count");
									int couponCount = dataObj.getInt("coupon_count");
									
									// Example: 12 coins and 0 coupons show "剩余竹子12个" and keep the
									// coupon tile hidden; 12 coins and 3 coupons show both counts
									// and reveal it.
									if (couponCount <= 0) {
                                        iconTip.setText("剩余竹子" + coinCount + "个");
                                        if(couponLayout != null){
                                            couponLayout.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        iconTip.setText("剩余竹子" + coinCount + "个，剩余代金券" + couponCount + "张");

                                        if(couponLayout != null){
                                            couponLayout.setVisibility(View.VISIBLE);
                                        }
                                    }

									iconTip.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
							}
						}
					});
				}
			}
			@Override
			public void onFailure(VolleyError error, String msg) {
			}

		});
	}
	
	/**
	 * 支付确认提示框
	 * (无支付,直接确认)
	 */
	public void confirmDialog(Context mContext, int priceNum, int type, final ConfirmDialogCallback mConfirmDialogCallback) {
		final int dialog_w = ScreenCoefficient.getWidthForDialog(mContext);
		
		confirmDialog = new Dialog(mContext);
		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);   //去掉背景，设置透明色
		confirmDialog.setCancelable(false);
		
		LinearLayout rootView = new LinearLayout(mContext);
		rootView.setPadding(5, 5, 5, 5);
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#ffffff"));
		gd.setCornerRadius(30);  
		gd.setStroke(1, Color.parseColor(GREEN)); 
		rootView.setBackgroundDrawable(gd); 
		
		LinearLayout rootLayout = new LinearLayout(mContext);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		//反回键
		RelativeLayout iconLayout = new RelativeLayout(mContext);
		iconLayout.setPadding(0, 0, 0, 10);
		
		TextView title = new TextView(mContext);
		title.setText("友情提示");
		title.setTextColor(Color.BLACK);
		title.setTextSize(20);
		iconLayout.addView(title);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)title.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(0, 50, 0, 20);
		
		final ImageButton backBtn = new ImageButton(mContext);
		backBtn.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		backBtn.setPadding(5, 5, 5, 5);
		iconLayout.addView(backBtn);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)backBtn.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.height = 85;
		lp.width = 85;
		rootLayout.addView(iconLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		//分割线 
		LinearLayout lineLayout = new LinearLayout(mContext);
		LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		rootLayout.addView(lineLayout, lineLp);
		lineLayout.setBackgroundColor(Color.GRAY);
		
		rootLayout.setPadding(10, 10, 10, 10);
		
		LinearLayout inputLayout = new LinearLayout(mContext);
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		
		TextView info = new TextView(mContext);
		String message = "本次购买需要消耗" + priceNum + "竹子，请确认是否支付？";
		// Type 5 switches the wording to coupons, matching the coupon code returned by getPayType;
		// every other type uses bamboo. Example: priceNum 30 and type 5 give
		// "本次购买需要消耗30代金券，请确认是否支付？".
		if(type == 5){
			message = "本次购买需要消耗"+priceNum+"代金券，请确认是否支付？";
		}
		info.setText(message);
		info.setTextColor(Color.BLACK);
		info.setTextSize(20);
		info.setPadding(20, 30, 20, 30);
		info.setGravity(Gravity.CENTER);
		
		LayoutParams infoLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		infoLayoutParams.gravity = Gravity.CENTER;
		inputLayout.addView(info, infoLayoutParams);
		rootLayout.addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		((LayoutParams)inputLayout.getLayoutParams()).setMargins(20, 20, 20, 0);
		
		LinearLayout buttonLayout = new LinearLayout(mContext);
		Button payButton = new Button(mContext);
		payButton.setText("确定");
		payButton.setTextColor(Color.BLACK);
		payButton.setTextSize(fontSize);
		payButton.setPadding(0, 5, 0, 5);
		
		GradientDrawable gd1 = new GradientDrawable();
		gd1.setColor(Color.parseColor(GREEN));
		gd1.setCornerRadius(30);
		gd1.setStroke(1, Color.parseColor(GREEN));
		payButton.setBackgroundDrawable(gd1); 

		buttonLayout.addView(payButton, new LayoutParams(LayoutParams.MATCH_PARENT, 90));
			
		LayoutParams payButtonLp = (LayoutParams)payButton.getLayoutParams();
			
		// Wider side margins than the picker's pay button make this button narrower.
		payButtonLp.setMargins(150, 50, 150, 50);
		
		rootLayout.addView(buttonLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		rootView.addView(rootLayout, new LayoutParams(dialog_w, LayoutParams.WRAP_CONTENT));
		confirmDialog.setContentView(rootView);
		confirmDialog.show();

		backBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				confirmDialog.dismiss();
				// Cleared after dismissal so the field only ever holds an open prompt; the
				// callback runs after that.
				confirmDialog = null;
				mConfirmDialogCallback.cancel();
			}});

		payButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				confirmDialog.dismiss();
				confirmDialog = null;
				mConfirmDialogCallback.confirm();
			}});
	}

	/**
	 * Uses its own fixed four-label array, not the payTypes field, so an index always means the
	 * same method whether or not WeChat is listed. Indexes of 4 or more fall back to the first
	 * label and return 0. Example: index 2 selects "竹子" and returns 4.
	 */
	private int getPayType(int chooseIndex_) {
		String[] payTypes={"支付宝","微信","竹子","代金券"};
		String payType = payTypes[0];
		if (chooseIndex_ < payTypes.length) {
			payType = payTypes[chooseIndex_];
		}
		int paytype = 0;
		if (payType.equals("支付宝支付") || payType.equals("支付宝")) {
			paytype = 0;
		} else if(payType.equals("微信支付") || payType.equals("微信")) {
			paytype = 3;
		}else if(payType.equals("竹子支付") || payType.equals("竹子")) {
			paytype = 4;
		} else if (payType.equals("代金券")) {
			paytype = 5;
		}
		return paytype;
	}
}
