/*
 * Keeps a bit set of feature states as a decimal string in the system parameter
 * RECORD_FUNCTION_STATE, plus a static cached int. getState reads the parameter only while the
 * cache is zero. addState ORs new bits into the stored value, updates the cache and writes back
 * only when bits changed. clearState and hasState work on the stored string directly.
 */
package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;

public final class RecordStateFlags {

	/**
	 * Masks the stored state with what, then shifts right by times; e.g. what 8 and state 12 give
	 * 8, and 8 >> 3 = 1.
	 */
	private static int readFlagBit(int what, int times){
		String stateStr = SysParamEntityManager.getStringParam(Constant.getContext(),
				"RECORD_FUNCTION_STATE");
		int state = Integer.parseInt(stateStr);
		int bit = what & state;
		return bit >> times;
	}
	
	// cachedState keeps the last state bits read or written
	private static int FLAG_8A = 8,
					   FLAG_256 = 256,
					   FLAG_7 = 7,
					   FLAG_128 = 128,
					   FLAG_6 = 6,
					   FLAG_64 = 64,
					   FLAG_5 = 5,
					   FLAG_32 = 32,
					   FLAG_4A = 4,
					   FLAG_16 = 16,
					   FLAG_3 = 3,
					   FLAG_8B = 8,
					   FLAG_2A = 2,
					   FLAG_4B = 4,
					   FLAG_1 = 1,
					   FLAG_2B = 2,
					   cachedState = 0;
	
	public static String getState(){
		// A zero cache means either not yet read or no bits set, so the parameter is read again; a
		// missing parameter leaves 0.
		if(cachedState == 0){
			String stateStr = SysParamEntityManager.getStringParam(Constant.getContext(),
					"RECORD_FUNCTION_STATE");
			if(null != stateStr){
				cachedState = Integer.parseInt(stateStr);
			}
		}
		return String.valueOf(cachedState);
	}
	public static void addState(int state){
		String stateStr = SysParamEntityManager.getStringParam(Constant.getContext(),
				"RECORD_FUNCTION_STATE");
		int oldState = 0 ;
		if(null != stateStr){
			oldState = Integer.parseInt(stateStr);
		}
		state = state | oldState;
		cachedState = state;
		if(state != oldState){
			SysParamEntityManager.setParam("RECORD_FUNCTION_STATE",state+"");
		}
	}
	private static int getCachedState(){
		return cachedState;
	}
	private static void setCachedState(int state){
		cachedState = state;
	}
	
	private static void clearState(int state){
		String stateStr = SysParamEntityManager.getStringParam(Constant.getContext(),
				"RECORD_FUNCTION_STATE");
		int oldState = Integer.parseInt(stateStr);
		// Inverting the bits and ANDing them removes only the given bits; e.g. old 7 and state 2
		// give 5. The cache is left as it was.
		state = ~state;
		state = oldState & state;
		SysParamEntityManager.setParam("RECORD_FUNCTION_STATE",state+"");
	}
	private static Boolean hasState(int state){
		String stateStr = SysParamEntityManager.getStringParam(Constant.getContext(),
				"RECORD_FUNCTION_STATE");
		int curState = Integer.parseInt(stateStr);
		return (state & curState) == state;
	}
	
}
