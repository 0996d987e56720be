package com.welvetec.forwarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welvetec.SimOperatorListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * SIM卡操作助手
 * 
 */
public final class SimCardHelper {
	
	/**
	 * 获取SIM卡运营商 <br/>
	 * 若单卡会在回调函数 onSimOperator(SIM运营商)，若双卡单用会在回调函数onSimOperator(SIM运营商,使用的SIM号(0或1),权限标记)<br/>
	 * 双卡双用时还会提供选择的SIM卡让用户确定。 <br/>
	 * 
	 * @param context
	 * @param listener
	 */
	public static void fetchSimOperator(final Context context, final SimOperatorListener listener) {
		if (!SimCardHelper.isDoubleSim(context)) {
			// 单卡
			if (listener != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
					listener.onSimOperator(tm.getSimOperator(), 0, false);
				} else {
					listener.onSimOperator("", 0, false);
				}
			}
			Log.v("FORWARDING_TAG", "单卡");
		} else {
			final SharedPreferences shared = context.getSharedPreferences(context.getPackageName()+"_SIM_CONFIG", Context.MODE_PRIVATE);
			if (shared.getBoolean("simcard_1", false) && shared.getBoolean("simcard_2", false)) {
				Log.v("FORWARDING_TAG", "双卡双用");

				String sim1_operator = getOperatorName(context, 0);
				String operator1 = "";
				if (sim1_operator.equals("46001") || sim1_operator.equals("46006")) {// 联通
					operator1 = "联通";
				} else if (sim1_operator.equals("46000") || sim1_operator.equals("46002") || sim1_operator.equals("46007")) {// 移动
					operator1 = "移动";
				} else if (sim1_operator.equals("46003") || sim1_operator.equals("46005") || sim1_operator.equals("46011")) {// 电信
					operator1 = "电信";
				}

				String sim2_operator = getOperatorName(context, 1);
				String operator2 = "";
				if (sim2_operator.equals("46001") || sim2_operator.equals("46006")) {// 联通
					operator2 = "联通";
				} else if (sim2_operator.equals("46000") || sim2_operator.equals("46002") || sim2_operator.equals("46007")) {// 移动
					operator2 = "移动";
				} else if (sim2_operator.equals("46003") || sim2_operator.equals("46005") || sim2_operator.equals("46011")) {// 电信
					operator2 = "电信";
				}

				String sim1Item = "SIM卡1:" + operator1;
				String sim2Item = "SIM卡2:" + operator2;

				String[] items = new String[] { sim1Item, sim2Item };
				if (context instanceof Activity) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("请选择要操作的SIM卡");
					builder.setItems(items,new DialogClickListener(shared, listener, context));
					builder.setPositiveButton("关闭",null);
					AlertDialog ad = builder.create();
					ad.show();
				} else if (listener != null) {
					listener.onSimOperator(getOperatorName(context, 0), 0, true);
				}
			} else {
				Log.v("FORWARDING_TAG", "双卡单用");
				if (listener != null) {
					listener.onSimOperator(getOperatorName(context, Integer.parseInt(shared.getString("select_sim_card", "0"))), Integer.parseInt(shared.getString("select_sim_card", "0")), true);
				}
			}
		}
	}
	
	/**
	 * 读取isSingle标记，双卡设备时为true
	 * @param context
	 * @return
	 */
	public static boolean isDoubleSim(final Context context) {
		final SharedPreferences shared = context.getSharedPreferences(context.getPackageName()+"_SIM_CONFIG", Context.MODE_PRIVATE);
		return shared.getBoolean("isSingle", false);
	}
	
	/**
	 * 获取运营商代码 <br/>
	 * 由simId决定 <br/>
	 * 双卡：0卡1，1卡2 <br/>
	 * 
	 * @param context
	 * @param simId simId<br/>
	 * @return String
	 */
	static String getOperatorName(final Context context, final int simId) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = "";
		try {
            final Method getSimStateGemini = TelephonyManager.class.getMethod("getSimStateGemini", new Class[]{int.class});
			if (getSimStateGemini.invoke(tm, new Object[]{new Integer(simId)}).toString().equals(TelephonyManager.SIM_STATE_READY+"")) {
				final Method m1 = TelephonyManager.class.getMethod("getSimOperatorGemini", int.class);
				simOperator = m1.invoke(tm, new Integer(simId)).toString();
			} else {
				simOperator = "";
			}
        } catch (final SecurityException e) {
        	simOperator = "";
        } catch (final NoSuchMethodException e) {
        	simOperator = "";
        } catch (final IllegalArgumentException e) {
        	simOperator = "";
        } catch (final IllegalAccessException e) {
        	simOperator = "";
        } catch (final InvocationTargetException e) {
        	simOperator = "";
        }
		return simOperator;
	}
	
}
