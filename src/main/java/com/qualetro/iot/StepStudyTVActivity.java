/*
 * Drives step-by-step learning of TV remote keys from a grid of key views. Each view is tied to
 * one fixed numeric code. On every resume, initKeys looks each code up as text in the shared
 * keyModelDetails map and passes the view and its entry to setKeyIsUse. A click puts the code and
 * a display name into the inherited mKey and mKeyName, then calls work. When an UPDATE_STATE
 * broadcast arrives, the receiver ends the wait and opens StepStudyTestActivity for that key. A
 * key that screen stores in the map shows its new state when this screen resumes.
 */
package com.qualetro.iot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualetro.iot.model.KeyModelDetail;

/**
 * The activity listens for its own clicks, since views are registered with "this" and onClick
 * dispatches on view id; the key state, timer and dialog helpers it calls come from
 * BaseIRActivity.
 */
public class StepStudyTVActivity extends BaseIRActivity{

	/**
	 * Action the receiver registers for; a sender must put mKey and mKeyName string extras on it,
	 * since they are forwarded to the test screen as they are.
	 */
	public static String UPDATE_STATE = "UPDATE_MAIN_STEPSTUDYTVACTIVITY_STATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_step_study_tv);

		// typeIndex is an inherited field set to 1 before views and the receiver are wired, so it
		// already holds 1 when any click reaches save or work.
		typeIndex = 1;
		initViews();

		// The receiver is registered on the context, not with LocalBroadcastManager, so
		// UPDATE_STATE only arrives if sent with Context.sendBroadcast. It stays registered until
		// onDestroy, including while StepStudyTestActivity is on top.
		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_STATE);

		registerReceiver(receiver, filter);

		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume rather than once in onCreate, so a key that
		// StepStudyTestActivity put into BaseIRActivity.keyModelDetails shows its new state when
		// that screen finishes and this one returns.
		initKeys();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException, so the two calls must stay matched.
		unregisterReceiver(receiver);
		cancelTimer();

		// Sends type 12 to smart.control as the screen is torn down; only receivers registered
		// with LocalBroadcastManager get it.
		Intent intent = new Intent("smart.control");
		intent.putExtra("type", 12);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void initViews(){
		Button save = (Button) findViewById(R.id.top_bt_verfiy);
		TextView titleName = (TextView) findViewById(R.id.top_tv_name);
		// The title bar's confirm button is relabelled Save, and onClick maps its id to save("D").
		save.setOnClickListener(this);
		save.setText(getString(R.string.sz_title_save));
		titleName.setText(getString(R.string.str_step_study_tv));

		findViewById(R.id.regis_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initDatas(){

	}

	// Shows for each key, looked up by its key code, whether it has been learned
	private void initKeys() {
		TextView textViewPower = (TextView)findViewById(R.id.text_fragment_step_study_tv_power);
		textViewPower.setOnClickListener(this);
		// The 25 views below use the 25 odd codes from 8193 to 8241, one each. onClick must give
		// the same view the same code, or a view would show one key's state but start learning
		// another.
		int mKey = 8203;
		// The int code is turned into decimal text, e.g. 8203 becomes "8203", so an entry is only
		// found if it was stored under exactly that text.
		KeyModelDetail detail = keyModelDetails.get(mKey + "");
		// detail is null whenever the map holds no entry for this code, and that null is passed
		// straight to setKeyIsUse.
		setKeyIsUse(textViewPower, detail);
		
		TextView textView1 = (TextView)findViewById(R.id.text_fragment_step_study_tv_1);
		mKey = 8207;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textView1, detail);
		
		TextView textView2 = (TextView)findViewById(R.id.text_fragment_step_study_tv_2);
		mKey = 8209;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textView2, detail);
		
		TextView textView3 = (TextView)findViewById(R.id.text_fragment_step_study_tv_3);
		mKey = 8211;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textView3, detail);
		
		TextView textViewMute = (TextView)findViewById(R.id.text_fragment_step_study_tv_mute);
		mKey = 8205;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewMute, detail);
		
		TextView textView4 = (TextView)findViewById(R.id.text_fragment_step_study_tv_4);
		mKey = 8213;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textView4, detail);
		
		TextView textView5 = (TextView)findViewById(R.id.text_fragment_step_study_tv_5);
		mKey = 8215;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textView5, detail);
		
		TextView textView6 = (TextView)findViewById(R.id.text_fragment_step_study_tv_6);
		mKey = 8217;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textView6, detail);
		
		TextView textViewMenu = (TextView)findViewById(R.id.text_fragment_step_study_tv_menu);
		mKey = 8197;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewMenu, detail);
		
		TextView textView7 = (TextView)findViewById(R.id.text_fragment_step_study_tv_7);
		mKey = 8219;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textView7, detail);
		
		TextView textView8 = (TextView)findViewById(R.id.text_fragment_step_study_tv_8);
		mKey = 8221;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textView8, detail);
		
		TextView textView9 = (TextView)findViewById(R.id.text_fragment_step_study_tv_9);
		mKey = 8223;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textView9, detail);
		
		TextView textViewOk = (TextView)findViewById(R.id.text_fragment_step_study_tv_ok);
		mKey = 8233;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewOk, detail);
		
		TextView textViewSelect = (TextView)findViewById(R.id.text_fragment_step_study_tv_select);
		mKey = 8225;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewSelect, detail);
		
		TextView textView0 = (TextView)findViewById(R.id.text_fragment_step_study_tv_0);
		mKey = 8227;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textView0, detail);
		
		TextView textViewAV = (TextView)findViewById(R.id.text_fragment_step_study_tv_av);
		mKey = 8229;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewAV, detail);
		
		TextView textViewBack = (TextView)findViewById(R.id.text_fragment_step_study_tv_back);
		mKey = 8231;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewBack, detail);
		
		TextView textViewVolAdd = (TextView)findViewById(R.id.text_fragment_step_study_tv_vol_add);
		mKey = 8201;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewVolAdd, detail);
		
		TextView textViewChAdd = (TextView)findViewById(R.id.text_fragment_step_study_tv_ch_add);
		mKey = 8195;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewChAdd, detail);
		
		TextView textViewVolSub = (TextView)findViewById(R.id.text_fragment_step_study_tv_vol_sub);
		mKey = 8193;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewVolSub, detail);
		
		TextView textViewChSub = (TextView)findViewById(R.id.text_fragment_step_study_tv_ch_sub);
		mKey = 8199;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewChSub, detail);
		
		TextView textViewTVUp = (TextView)findViewById(R.id.text_fragment_step_study_tv_up);
		mKey = 8235;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewTVUp, detail);
		
		TextView textViewTVLeft = (TextView)findViewById(R.id.text_fragment_step_study_tv_left);
		mKey = 8237;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewTVLeft, detail);
		
		TextView textViewTVRight = (TextView)findViewById(R.id.text_fragment_step_study_tv_right);
		mKey = 8239;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewTVRight, detail);
		
		TextView textViewTVDown = (TextView)findViewById(R.id.text_fragment_step_study_tv_down);
		mKey = 8241;
		detail = keyModelDetails.get(mKey + "");
		setKeyIsUse(textViewTVDown, detail);
	}

	/**
	 * Handles the reply that ends the wait started by work. The dialog and timer are cleared
	 * before the test screen opens, so neither outlives this step.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Both values are read as strings; a missing extra gives null, which is put in the
			// bundle unchanged.
			String mKey = intent.getStringExtra("mKey");
			String mKeyName = intent.getStringExtra("mKeyName");
			dismissDialog();
			cancelTimer();

			Bundle bundle = new Bundle();
			bundle.putString("mKey", mKey);
			bundle.putString("mKeyName", mKeyName);
			// The bundle keys match the mKey and mKeyName extras that StepStudyTestActivity reads
			// in its initDatas.
			openActivity(StepStudyTestActivity.class, bundle);

		}
	};

	/**
	 * Each key case sets mKey to the same code initKeys uses for that view and mKeyName to its
	 * label, then calls work, which runs with whatever those fields hold. Clicks on ids not listed
	 * fall to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bt_verfiy:
			// Only the Save button reaches save, always with "D"; key clicks never call it.
			save("D");
			break;			
		case R.id.text_fragment_step_study_tv_power:
			// 8203 must match the power entry in initKeys; the same pairing holds for every case
			// below.
			mKey = 8203;
			mKeyName = getString(R.string.str_other_power);
			work();
			break;
		case R.id.text_fragment_step_study_tv_1:
			mKey = 8207;
			mKeyName = getString(R.string.str_num_1);
			work();
			break;
		case R.id.text_fragment_step_study_tv_2:
			mKey = 8209;
			mKeyName = getString(R.string.str_num_2);
			work();
			break;
		case R.id.text_fragment_step_study_tv_3:
			mKey = 8211;
			mKeyName = getString(R.string.str_num_3);
			work();
			break;
		case R.id.text_fragment_step_study_tv_mute:
			mKey = 8205;
			mKeyName = getString(R.string.str_other_mute);
			work();
			break;
		case R.id.text_fragment_step_study_tv_4:
			mKey = 8213;
			mKeyName = getString(R.string.str_num_4);
			work();
			break;
		case R.id.text_fragment_step_study_tv_5:
			mKey = 8215;
			mKeyName = getString(R.string.str_num_5);
			work();
			break;
		case R.id.text_fragment_step_study_tv_6:
			mKey = 8217;
			mKeyName = getString(R.string.str_num_6);
			work();
			break;
		case R.id.text_fragment_step_study_tv_menu:
			mKey = 8197;
			mKeyName = getString(R.string.str_other_menu);
			work();
			break;
		case R.id.text_fragment_step_study_tv_7:
			mKey = 8219;
			mKeyName = getString(R.string.str_num_7);
			work();
			break;
		case R.id.text_fragment_step_study_tv_8:
			mKey = 8221;
			mKeyName = getString(R.string.str_num_8);
			work();
			break;
		case R.id.text_fragment_step_study_tv_9:
			mKey = 8223;
			mKeyName = getString(R.string.str_num_9);
			work();
			break;
		case R.id.text_fragment_step_study_tv_ok:
			mKey = 8233;
			mKeyName = getString(R.string.str_other_ok);
			work();
			break;
		case R.id.text_fragment_step_study_tv_select:
			mKey = 8225;
			mKeyName = getString(R.string.str_other_select);
			work();
			break;
		case R.id.text_fragment_step_study_tv_0:
			mKey = 8227;
			mKeyName = getString(R.string.str_num_0);
			work();
			break;
		case R.id.text_fragment_step_study_tv_av:
			mKey = 8229;
			mKeyName = getString(R.string.str_other_av);
			work();
			break;
		case R.id.text_fragment_step_study_tv_back:
			mKey = 8231;
			mKeyName = getString(R.string.str_other_back);
			work();
			break;
		case R.id.text_fragment_step_study_tv_vol_add:
			mKey = 8201;
			mKeyName = getString(R.string.str_other_voladd);
			work();
			break;
		case R.id.text_fragment_step_study_tv_ch_add:
			mKey = 8195;
			mKeyName = getString(R.string.str_other_chadd);
			work();
			break;
		case R.id.text_fragment_step_study_tv_vol_sub:
			mKey = 8193;
			mKeyName = getString(R.string.str_other_volsub);
			work();
			break;
		case R.id.text_fragment_step_study_tv_ch_sub:
			mKey = 8199;
			mKeyName = getString(R.string.str_other_chsub);
			work();
			break;
		case R.id.text_fragment_step_study_tv_up:
			mKey = 8235;
			mKeyName = getString(R.string.str_dir_up);
			work();
			break;
		case R.id.text_fragment_step_study_tv_left:
			mKey = 8237;
			mKeyName = getString(R.string.str_dir_left);
			work();
			break;
		case R.id.text_fragment_step_study_tv_right:
			mKey = 8239;
			mKeyName = getString(R.string.str_dir_right);
			work();
			break;
		case R.id.text_fragment_step_study_tv_down:
			mKey = 8241;
			mKeyName = getString(R.string.str_dir_down);
			work();
			break;

		default:
			break;
		}
	}
}
