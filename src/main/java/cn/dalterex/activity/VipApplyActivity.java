/*
 * Shows the ordering steps for one of two monthly packages, chosen by comparing the "money" extra
 * with the application's lowThreshold; any other value is treated as the other package.
 * onDataLoaded fills the title, notices, tip text, SMS step, fourth step and button and icon
 * images from that choice, on create and on each new intent. A click stops with a toast when the
 * chosen package is already reached. Otherwise it opens the verify or re-verify screen, an SMS
 * composer or a help page. On resume the activity finishes itself when the application's
 * initialized flag is set, and clears that flag.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.PrefUtils;

public class VipApplyActivity extends SimpleBaseActivity {

	private TextView tipText;
	private TextView firstStepText;
	private TextView fourthStepText;
	private TextView noticeA;
	private TextView noticeB;
	private Button firstButton;
	private Button secondButton;
	private ImageView iconView;
	/**
	 * Package amount from the intent, defaulting to lowThreshold when absent; equality with
	 * lowThreshold selects the low package throughout.
	 */
	private int money;

	@Override
	protected final void onDataLoaded(){
		YunNanTV app = (YunNanTV) getApplication();
		if(money == app.lowThreshold){
			setTitle("电视联通包月免流量套餐包订购");
		}else{
			setTitle("爱上影视联通包月免流量套餐包订购");
		}
		
		// The stored preference decides whether the two notices show. For the low package they
		// show when it is 0, lowThreshold or lowThreshold+highThreshold. For the other package
		// they show only when it is highThreshold or that sum. For example, a stored 0 shows the
		// notices on the low page and hides them on the other.
		int lowTipDisplay = PrefUtils.getInt("vip_m_tip_display", 0);
		if(money == app.lowThreshold){
			if(lowTipDisplay == 0 || lowTipDisplay == app.lowThreshold || lowTipDisplay == app.lowThreshold + app.highThreshold){
				noticeA.setVisibility(View.VISIBLE);
				noticeB.setVisibility(View.VISIBLE);
			}else{
				noticeA.setVisibility(View.GONE);
				noticeB.setVisibility(View.GONE);
			}
		}else{
			if(lowTipDisplay == 0){
				noticeA.setVisibility(View.GONE);
				noticeB.setVisibility(View.GONE);
			}else if(lowTipDisplay == app.highThreshold || lowTipDisplay == app.lowThreshold + app.highThreshold){
				noticeA.setVisibility(View.VISIBLE);
				noticeB.setVisibility(View.VISIBLE);
			}else{
				noticeA.setVisibility(View.GONE);
				noticeB.setVisibility(View.GONE);
			}
		}
		
		String tip = null;
		SpannableStringBuilder builder = null;
		
		if(money == app.lowThreshold){
			tip = "您选择的是  云南联通"+money+"元包月流量包  节目,订购后成为VIP用户可不计流量观看电视直播\\电视点播\\广播直播和图文新闻！";
			builder = new SpannableStringBuilder(tip);
			// Both tip texts colour the same fixed character range, 6 to 19, red.
			builder.setSpan(new ForegroundColorSpan(Color.RED), 6, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tipText.setText(builder);
		}else{
			tip = "您选择的是  云南联通"+money+"元包月流量包  节目,订购成为VIP用户后可不计流量观看爱上影视频道内的电影\\电视剧\\动漫\\综艺节目以及其他不计费的新闻资讯\\视频直播\\音频直播\\视频点播。";
			builder = new SpannableStringBuilder(tip);
			builder.setSpan(new ForegroundColorSpan(Color.RED), 6, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tipText.setText(builder);
		}
		
		if(money == app.lowThreshold){
			// The prefix before the quoted keyword is 9 characters and the text from the closing
			// quote to the number is 4, so the keyword starts at 9 and the number at 9+len+4. For
			// example, a 2-character keyword is coloured 9 to 11 and the number starts at 15.
			tip = "第一步：编辑短信“"+app.getServiceType()+"”发送至"+app.getServiceId();
			builder = new SpannableStringBuilder(tip);
			builder.setSpan(new ForegroundColorSpan(Color.RED), 9, 9 + app.getServiceType().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(Color.RED), 9 + app.getServiceType().length() + 4, 9 + app.getServiceType().length() + 4 + app.getServiceId().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			firstStepText.setText(builder);
		}else{
			// Same layout for the other package, using the platform keyword and number.
			tip = "第一步：编辑短信“"+app.getPlatformType()+"”发送至"+app.getPlatformId();
			builder = new SpannableStringBuilder(tip);
			builder.setSpan(new ForegroundColorSpan(Color.RED), 9, 9 + app.getPlatformType().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(Color.RED), 9 + app.getPlatformType().length() + 4, 9 + app.getPlatformType().length() + 4 + app.getPlatformId().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			firstStepText.setText(builder);
		}

		if(money == app.lowThreshold){
			fourthStepText.setText("第四步：在客户端“电视套餐VIP申请”页面点击“输入验证码”按钮，将您的手机号和收到的短信6位验证码输入后提交，完成整个订购过程。");
		}else{
			fourthStepText.setText("第四步：在客户端“电影套餐VIP申请”页面点击“输入验证码”按钮，将您的手机号和收到的短信6位验证码输入后提交，完成整个订购过程。");
		}
		
		if(money == app.lowThreshold){
			firstButton.setBackgroundResource(R.drawable.botton4);
			secondButton.setBackgroundResource(R.drawable.botton4);
			iconView.setImageResource(R.drawable.vip_icon_tv_package);
		}else{
			firstButton.setBackgroundResource(R.drawable.botton6);
			secondButton.setBackgroundResource(R.drawable.botton6);
			iconView.setImageResource(R.drawable.vip_icon_movie_package);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent == null){
			finish();
			return;
		}
		setContentView(R.layout.activity_vip_apply);
		
		YunNanTV app = (YunNanTV)getApplication();
		// money must be set and all views found before onDataLoaded is called directly below,
		// because it reads all of them.
		money = intent.getIntExtra("money", app.lowThreshold);
		
		tipText = (TextView)findViewById(R.id.fillinfotext);
		firstStepText = (TextView)findViewById(R.id.firststeptext);
		fourthStepText = (TextView)findViewById(R.id.fourthststeptext);
		noticeA = (TextView)findViewById(R.id.vip_letter);
		noticeB = (TextView)findViewById(R.id.vip_m_tip);
		firstButton = (Button)findViewById(R.id.buyfirst);
		secondButton = (Button)findViewById(R.id.order_again_get);
		iconView = (ImageView)findViewById(R.id.vip_m_icon);
		
		this.onDataLoaded();
		
		((TextView)findViewById(R.id.look_detail)).getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		((TextView)findViewById(R.id.oftenquestion)).getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
	}
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		if(intent == null){
			finish();
			return;
		}
		YunNanTV app = (YunNanTV)getApplication();
		money = intent.getIntExtra("money", app.lowThreshold);
		this.onDataLoaded();
	}
	
    /**
     * VipReVerifyActivity sets the initialized flag after a successful request; returning here
     * then closes this page and resets the flag.
     */
    protected void onResume() {
        super.onResume();
        YunNanTV app = (YunNanTV) getApplication();
        if(app.initialized){
            app.initialized = false;
            this.finish();
        }
    }
	
	@Override
	public boolean viewOnClick(View v){
		// The base class gets the first chance at the click; after it, this method returns true
		// for every view, handled or not.
		if(super.viewOnClick(v)){
			return true;
		}
		int id = v.getId();
		if(id == R.id.buyfirst){
			YunNanTV app = (YunNanTV)getApplication();
		    // The first three buttons each check whether the chosen package is already reached and
		    // only show a toast in that case.
		    if(money == app.lowThreshold){
		        if(app.isLowThresholdReached()){
		        	DialogUtils.showToast("您已经开通电视VIP套餐了");
		            return true;
		        }
            }else{
                if(app.isHighThresholdReached()){
                	DialogUtils.showToast("您已经开通电影VIP套餐了");
		            return true;
		        }
            }
			Intent intent = new Intent(this, VipVerifyActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
		}else if(id == R.id.order_again_get){
			YunNanTV app = (YunNanTV)getApplication();
			if(money == app.lowThreshold){
		        if(app.isLowThresholdReached()){
		            DialogUtils.showToast("您已经开通电视VIP套餐了");
		            return true;
		        }
            }else{
                if(app.isHighThresholdReached()){
                	DialogUtils.showToast("您已经开通电影VIP套餐了");
		            return true;
		        }
            }
			Intent intent = new Intent(this, VipReVerifyActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
		}else if(id == R.id.sendmessage){
			YunNanTV app = (YunNanTV)getApplication();
			if(money == app.lowThreshold){
		        if(app.isLowThresholdReached()){
		        	DialogUtils.showToast("您已经开通电视VIP套餐了");
		            return true;
		        }
            }else{
                if(app.isHighThresholdReached()){
                	DialogUtils.showToast("您已经开通电影VIP套餐了");
		            return true;
		        }
            }
			
			// Opens the SMS composer addressed to the package's number, with its keyword as the
			// body.
			if(money == app.lowThreshold){
				Uri smsToUri = Uri.parse("smsto://"+app.getServiceId());
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", app.getServiceType());
				startActivity(intent);
			}else{
				Uri smsToUri = Uri.parse("smsto://"+app.getPlatformId());
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", app.getPlatformType());
				startActivity(intent);
			}
		}else if(id == R.id.oftenquestion){
			YunNanTV app = (YunNanTV)getApplication();
			Intent intent = new Intent(this, WebActivity.class);
			// The t parameter is the current time in milliseconds, so each help link differs from
			// the previous one.
			if(money == app.lowThreshold){
				intent.putExtra("link", "question?html=question&t=" + System.currentTimeMillis());
			}else{
				intent.putExtra("link", "question?html=mquestion&t=" + System.currentTimeMillis());
			}
			intent.putExtra("title", "常见问题");
			startActivity(intent);
		}else if(id == R.id.look_detail){
			YunNanTV app = (YunNanTV)getApplication();
			Intent intent = new Intent(this, WebActivity.class);
			if(money == app.lowThreshold){
				intent.putExtra("link", "question?html=order&t=" + System.currentTimeMillis());
			}else{
				intent.putExtra("link", "question?html=morder&t=" + System.currentTimeMillis());
			}
			intent.putExtra("title", "更多详情");
			startActivity(intent);
		}
		return true;
	}
}
