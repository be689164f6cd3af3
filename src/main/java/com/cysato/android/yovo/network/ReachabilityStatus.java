/*
 * Enumerates the three reachability outcomes, each with a fixed integer code returned by getCode,
 * and builds a static EnumCodeMap from the enum class when it loads.
 */
package com.cysato.android.yovo.network;

import com.cysato.android.yovo.util.CodedEnum;
import com.cysato.android.yovo.util.EnumCodeMap;

public enum ReachabilityStatus implements CodedEnum<ReachabilityStatus> {
	NotReachable(0), ReachableViaWiFi(1), ReachableViaWWAN(2);

	private static EnumCodeMap<ReachabilityStatus> lookup = new EnumCodeMap<ReachabilityStatus>(ReachabilityStatus.class);

	private int value;

	private ReachabilityStatus(int value) {
		this.value = value;
	}

	@Override
	public int getCode() {
		return value;
	}

}
