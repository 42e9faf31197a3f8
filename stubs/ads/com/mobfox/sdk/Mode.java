/* Stand-in for the MobFox ad SDK's request mode, which no registry serves. */
package com.mobfox.sdk;

public enum Mode {
	LIVE
}
