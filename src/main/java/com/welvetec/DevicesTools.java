package com.welvetec;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welvetec.forwarding.SimCardHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DevicesTools {
	
	/**
	 * 判断双卡设备 <br/>
	 * 判断结果以SharedPreferences保存 <br/>
	 * 双卡使用情况 <br/>
	 * 
	 * @param context
	 */
	public static void initIsDoubleTelephone(final Context context) {
		Log.v("FORWARDING_TAG", "开始初始化...");
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Object sim1State = null;
		Object sim2State = null;
		boolean isDoubleSim = false;
        try {
            final Method getSimStateGemini = TelephonyManager.class.getMethod("getSimStateGemini", new Class[]{int.class});
            sim1State = getSimStateGemini.invoke(tm, new Object[]{new Integer(0)});
            sim2State = getSimStateGemini.invoke(tm, new Object[]{new Integer(1)});
            isDoubleSim = true;
        } catch (final SecurityException e) {
        	isDoubleSim = false;
        } catch (final NoSuchMethodException e) {
        	isDoubleSim = false;
        } catch (final IllegalArgumentException e) {
        	isDoubleSim = false;
        } catch (final IllegalAccessException e) {
        	isDoubleSim = false;
        } catch (final InvocationTargetException e) {
        	isDoubleSim = false;
        } catch (final Exception e) {
        	isDoubleSim = false;
        }
		final SharedPreferences shared = context.getSharedPreferences(context.getPackageName()+"_SIM_CONFIG", Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = shared.edit();
		if (isDoubleSim) {
			edit.putBoolean("isSingle", true);
			
			if (sim1State.toString().equals(TelephonyManager.SIM_STATE_READY+"") && sim2State.toString().equals(TelephonyManager.SIM_STATE_READY+"")) {
				edit.putString("select_sim_card","0");
				edit.putBoolean("simcard_1", true);
				edit.putBoolean("simcard_2", true);
				Log.v("FORWARDING_TAG", "双卡可用...");
			} else if (!sim1State.toString().equals(TelephonyManager.SIM_STATE_READY+"") && sim2State.toString().equals(TelephonyManager.SIM_STATE_READY+"")) {
				edit.putString("select_sim_card","1");
				edit.putBoolean("simcard_1", false);
				edit.putBoolean("simcard_2", true);
				Log.v("FORWARDING_TAG", "卡2可用...");
			} else if (sim1State.toString().equals(TelephonyManager.SIM_STATE_READY+"") && !sim2State.toString().equals(TelephonyManager.SIM_STATE_READY+"")) {
				edit.putString("select_sim_card","0");
				edit.putBoolean("simcard_1", true);
				edit.putBoolean("simcard_2", false);
				Log.v("FORWARDING_TAG", "卡1可用...");
			} else {
				Log.v("FORWARDING_TAG", "双卡不可用...");
				edit.putBoolean("simcard_1", false);
				edit.putBoolean("simcard_2", false);
			}
			
		} else {
			Log.v("FORWARDING_TAG", "初始化单卡...");
			edit.putString("select_sim_card","0");
			edit.putBoolean("isSingle", false);
		}
		edit.commit();
	}
	
	/**
	 * 是否是双卡设备
	 * @param context
	 * @return
	 */
	public static boolean isDoubleSimCard(final Context context) {
		return SimCardHelper.isDoubleSim(context);
	}
	
	/**
	 * 获取SIM卡运营商 <br/>
	 * 若单卡会在回调函数 onSimOperator(SIM运营商)，若双卡单用会在回调函数onSimOperator(SIM运营商,使用的SIM号(0或1),权限标记)<br/>
	 * 双卡双用时还会提供选择的SIM卡让用户确定。 <br/>
	 * 
	 * @param context
	 * @param listener
	 */
	public static void getSimOperator(final Context context, final SimOperatorListener listener) {
		SimCardHelper.fetchSimOperator(context, listener);
	}
	
}
