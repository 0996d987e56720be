package com.welvetec;

/**
 * SIM卡运营商回调 <br/>
 * operator: 运营商代码(如46001), simId: 使用的SIM卡(0或1), doubleSim: 双卡设备时为true <br/>
 * 
 */
public interface SimOperatorListener {
	/**
	 * operator is passed as text, so the code is not parsed into a number here.
	 */
	void onSimOperator(final String operator, final int simId, final boolean doubleSim);
}
