package com.quadania.mobileappsdk.common;

/**
 * Common root of the channel adapters, above IZTLibBase.
 */
public abstract class IZTLibBaseExtend {
}
