// Stand-in for the i-mobile ad SDK (jp.co.imobile.sdkads.android), which no registry serves.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason { AD_NOT_READY }
