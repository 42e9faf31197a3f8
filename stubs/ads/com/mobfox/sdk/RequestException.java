/* Stand-in for the MobFox ad SDK's request failure, which no registry serves. */
package com.mobfox.sdk;

public class RequestException extends Exception {
}
