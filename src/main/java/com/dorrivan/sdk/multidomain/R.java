package com.dorrivan.sdk.multidomain;

public final class R {
	private R() {

	}

}
